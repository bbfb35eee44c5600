/*
 * Presents one device condition from the cloud as display text: a zone-device label, and a
 * sentence built from function, comparison and value.
 */
package la.iok.hzsvn.lewin.smarthome.common.data.automation.model;

import la.iok.hzsvn.lewin.smarthome.common.Constants;
import la.iok.hzsvn.share.common.message.param.AutomationDeviceConditionParam;
import la.iok.hzsvn.share.utils.StringUtils;

public class AutomationDeviceCondition implements AutomationCondition{
    //云端下发的deviceConditions的某一个condition
    private AutomationDeviceConditionParam deviceConditionParam;

    public AutomationDeviceCondition(AutomationDeviceConditionParam deviceConditionParam) {
        this.deviceConditionParam = deviceConditionParam;
    }

    @Override
    public int getSequence() {
        return deviceConditionParam.getSequence();
    }

    @Override
    public String getDevice() {
        // Joins zone and device name with a hyphen; zone A and device B give "A-B", and a null
        // part appears as "null".
        return new StringBuilder().append(deviceConditionParam.getZone()).append("-").append(deviceConditionParam.getDeviceName()).toString();
    }

    @Override
    public String getCondition() {
        String value;
        if (StringUtils.isNotBlank(deviceConditionParam.getValueName()))
            value = deviceConditionParam.getValueName();
        else value = String.valueOf(deviceConditionParam.getValue());
        // getEqualOrNot indexes Constants.VALUES_RANGE directly, so it must lie within that array.
        // The value name is preferred over the raw value, as in AutomationAction.
        return new StringBuilder().append("当").append(deviceConditionParam.getFunName())
                .append(" ").append(Constants.VALUES_RANGE[deviceConditionParam.getEqualOrNot()])
                .append(" ").append(value).append("时").toString();
    }

    public AutomationDeviceConditionParam getDeviceConditionParam() {
        return deviceConditionParam;
    }
}
