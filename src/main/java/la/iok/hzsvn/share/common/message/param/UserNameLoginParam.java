/*
 * Login request by username and password with the time of the login. It can be built empty and
 * filled by setters, or all at once through the three-argument constructor, whose parameters
 * follow the field order.
 */
package la.iok.hzsvn.share.common.message.param;

import java.util.Date;

/**
 * 用户名登录参数
 */
public class UserNameLoginParam {
    /**
     * The Date passed in is kept as the same instance, not copied, so changes the caller later
     * makes to it show up here.
     */
    private Date loginTime;
    private String username;
    private String password;

    public UserNameLoginParam() {
    }

    public UserNameLoginParam(Date loginTime, String username, String password) {
        this.loginTime = loginTime;
        this.username = username;
        this.password = password;
    }

    public Date getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(Date loginTime) {
        this.loginTime = loginTime;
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

    @Override
    public String toString() {
        return "UserNameLoginParam{" +
                "loginTime=" + loginTime +
                ", username=" + username +
                ", password=" + password +
                '}';
    }
}
