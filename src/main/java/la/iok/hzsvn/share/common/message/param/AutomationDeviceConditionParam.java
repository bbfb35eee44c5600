/*
 * Holds one device condition of an automation as plain mutable fields, with no checks.
 * AutomationParam keeps a list of these in its deviceConditions field. Strings default to null and
 * ints to 0. There is no equals or hashCode, so two instances compare equal only when they are the
 * same object.
 */
package la.iok.hzsvn.share.common.message.param;

/**
 * 场景设备条件
 */

public class AutomationDeviceConditionParam {
    /**
     * String fields stay null until set, and toString prints them inside quotes, so an unset one
     * shows as 'null'.
     */
    private String zone;
    private String deviceName;
    private String funName;
    private String valueName;
    /**
     * Int fields default to 0 when unset, so an unset code cannot be told apart from a code set to
     * 0.
     */
    private int address;
    private int value;
    private int zoneCode;
    private int deviceCode;
    private int deviceTypeCode;
    private int funCode;
    /**
     * sequence and equalOrNot are stored as given; nothing here enforces an order or a range for
     * them.
     */
    private int sequence;
    private int equalOrNot;

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getFunName() {
        return funName;
    }

    public void setFunName(String funName) {
        this.funName = funName;
    }

    public String getValueName() {
        return valueName;
    }

    public void setValueName(String valueName) {
        this.valueName = valueName;
    }

    public int getAddress() {
        return address;
    }

    public void setAddress(int address) {
        this.address = address;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getZoneCode() {
        return zoneCode;
    }

    public void setZoneCode(int zoneCode) {
        this.zoneCode = zoneCode;
    }

    public int getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(int deviceCode) {
        this.deviceCode = deviceCode;
    }

    public int getDeviceTypeCode() {
        return deviceTypeCode;
    }

    public void setDeviceTypeCode(int deviceTypeCode) {
        this.deviceTypeCode = deviceTypeCode;
    }

    public int getFunCode() {
        return funCode;
    }

    public void setFunCode(int funCode) {
        this.funCode = funCode;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getEqualOrNot() {
        return equalOrNot;
    }

    public void setEqualOrNot(int equalOrNot) {
        this.equalOrNot = equalOrNot;
    }

    /**
     * Prints all twelve fields in declaration order.
     */
    @Override
    public String toString() {
        return "AutomationDeviceConditionParam{" +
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
                ", sequence=" + sequence +
                ", equalOrNot=" + equalOrNot +
                '}';
    }
}
