/*
 * Wraps an AutomationParam as the app's editable view of it. The constructor copies the param's
 * actions and its device and schedule conditions into wrapper lists, with conditions ordered by
 * sequence. Enabled state, id and name read and write straight through to the param. The lists are
 * fixed at construction, and editable is held only in this wrapper.
 */
package la.iok.hzsvn.lewin.smarthome.common.data.automation.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import la.iok.hzsvn.share.common.message.param.AutomationDeviceConditionParam;
import la.iok.hzsvn.share.common.message.param.AutomationParam;
import la.iok.hzsvn.share.common.message.param.AutomationScheduleConditionParam;
import la.iok.hzsvn.share.common.message.param.DeviceActionParam;
import la.iok.hzsvn.share.utils.CollectionUtils;

/**
 * 提供到服务端/从服务端接收的AutomationParam同步操作视图，
 * app上的操作仅供AutomationParam同步提供数据准备
 */
public class Automation {
    /**
     * The getters return these lists themselves; callers can modify them, but nothing here copies
     * changes back into automationParam.
     */
    private final List<AutomationAction> actions;
    private final List<AutomationCondition> conditions;

    //标记是否可被编辑(修改或删除)
    private boolean editable;

    private AutomationParam automationParam;

    /**
     * automationParam must be non-null. Null entries in any param list are skipped, and a missing
     * or empty list leaves the wrapper list empty.
     */
    public Automation(AutomationParam automationParam) {
        this.automationParam = automationParam;
        actions  = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(automationParam.getActions())) {
            for (DeviceActionParam actionParam : automationParam.getActions()) {
                if (actionParam != null)
                    actions.add(new AutomationAction(actionParam));
            }
        }
        conditions = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(automationParam.getDeviceConditions())) {
            for (AutomationDeviceConditionParam deviceConditionParam : automationParam.getDeviceConditions()) {
                if (deviceConditionParam != null)
                    conditions.add(new AutomationDeviceCondition(deviceConditionParam));
            }
        }
        if (CollectionUtils.isNotEmpty(automationParam.getScheduleConditions())) {
            for (AutomationScheduleConditionParam scheduleConditionParam : automationParam.getScheduleConditions()) {
                if (scheduleConditionParam != null)
                    conditions.add(new AutomationScheduleCondition(scheduleConditionParam));
            }
        }
        // Device conditions are added before schedule ones, and Collections.sort is stable, so
        // conditions with equal sequence keep that order. Example: device sequence 2 and schedule
        // sequence 1 sort schedule first.
        Collections.sort(conditions, new AutomationConditionComparator());
    }

    public int getLabelResource() {
        return automationParam.getLabelResource();
    }

    public String getName() {
        return automationParam.getName();
    }

    /**
     * Only the value 1 counts as enabled; 0 or any other value reads as disabled.
     */
    public boolean enabled() {
        return automationParam.getEnabled() == 1;
    }

    public void enable() {
        setEnabled(true);
    }

    public void setEnabled(boolean enabled) {
        automationParam.setEnabled(enabled ? 1 : 0);
    }

    /**
     * Stores the raw value unchecked, so any value other than 1 makes enabled() return false.
     */
    public void setEnabled(int enabled) {
        automationParam.setEnabled(enabled);
    }

    public int getEnabled() {
        return automationParam.getEnabled();
    }

    public int getConditionType() {
        return automationParam.getConditionType();
    }

    public long getId() {
        return automationParam.getId();
    }

    public boolean isEditable() {
        return editable;
    }

    public List<AutomationAction> getActions() {
        return actions;
    }

    public List<AutomationCondition> getConditions() {
        return conditions;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Orders by ascending sequence, with nulls placed first.
     */
    private static class AutomationConditionComparator implements Comparator <AutomationCondition> {
        @Override
        public int compare(AutomationCondition c1, AutomationCondition c2) {
            if (c1 == null && c2 == null)
                return 0;
            if (c1 == null)
                return -1;
            if (c2 == null)
                return 1;
            return c1.getSequence() - c2.getSequence();
        }
    }
}
