/*
 * Describes one user: credentials, full name, a role string and a list of authority names. Besides
 * plain accessors it answers two questions from these fields. userAccount tests the role against
 * one fixed string, and hasAuthority looks a name up in the list.
 */
package la.iok.hzsvn.share.common.message.param;

import java.util.List;

/**
 * 用户信息
 */
public class UserInfo {
    private String username;
    private String password;
    private String fullName;
    private String userRole;
    /**
     * Held by reference as passed in and may be null, which hasAuthority treats as having no
     * authorities.
     */
    private List<String> authorities;

    public UserInfo() {
    }

    public UserInfo(String username, String password, String fullName, String userRole, List<String> authorities) {
        this.username = username;
        this.password = password;
        this.fullName = fullName;
        this.userRole = userRole;
        this.authorities = authorities;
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

    public List<String> getAuthorities() {
        return authorities;
    }

    public void setAuthorities(List<String> authorities) {
        this.authorities = authorities;
    }

    /**
     * 是否主账号(用户账号)
     */
    public boolean userAccount() {
        // The constant comes first in equals, so a null role gives false instead of a
        // NullPointerException; the match is exact and case-sensitive.
        return "user_account".equals(userRole);
    }

    public boolean hasAuthority(String authority) {
        // Null check first, so with no list every query is false. Otherwise List.contains compares
        // with equals: hasAuthority("x") is true only when the list holds an element equal to "x".
        return authorities != null && authorities.contains(authority);
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "username=" + username +
                ", password=" + password +
                ", fullName=" + fullName +
                ", userRole=" + userRole +
                ", authorities=" + authorities +
                '}';
    }
}
