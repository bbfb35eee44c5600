/*
 * Alarm defence view object that forwards enabled state, id, name and label resource to its
 * DefenceParam, while keeping its own copy of the device keys and an editable flag that the param
 * does not hold.
 */
package la.iok.hzsvn.lewin.smarthome.alarm.model;

import java.util.ArrayList;
import java.util.List;

import la.iok.hzsvn.share.utils.CollectionUtils;

public class Defence{
    /**
     * 是否可编辑
     */
    private boolean editable;
    private final DefenceParam defenceParam;
    private final List<String> defenceDevicesKeys;

    public Defence(DefenceParam defenceParam){
        this.defenceParam = defenceParam;

        // Copied once at construction: a null or empty list from the param gives an empty list,
        // and later changes on either side are not shared.
        this.defenceDevicesKeys = new ArrayList<>();
        if(CollectionUtils.isNotEmpty(defenceParam.getDefences())){
            this.defenceDevicesKeys.addAll(defenceParam.getDefences());
        }
    }

    public void setEnabled(int enabled){
        this.defenceParam.setEnabled(enabled);
    }

    public int getEnabled(){
        return this.defenceParam.getEnabled();
    }

    public boolean enabled(){
        // Counts as enabled only when the flag is exactly 1.
        return this.defenceParam.getEnabled() == 1;
    }

    public long getId() {
        return this.defenceParam.getId();
    }

    /**
     * Returns the internal list itself, so callers' changes alter this object's device keys.
     */
    public List<String> getDefenceDevicesKeys() {
        return this.defenceDevicesKeys;
    }

    public String getName() {
        return this.defenceParam.getName();
    }

    public int getLabelResource() {
        return this.defenceParam.getLabelResource();
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}
