/*
 * Builds the function buttons for light and curtain devices and appends them to the device in
 * display order. Each button is tied to a control point that is looked up on the device by name.
 * Set-type buttons take their send and highlight values from the point's value entry whose name
 * equals the button name. Curtain devices are classified by display-name substring, and the
 * combined case is tested first because its name also contains each single keyword.
 */
package la.iok.hzsvn.lewin.smarthome.main.service;

import la.iok.hzsvn.lewin.controlpoint.ControlPointValue;
import la.iok.hzsvn.lewin.controlpoint.PointItem;
import la.iok.hzsvn.lewin.smarthome.main.model.DeviceItem;
import la.iok.hzsvn.lewin.smarthome.main.model.FunItem;
import la.iok.hzsvn.share.utils.StringUtils;

public class FunItemFactory {

    public static void createLightFunItems(DeviceItem deviceItem) {

        PointItem modePoint = deviceItem.findControlPoint("灯光模式");

        // The mode button steps to the next value on each press and takes a row of its own. It
        // gets no device, so its unique name is the plain inherited one.
        FunItem modeFun = new FunItem("模式");
        modeFun.setFunType(FunItem.FUN_TYPE_INC);
        modeFun.setPointItem(modePoint);
        modeFun.setOneCol(true);

        deviceItem.addFunItem(modeFun);

        // The on and off buttons are set-type buttons on the same mode point, each sending the
        // value that point lists under its own name.
        deviceItem.addFunItem(getFunItem(modePoint, deviceItem, "开"));
        deviceItem.addFunItem(getFunItem(modePoint, deviceItem, "关"));
    }

    private static FunItem getFunItem(PointItem modePoint, DeviceItem deviceItem, String name) {
        return getFunItem(modePoint, deviceItem, name, name);
    }

    /**
     * name selects the point value and displayName is only the label. This lets curtain and sheer
     * buttons share value names such as "停" while showing different text.
     */
    private static FunItem getFunItem(PointItem pointItem, DeviceItem deviceItem, String name, String displayName) {

        FunItem item = new FunItem(name, displayName);
        item.setPointItem(pointItem);
        item.setDeviceItem(deviceItem);
        item.setFunType(FunItem.FUN_TYPE_SETP);

        // A missing point, or a name with no matching value, leaves setValue at 0 and
        // highlightValue at -1 instead of failing.
        if (pointItem != null) {
            ControlPointValue value = pointItem.findValue(name);

            if (value != null) {
                item.setHighlightValue(value.getValue());
                item.setSetValue(value.getValue());
            }
        }

        return item;
    }

    public static void createCurtainFunItems(DeviceItem deviceItem) {

        // Curtain and sheer buttons alternate so that, in the two-per-row grid, each row shows the
        // same action for the curtain on the left and the sheer on the right. A display name
        // containing none of the keywords adds no buttons.
        if (StringUtils.contains(deviceItem.getDisplayName(), "窗帘窗纱")) {
            PointItem curtainPoint = deviceItem.findControlPoint("窗帘控制");
            PointItem sheerPoint = deviceItem.findControlPoint("窗纱控制");

            deviceItem.addFunItem(getFunItem(curtainPoint, deviceItem, "停", "窗帘停"));
            deviceItem.addFunItem(getFunItem(sheerPoint, deviceItem, "停", "窗纱停"));
            deviceItem.addFunItem(getFunItem(curtainPoint, deviceItem, "开", "窗帘开"));
            deviceItem.addFunItem(getFunItem(sheerPoint, deviceItem, "开", "窗纱开"));
            deviceItem.addFunItem(getFunItem(curtainPoint, deviceItem, "关", "窗帘关"));
            deviceItem.addFunItem(getFunItem(sheerPoint, deviceItem, "关", "窗纱关"));
        } else if (StringUtils.contains(deviceItem.getDisplayName(), "窗纱")) {

            PointItem sheerPoint = deviceItem.findControlPoint("窗纱控制");

            FunItem stopFun = getFunItem(sheerPoint, deviceItem, "停");
            // Stop sits alone on the first row, which leaves open and close to share the next row.
            stopFun.setOneCol(true);

            deviceItem.addFunItem(stopFun);
            deviceItem.addFunItem(getFunItem(sheerPoint, deviceItem, "开"));
            deviceItem.addFunItem(getFunItem(sheerPoint, deviceItem, "关"));
        } else if (StringUtils.contains(deviceItem.getDisplayName(), "窗帘")) {

            PointItem curtainPoint = deviceItem.findControlPoint("窗帘控制");

            FunItem stopFun = getFunItem(curtainPoint, deviceItem, "停");
            stopFun.setOneCol(true);

            deviceItem.addFunItem(stopFun);
            deviceItem.addFunItem(getFunItem(curtainPoint, deviceItem, "开"));
            deviceItem.addFunItem(getFunItem(curtainPoint, deviceItem, "关"));
        }
    }
}
