/*
 * Holds the username and password sent to unregister a main account as a plain bean; nothing is
 * validated here, so either field stays null until its setter is called.
 */
package la.iok.hzsvn.share.common.message.param;

/**
 * 主账号注销参数
 */
public class MainUserUnregisterParam {
    private String username;
    private String password;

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
        return "MainUserUnregisterParam{" +
                "username=" + username +
                ", password=" + password +
                '}';
    }
}
