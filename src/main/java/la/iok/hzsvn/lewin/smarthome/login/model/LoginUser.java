/*
 * Tracks one user's login session. A new instance starts pending login; login moves it to logged
 * in, and logout moves it to logged out, and isLogin is true only in the logged-in state. login
 * refreshes the held UserInfo in place from a login-success message and rebuilds the sub-user
 * list. The cloud and gateway success flags are volatile and set separately from status. When Gson
 * is set to skip fields without Expose, subUsers is left out of the serialized form.
 */
package la.iok.hzsvn.lewin.smarthome.login.model;

import com.google.gson.annotations.Expose;
import com.videogo.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import la.iok.hzsvn.share.common.message.param.UserInfo;
import la.iok.hzsvn.share.common.message.param.UserNameLoginSuccessParam;
import la.iok.hzsvn.share.utils.ObjectUtils;

public class LoginUser {

    /**
     * Status codes for status; only STATUS_LOGIN makes isLogin return true.
     */
    private static final int STATUS_BE_LOGIN = 1;
    private static final int STATUS_LOGIN = 2;
    private static final int STATUS_LOGOUT = 3;
    @Expose
    private final UserInfo userInfo;
    @Expose
    private String macAddress;
    @Expose
    private int status;
    @Expose
    private volatile boolean cloudLoginSuccess;
    @Expose
    private volatile boolean gatewayLoginSuccess;

    /**
     * Emptied and refilled on every login call, never added to elsewhere.
     */
    private final List<UserInfo> subUsers;

    public LoginUser(UserInfo userInfo) {
        this.userInfo = userInfo;
        this.subUsers = new ArrayList<>();
        // Starts pending, so isLogin stays false until login is called.
        this.status = STATUS_BE_LOGIN;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public boolean isUserAccount() {
        return ObjectUtils.equals(getUserInfo().getUserRole(), "user_account");
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    /**
     * Overwrites four fields of the existing userInfo object rather than replacing it, so callers
     * already holding getUserInfo see the new values; the password and other fields are not
     * touched.
     */
    public void login(UserNameLoginSuccessParam p) {
        status = STATUS_LOGIN;
        this.userInfo.setAuthorities(p.getUserInfo().getAuthorities());
        this.userInfo.setFullName(p.getUserInfo().getFullName());
        this.userInfo.setUserRole(p.getUserInfo().getUserRole());
        this.userInfo.setUsername(p.getUserInfo().getUsername());

        // Cleared first so a repeated login does not pile up old entries; a null or empty sub-user
        // list leaves it empty.
        this.subUsers.clear();
        if (CollectionUtil.isNotEmpty(p.getSubUser())) {
            for (UserInfo userInfo : p.getSubUser()) {
                // Each entry is a new UserInfo holding only these four fields, not the message's
                // own object.
                UserInfo u = new UserInfo();
                u.setUsername(userInfo.getUsername());
                u.setUserRole(userInfo.getUserRole());
                u.setFullName(userInfo.getFullName());
                u.setAuthorities(userInfo.getAuthorities());
                this.subUsers.add(u);
            }
        }
    }

    public void logout() {
        // Only the status changes; the flags, MAC address and sub-users keep their values.
        status = STATUS_LOGOUT;
    }

    public boolean isLogin() {
        return status == STATUS_LOGIN;
    }

    public boolean isCloudLoginSuccess() {
        return cloudLoginSuccess;
    }

    public void setCloudLoginSuccess(boolean cloudLoginSuccess) {
        this.cloudLoginSuccess = cloudLoginSuccess;
    }

    public boolean isGatewayLoginSuccess() {
        return gatewayLoginSuccess;
    }

    public void setGatewayLoginSuccess(boolean gatewayLoginSuccess) {
        this.gatewayLoginSuccess = gatewayLoginSuccess;
    }

    /**
     * Returns the live list, so changes by a caller alter this object's state.
     */
    public List<UserInfo> getSubUsers() {
        return subUsers;
    }

}
