/*
 * Holds the phone code a smart plug reports as connected, as one mutable string that starts null.
 */
package la.iok.hzsvn.lewin.smarthome.smart.udp.param;

/**
 * 智能插座通知已连接的手机编码
 */
public class PhoneConnectParam {
    private String phoneCode;

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    @Override
    public String toString() {
        return "PhoneConnectParam{" +
                "phoneCode=" + phoneCode +
                '}';
    }
}
