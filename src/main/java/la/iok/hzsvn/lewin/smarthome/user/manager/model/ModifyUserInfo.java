/*
 * Account-change request model that reuses the new username, full name, password and confirmation
 * from RegisterUserInfo. It adds sourceName and SourcePassword, and always leaves the gateway MAC
 * address empty.
 */
package la.iok.hzsvn.lewin.smarthome.user.manager.model;

import com.google.gson.annotations.Expose;

public class ModifyUserInfo extends RegisterUserInfo {
    @Expose
    private String sourceName;
    @Expose
    private String SourcePassword;

    public ModifyUserInfo() {
        super();
    }

    public ModifyUserInfo(String userName, String fullName, String password, String confirmPassword, String sourceName,
                          String sourcePassword) {
        // Passes an empty string as the gateway MAC address.
        super(userName, fullName, password, confirmPassword, "");
        this.sourceName = sourceName;
        SourcePassword = sourcePassword;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getSourcePassword() {
        return SourcePassword;
    }

    public void setSourcePassword(String sourcePassword) {
        SourcePassword = sourcePassword;
    }
}
