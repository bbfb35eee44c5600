/*
 * Holds the remembered login: a flag plus a user name and a password, all plain mutable fields
 * with no checks.
 */
package la.iok.hzsvn.lewin.smarthome.login.model;

/**
 * 记住的登录用户和密码
 */
public class RememberInfo {
    /**
     * False for a new instance, and the user name and password start null until their setters run.
     */
    private boolean remember;
    private String userName;
    private String password;

    public boolean isRemember() {
        return remember;
    }

    public void setRemember(boolean remember) {
        this.remember = remember;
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
        return "RememberInfo{" +
                "remember=" + remember +
                ", userName=" + userName +
                ", password=" + password +
                '}';
    }
}
