/*
 * Request to change an account. It names the current account by sourceName and sourcePassword,
 * carries the replacement username, password and full name, and adds a MAC address. The bean only
 * stores these values and derives or checks nothing, so which fields may be null is decided by the
 * code that reads it.
 */
package la.iok.hzsvn.share.common.message.param;

/**
 * 用户信息修改参数
 */
public class UserNameModifyParam {
    private String macAddress;
    /**
     * Identifies the account before the change, while newUsername holds the name wanted after it.
     */
    private String sourceName;
    private String sourcePassword;
    private String newUsername;
    /**
     * Paired with sourcePassword: one is the password being replaced, this one the password to
     * set.
     */
    private String newPassword;
    private String fullName;

    public UserNameModifyParam() {
    }

    /**
     * Parameter order matches the field order: MAC address, current name and password, new name
     * and password, then full name. All six are Strings, so a misordered call still compiles.
     */
    public UserNameModifyParam(String macAddress, String sourceName, String sourcePassword, String newUsername, String newPassword, String fullName) {
        this.macAddress = macAddress;
        this.sourceName = sourceName;
        this.sourcePassword = sourcePassword;
        this.newUsername = newUsername;
        this.newPassword = newPassword;
        this.fullName = fullName;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getSourcePassword() {
        return sourcePassword;
    }

    public void setSourcePassword(String sourcePassword) {
        this.sourcePassword = sourcePassword;
    }

    public String getNewUsername() {
        return newUsername;
    }

    public void setNewUsername(String newUsername) {
        this.newUsername = newUsername;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    @Override
    public String toString() {
        return "UserNameModifyParam{" +
                "macAddress=" + macAddress +
                ", sourceName=" + sourceName +
                ", sourcePassword=" + sourcePassword +
                ", newUsername=" + newUsername +
                ", newPassword=" + newPassword +
                ", fullName=" + fullName +
                '}';
    }
}
