/*
 * Groups one main user with a list of sub users for a single household.
 */
package la.iok.hzsvn.share.common.message.param;

import java.util.List;

public class HouseholdUserParam {
    private UserInfo mainUser;

    private List<UserInfo> subUsers;

    public HouseholdUserParam() {
    }

    public HouseholdUserParam(UserInfo mainUser, List<UserInfo> subUsers) {
        this.mainUser = mainUser;
        // The list is kept as given, with no copy, so null or later changes by the caller carry
        // through; UserNameLoginSuccessParam replaces null in its own setter.
        this.subUsers = subUsers;
    }

    public UserInfo getMainUser() {
        return mainUser;
    }

    public void setMainUser(UserInfo mainUser) {
        this.mainUser = mainUser;
    }

    public List<UserInfo> getSubUsers() {
        return subUsers;
    }

    public void setSubUsers(List<UserInfo> subUsers) {
        this.subUsers = subUsers;
    }

    @Override
    public String toString() {
        return "HouseholdUserParam{" +
                "mainUser=" + mainUser +
                ", subUsers=" + subUsers +
                '}';
    }
}
