/*
 * Holds the five values that ControlIndicatorLightMessage.encode writes: two device type/id pairs
 * as shorts and a control value as a single byte. toString lists all five.
 */
package la.iok.hzsvn.lewin.smarthome.smart.udp.param;

public class ControlIndicatorLightParam {
    /**
     * The Java short range is -32768 to 32767, so a value such as 40000 must be cast and is stored
     * as -25536.
     */
    private short srcDeviceType;
    private short srcDeviceId;
    private short destDeviceType;
    private short destDeviceId;
    /**
     * A single signed byte from -128 to 127, so (byte) 200 is stored and printed by toString as
     * -56.
     */
    private byte control;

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

    public byte getControl() {
        return control;
    }

    public void setControl(byte control) {
        this.control = control;
    }

    @Override
    public String toString() {
        return "ControlIndicatorLightParam{" +
                "srcDeviceType=" + srcDeviceType +
                ", srcDeviceId=" + srcDeviceId +
                ", destDeviceType=" + destDeviceType +
                ", destDeviceId=" + destDeviceId +
                ", control=" + control +
                '}';
    }
}
