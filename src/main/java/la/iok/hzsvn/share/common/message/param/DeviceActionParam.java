/*
 * Describes one device action inside an automation as a mutable bean with no checks.
 * AutomationParam holds a list of these as its actions. It has the same text and int code fields
 * as AutomationDeviceConditionParam, with a delay in place of sequence and equalOrNot. There is no
 * equals or hashCode, so instances compare by identity.
 */
package la.iok.hzsvn.share.common.message.param;

/**
 * 设备动作
 */

public class DeviceActionParam {
    /**
     * Strings stay null until set and print as 'null' in toString.
     */
    private String zone;
    private String deviceName;
    /**
     * delay is an int with no unit or range given in this class; it is 0 when unset.
     */
    private int delay;
    private String funName;
    private String valueName;
    /**
     * address and the int code fields default to 0 and take any int.
     */
    private int address;
    private int value;
    private int zoneCode;
    private int deviceCode;
    private int deviceTypeCode;
    private int funCode;

    public String getZone() {
        return zone;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getFunName() {
        return funName;
    }

    public String getValueName() {
        return valueName;
    }

    public int getAddress() {
        return address;
    }

    public int getValue() {
        return value;
    }

    public int getZoneCode() {
        return zoneCode;
    }

    public int getDeviceCode() {
        return deviceCode;
    }

    public int getDeviceTypeCode() {
        return deviceTypeCode;
    }

    public int getFunCode() {
        return funCode;
    }

    public int getDelay() {
        return delay;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setFunName(String funName) {
        this.funName = funName;
    }

    public void setValueName(String valueName) {
        this.valueName = valueName;
    }

    public void setAddress(int address) {
        this.address = address;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setZoneCode(int zoneCode) {
        this.zoneCode = zoneCode;
    }

    public void setDeviceCode(int deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setDeviceTypeCode(int deviceTypeCode) {
        this.deviceTypeCode = deviceTypeCode;
    }

    public void setFunCode(int funCode) {
        this.funCode = funCode;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    /**
     * delay is printed last even though it is declared third, so the output does not follow field
     * order.
     */
    @Override
    public String toString() {
        return "DeviceActionParam{" +
                "zone='" + zone + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", funName='" + funName + '\'' +
                ", valueName='" + valueName + '\'' +
                ", address=" + address +
                ", value=" + value +
                ", zoneCode=" + zoneCode +
                ", deviceCode=" + deviceCode +
                ", deviceTypeCode=" + deviceTypeCode +
                ", funCode=" + funCode +
                ", delay=" + delay +
                '}';
    }
}
