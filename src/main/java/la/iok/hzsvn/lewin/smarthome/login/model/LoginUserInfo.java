/*
 * A UserInfo used as login input: it carries a username and password plus a background flag, which
 * is set at construction and can be changed later.
 */
package la.iok.hzsvn.lewin.smarthome.login.model;

import la.iok.hzsvn.share.common.message.param.UserInfo;

public class LoginUserInfo extends UserInfo {

    private boolean background;

    public LoginUserInfo(String username, String password, boolean background) {
        setUsername(username);
        setPassword(password);
        this.background = background;
    }

    public boolean isBackground() {
        return background;
    }

    public void setBackground(boolean background) {
        this.background = background;
    }

}
