/*
 * Names one device control command by five int values: zone code, device type code, device code,
 * function code and value. Unlike the action and condition beans, it defines value equality over
 * all five fields. Two commands with the same numbers are therefore equal and hash alike, which
 * makes this type usable as a set element or map key.
 */
package la.iok.hzsvn.share.common.message.param;

/**
 * 设备控制Param
 */

public class DeviceControlParam {
    private int zoneCode;
    private int deviceTypeCode;
    private int deviceCode;
    private int funCode;
    private int value;

    public DeviceControlParam() {
    }

    public DeviceControlParam(int zoneCode, int deviceTypeCode, int deviceCode, int funCode, int value) {
        this.zoneCode = zoneCode;
        this.deviceTypeCode = deviceTypeCode;
        this.deviceCode = deviceCode;
        this.funCode = funCode;
        this.value = value;
    }

    public int getZoneCode() {
        return zoneCode;
    }

    public int getDeviceTypeCode() {
        return deviceTypeCode;
    }

    public int getDeviceCode() {
        return deviceCode;
    }

    public int getFunCode() {
        return funCode;
    }

    public int getValue() {
        return value;
    }

    public void setZoneCode(int zoneCode) {
        this.zoneCode = zoneCode;
    }

    public void setDeviceTypeCode(int deviceTypeCode) {
        this.deviceTypeCode = deviceTypeCode;
    }

    public void setDeviceCode(int deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setFunCode(int funCode) {
        this.funCode = funCode;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "DeviceControlParam{" +
                "zoneCode=" + zoneCode +
                ", deviceTypeCode=" + deviceTypeCode +
                ", deviceCode=" + deviceCode +
                ", funCode=" + funCode +
                ", value=" + value +
                '}';
    }

    /**
     * Because of the getClass check, an instance of a subclass never equals an instance of this
     * class, even when all fields match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DeviceControlParam param = (DeviceControlParam) o;

        if (zoneCode != param.zoneCode) return false;
        if (deviceTypeCode != param.deviceTypeCode) return false;
        if (deviceCode != param.deviceCode) return false;
        if (funCode != param.funCode) return false;
        return value == param.value;
    }

    /**
     * Folds the fields together with the multiplier 31. For example, (1,2,3,4,5) passes through 1,
     * 33, 1026 and 31810 and ends at 986115. Setters change these fields, so an instance must not
     * be changed while it sits in a hash-based set or map.
     */
    @Override
    public int hashCode() {
        int result = zoneCode;
        result = 31 * result + deviceTypeCode;
        result = 31 * result + deviceCode;
        result = 31 * result + funCode;
        result = 31 * result + value;
        return result;
    }
}
