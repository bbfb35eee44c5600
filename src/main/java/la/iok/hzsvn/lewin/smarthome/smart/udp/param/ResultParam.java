/*
 * Holds a smart plug's result code in a short field. A new instance reads 0 until setErrorCode is
 * called.
 */
package la.iok.hzsvn.lewin.smarthome.smart.udp.param;

/**
 * 智能插座返回的结果, errorCode为0表示成功
 */
public class ResultParam {
    private short errorCode;

    public short getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(short errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "ResultParam{" +
                "errorCode=" + errorCode +
                '}';
    }
}
