/*
 * Plain holder for the nine values SmartSocketMessage.encode writes, in the order the fields are
 * declared here. Unset shorts stay 0 and unset strings stay null.
 */
package la.iok.hzsvn.lewin.smarthome.smart.udp.param;

public class SmartSocketParam {
    private short srcDeviceType;
    private short srcDeviceId;
    private short destDeviceType;
    private short destDeviceId;
    /**
     * The field name stands in uppercase, so the accessors are getWIFI and setWIFI; encode reads
     * it through getWIFI right after the destination id.
     */
    private String WIFI;
    private String password;
    /**
     * Written as a short after the password, so values above 32767 need a cast; for example,
     * (short) 40000 becomes -25536.
     */
    private short pointAddress;
    private short socketUnitType;
    /**
     * Last value in the encoded body, after the unit type.
     */
    private String smartSocket;

    public short getSrcDeviceType() {
        return srcDeviceType;
    }

    public void setSrcDeviceType(short srcDeviceType) {
        this.srcDeviceType = srcDeviceType;
    }

    public short getSrcDeviceId() {
        return srcDeviceId;
    }

    public void setSrcDeviceId(short srcDeviceId) {
        this.srcDeviceId = srcDeviceId;
    }

    public short getDestDeviceType() {
        return destDeviceType;
    }

    public void setDestDeviceType(short destDeviceType) {
        this.destDeviceType = destDeviceType;
    }

    public short getDestDeviceId() {
        return destDeviceId;
    }

    public void setDestDeviceId(short destDeviceId) {
        this.destDeviceId = destDeviceId;
    }

    public String getWIFI() {
        return WIFI;
    }

    public void setWIFI(String WIFI) {
        this.WIFI = WIFI;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public short getPointAddress() {
        return pointAddress;
    }

    public void setPointAddress(short pointAddress) {
        this.pointAddress = pointAddress;
    }

    public short getSocketUnitType() {
        return socketUnitType;
    }

    public void setSocketUnitType(short socketUnitType) {
        this.socketUnitType = socketUnitType;
    }

    public String getSmartSocket() {
        return smartSocket;
    }

    public void setSmartSocket(String smartSocket) {
        this.smartSocket = smartSocket;
    }
}
