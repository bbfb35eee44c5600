/*
 * Names the account whose password is reset together with the managing account. It has an empty
 * constructor for setter-based filling and a two-argument one.
 */
package la.iok.hzsvn.share.common.message.param;

/**
 * 重置子账号密码参数
 */
public class ResetPasswordParam {
    private String username;
    private String managerName;

    public ResetPasswordParam() {
    }

    /**
     * Argument order is managerName first, then username, the reverse of the field order and of
     * toString. Both are Strings, so swapping them at a call site still compiles.
     */
    public ResetPasswordParam(String managerName, String username) {
        this.managerName = managerName;
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getManagerName() {
        return managerName;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    @Override
    public String toString() {
        return "ResetPasswordParam{" +
                "username=" + username +
                ", managerName=" + managerName +
                '}';
    }
}
