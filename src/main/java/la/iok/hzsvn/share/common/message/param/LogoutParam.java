/*
 * Carries a user name and password for a logout.
 */
package la.iok.hzsvn.share.common.message.param;

/**
 * 退出登录参数
 */
public class LogoutParam {
    private String userName;
    private String password;

    public LogoutParam() {
    }

    /**
     * Fills both fields in one step; the no-argument form leaves both null until the setters run.
     */
    public LogoutParam(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String toString() {
        return "LogoutParam{" +
                "userName=" + userName +
                ", password=" + password +
                '}';
    }
}
