/*
 * Pairs a control point address with a value.
 */
package la.iok.hzsvn.share.common.message.param;

/**
 * 控制点的地址和值
 */
public class ControlPointParam {
    private int address;
    private int value;

    /**
     * Leaves both fields at 0 until they are set.
     */
    public ControlPointParam() {
    }

    /**
     * Sets both at once; e.g. new ControlPointParam(3, 1) gives address 3 and value 1.
     */
    public ControlPointParam(int address, int value) {
        this.address = address;
        this.value = value;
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

    @Override
    public String toString() {
        return "ControlPointParam{" +
                "address=" + address +
                ", value=" + value +
                '}';
    }
}
