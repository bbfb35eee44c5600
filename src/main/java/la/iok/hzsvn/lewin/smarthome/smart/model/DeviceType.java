/*
 * Enumerates device types, each carrying a 16-bit code; the smart socket's code is 0x100.
 */
package la.iok.hzsvn.lewin.smarthome.smart.model;

public enum DeviceType {
    SMART_SOCKET((short)0x100);

    private short deviceType = 0x00;
    private DeviceType(short deviceType) {
        this.deviceType = deviceType;
    }

    public short getDeviceType() {
        return deviceType;
    }
}
