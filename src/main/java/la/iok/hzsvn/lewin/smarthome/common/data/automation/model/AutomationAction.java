/*
 * Wraps one DeviceActionParam and passes its zone, device, function, delay and raw param through
 * for display.
 */
package la.iok.hzsvn.lewin.smarthome.common.data.automation.model;

import la.iok.hzsvn.share.common.message.param.DeviceActionParam;
import la.iok.hzsvn.share.utils.StringUtils;

public class AutomationAction {
    //云端下发的action描述
    private DeviceActionParam automationActionParam;

    public AutomationAction(DeviceActionParam automationActionParam) {
        this.automationActionParam = automationActionParam;
    }

    public String getZone() {
        return automationActionParam.getZone();
    }

    public String getDeviceName() {
        return automationActionParam.getDeviceName();
    }

    public String getFunName() {
        return automationActionParam.getFunName();
    }

    /**
     * Returns the value name when it is not blank; otherwise returns the raw value as text.
     * Example: a value of 1 with a blank name gives "1".
     */
    public String displayValue() {
        String value;
        if (StringUtils.isNotBlank(automationActionParam.getValueName()))
            value = automationActionParam.getValueName();
        else value = String.valueOf(automationActionParam.getValue());
        return value;
    }

    public int getDelay() {
        return automationActionParam.getDelay();
    }

    public DeviceActionParam getAutomationActionParam() {
        return automationActionParam;
    }
}
