/*
 * Carries the result of a gateway login: whether it succeeded, and a MAC address.
 */
package la.iok.hzsvn.lewin.smarthome.service.connection.model;

/**
 * 登录的网关信息
 */
public class LoginInfo {
    /**
     * False by default, and macAddress stays null until its setter is called.
     */
    private boolean loginSuccess;
    private String macAddress;

    public boolean isLoginSuccess() {
        return loginSuccess;
    }

    public void setLoginSuccess(boolean loginSuccess) {
        this.loginSuccess = loginSuccess;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    @Override
    public String toString() {
        return "LoginInfo{" +
                "loginSuccess=" + loginSuccess +
                ", macAddress=" + macAddress +
                '}';
    }
}
