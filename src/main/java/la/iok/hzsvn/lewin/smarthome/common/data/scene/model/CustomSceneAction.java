/*
 * Read-only view over one DeviceActionParam that forwards zone, device name, function name and
 * delay, and chooses the text shown for the action's value.
 */
package la.iok.hzsvn.lewin.smarthome.common.data.scene.model;

import la.iok.hzsvn.share.common.message.param.DeviceActionParam;
import la.iok.hzsvn.share.utils.StringUtils;

public class CustomSceneAction {
    /**
     * getCustomSceneActionParam returns this same object, so callers share it with this wrapper.
     */
    private DeviceActionParam customSceneActionParam;

    public CustomSceneAction(DeviceActionParam customSceneActionParam) {
        this.customSceneActionParam = customSceneActionParam;
    }

    public String getZone() {
        return customSceneActionParam.getZone();
    }

    public String getDeviceName() {
        return customSceneActionParam.getDeviceName();
    }

    public String getFunName() {
        return customSceneActionParam.getFunName();
    }

    /**
     * 有些设备动作是带名字显示的
     *
     * @return
     */
    public String displayValue() {
        // The named value wins; when valueName is blank, the raw value goes through
        // String.valueOf, so a value of 1 with no name displays as "1".
        String valueName = customSceneActionParam.getValueName();
        if (StringUtils.isNotBlank(valueName)) {
            return valueName;
        } else {
            return String.valueOf(customSceneActionParam.getValue());
        }
    }

    public int getDelay() {
        return customSceneActionParam.getDelay();
    }

    public DeviceActionParam getCustomSceneActionParam() {
        return customSceneActionParam;
    }
}
