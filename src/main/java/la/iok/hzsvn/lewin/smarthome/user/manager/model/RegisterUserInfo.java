/*
 * Registration request model extending UserInfo with a password confirmation and a gateway MAC
 * address. Both extra fields carry @Expose, so they take part in expose-only Gson serialization.
 */
package la.iok.hzsvn.lewin.smarthome.user.manager.model;

import com.google.gson.annotations.Expose;

import la.iok.hzsvn.share.common.message.param.UserInfo;

public class RegisterUserInfo extends UserInfo {
    @Expose
    private String confirmPassword;
    @Expose
    private String gatewayMacAddress;

    public RegisterUserInfo() {
        super();
    }


    /**
     * The second argument is stored as fullName, and the username, password and fullName go into
     * UserInfo through its setters rather than a superclass constructor.
     */
    public RegisterUserInfo(String userName, String name, String password, String confirmPassword, String gatewayMacAddress) {
        super();
        this.setUsername(userName);
        this.setPassword(password);
        this.setFullName(name);
        this.confirmPassword = confirmPassword;
        this.gatewayMacAddress = gatewayMacAddress;
    }

    public String getGatewayMacAddress() {
        return gatewayMacAddress;
    }

    public void setGatewayMacAddress(String gatewayMacAddress) {
        this.gatewayMacAddress = gatewayMacAddress;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }
}
