/*
 * Pairs a device key with a property code to name one property of one device; there are no
 * setters, so both values stay as they were passed to the constructor.
 */
package la.iok.hzsvn.lewin.smarthome.device.model;

public class ControlTag {
    //zoneCode_pluginId_deviceCode
    private String deviceKey;
    private int propertyCode;

    public ControlTag(String deviceKey, int propertyCode) {
        this.deviceKey = deviceKey;
        this.propertyCode = propertyCode;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public int getPropertyCode() {
        return propertyCode;
    }
}
