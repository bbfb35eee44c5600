/*
 * Models one control button: the control point it acts on and how a press changes that point. A
 * press can step the point up, step it down or set it to a fixed value, and setValue holds the
 * value used for a fixed set. An optional owning device scopes the button's unique name, and the
 * three funType predicates let a click handler choose the action.
 */
package la.iok.hzsvn.lewin.smarthome.main.model;

import la.iok.hzsvn.lewin.controlpoint.PointItem;
import la.iok.hzsvn.share.utils.StringUtils;

public class FunItem extends ControlItem {
    // 功能类型-增加
    public static final int FUN_TYPE_INC = 1;

    // 功能类型-减少
    public static final int FUN_TYPE_DEC = 2;

    // 功能类型-直接设置
    public static final int FUN_TYPE_SETP = 3;

    private PointItem pointItem;
    /**
     * Holds one of the FUN_TYPE_* codes; the default 0 matches none of the predicates.
     */
    private int funType;
    /**
     * Value sent when funType is FUN_TYPE_SETP; the step types do not read it.
     */
    private int setValue;
    /**
     * -1 marks that no highlight value has been assigned; the factory replaces it with the
     * matching point value when one exists.
     */
    private int highlightValue = -1;
    private DeviceItem deviceItem;

    public FunItem(String name) {
        super(name);
    }

    public FunItem(String name, String displayName) {
        super(name, displayName);
    }

    public PointItem getPointItem() {
        return pointItem;
    }

    public void setPointItem(PointItem pointItem) {
        this.pointItem = pointItem;
    }

    public void setDeviceItem(DeviceItem deviceItem) {
        this.deviceItem = deviceItem;
    }

    /**
     * 功能唯一标识
     * 设备名-名称
     */
    @Override
    public String uniqueName() {

        // The device prefix is used only when a device is set and its unique name is not blank.
        // For example, device name "D1" and own name "开" give "D1-开"; otherwise the inherited
        // unique name is returned unchanged.
        if (deviceItem != null && StringUtils.isNotBlank(deviceItem.uniqueName())) {
            return String.format("%s-%s", deviceItem.uniqueName(), super.uniqueName());
        }

        return super.uniqueName();
    }

    public int getHighlightValue() {
        return highlightValue;
    }

    public void setHighlightValue(int highlightValue) {
        this.highlightValue = highlightValue;
    }

    public int getFunType() {
        return funType;
    }

    public void setFunType(int funType) {
        this.funType = funType;
    }

    public int getSetValue() {
        return setValue;
    }

    public void setSetValue(int setValue) {
        this.setValue = setValue;
    }

    public boolean funTypeInc() {
        return funType == FUN_TYPE_INC;
    }

    public boolean funTypeDec() {
        return funType == FUN_TYPE_DEC;
    }

    public boolean funTypeSetP() {
        return funType == FUN_TYPE_SETP;
    }
}
