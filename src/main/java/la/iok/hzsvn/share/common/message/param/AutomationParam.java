/*
 * Describes one automation as a mutable bean. It holds an id and a name, two int fields, a list of
 * DeviceActionParam actions, separate lists of device and schedule conditions, and conditionType.
 * Setters store the given lists by reference.
 */
package la.iok.hzsvn.share.common.message.param;

import java.util.List;

/**
 * 场景
 */

public class AutomationParam {
    /**
     * The id is 0 until set; nothing here assigns or checks it.
     */
    private long id;
    private String name;
    private int labelResource;
    /**
     * enabled is an int with no range check; any value is stored.
     */
    private int enabled;
    /**
     * The list fields have no initializer, so their getters return null until the matching setter
     * runs.
     */
    private List<DeviceActionParam> actions;
    private List<AutomationDeviceConditionParam> deviceConditions;
    private List<AutomationScheduleConditionParam> scheduleConditions;

    /**
     * 场景条件类型
     */
    private int conditionType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLabelResource() {
        return labelResource;
    }

    public void setLabelResource(int labelResource) {
        this.labelResource = labelResource;
    }

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public int getConditionType() {
        return conditionType;
    }

    public void setConditionType(int conditionType) {
        this.conditionType = conditionType;
    }

    public List<DeviceActionParam> getActions() {
        return actions;
    }

    public void setActions(List<DeviceActionParam> actions) {
        this.actions = actions;
    }

    public List<AutomationDeviceConditionParam> getDeviceConditions() {
        return deviceConditions;
    }

    public void setDeviceConditions(List<AutomationDeviceConditionParam> deviceConditions) {
        this.deviceConditions = deviceConditions;
    }

    public List<AutomationScheduleConditionParam> getScheduleConditions() {
        return scheduleConditions;
    }

    public void setScheduleConditions(List<AutomationScheduleConditionParam> scheduleConditions) {
        this.scheduleConditions = scheduleConditions;
    }

    /**
     * Prints every field except conditionType, so two params that differ only in condition type
     * log the same text.
     */
    @Override
    public String toString() {
        return "AutomationParam{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", labelResource=" + labelResource +
                ", enabled=" + enabled +
                ", actions=" + actions +
                ", deviceConditions=" + deviceConditions +
                ", scheduleConditions=" + scheduleConditions +
                '}';
    }
}
