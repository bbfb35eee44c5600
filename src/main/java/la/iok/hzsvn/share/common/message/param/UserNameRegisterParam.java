/*
 * Registration request for an account: MAC address, username, password, full name, role and the
 * name of a managing account. It is a plain holder filled either by setters or by the six-argument
 * constructor. Nothing here links userRole to managerName or checks either.
 */
package la.iok.hzsvn.share.common.message.param;

/**
 * 用户名注册参数
 */
public class UserNameRegisterParam {
    private String macAddress;
    private String username;
    private String password;
    private String fullName;
    /**
     * Free text with no check here. Compare UserInfo.userAccount, which treats only one exact role
     * string as a main account.
     */
    private String userRole;
    private String managerName;

    public UserNameRegisterParam() {
    }

    /**
     * Arguments follow the field order. Since all six are Strings, the compiler cannot catch two
     * swapped values such as username and fullName.
     */
    public UserNameRegisterParam(String macAddress, String username, String password, String fullName, String userRole, String managerName) {
        this.macAddress = macAddress;
        this.username = username;
        this.password = password;
        this.fullName = fullName;
        this.userRole = userRole;
        this.managerName = managerName;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getManagerName() {
        return managerName;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    @Override
    public String toString() {
        return "UserNameRegisterParam{" +
                "macAddress=" + macAddress +
                ", username=" + username +
                ", password=" + password +
                ", fullName=" + fullName +
                ", userRole=" + userRole +
                ", managerName=" + managerName +
                '}';
    }
}
