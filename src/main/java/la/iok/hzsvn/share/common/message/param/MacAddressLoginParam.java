/*
 * Mutable carrier pairing a login time with a MAC address; fields are filled through setters after
 * the no-argument constructor and read back unchanged, and toString prints "null" for any field
 * left unset.
 */
package la.iok.hzsvn.share.common.message.param;

import java.util.Date;

/**
 * 网关按mac地址登录参数
 */
public class MacAddressLoginParam {
    private Date loginTime;
    private String macAddress;

    public Date getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(Date loginTime) {
        this.loginTime = loginTime;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    @Override
    public String toString() {
        return "MacAddressLoginParam{" +
                "loginTime=" + loginTime +
                ", macAddress=" + macAddress +
                '}';
    }
}
