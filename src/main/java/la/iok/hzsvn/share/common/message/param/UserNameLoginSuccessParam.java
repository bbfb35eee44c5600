/*
 * Holds the result of a login by user name: the user, any sub users, a MAC address string, a
 * device control protocol byte and a manager name. The two constructors differ in what they leave
 * set. The sub-user setter turns null into an empty list.
 */
package la.iok.hzsvn.share.common.message.param;

import java.util.ArrayList;
import java.util.List;

public class UserNameLoginSuccessParam {
    private UserInfo userInfo;

    private List<UserInfo> subUser;

    private String macAddress;

    private byte deviceControlProtocol;

    private String managerName;

    public UserNameLoginSuccessParam() {
        // The no-argument constructor creates an empty UserInfo and an empty list, so both getters
        // return objects until they are replaced.
        this.userInfo = new UserInfo();
        this.subUser = new ArrayList<>();
    }

    /**
     * This constructor leaves subUser unset, so getSubUser returns null until setSubUser is
     * called.
     */
    public UserNameLoginSuccessParam(UserInfo userInfo, String macAddress, byte deviceControlProtocol, String managerName) {
        this.userInfo = userInfo;
        this.macAddress = macAddress;
        this.deviceControlProtocol = deviceControlProtocol;
        this.managerName = managerName;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setDeviceControlProtocol(byte deviceControlProtocol) {
        this.deviceControlProtocol = deviceControlProtocol;
    }

    public byte getDeviceControlProtocol() {
        return deviceControlProtocol;
    }

    public String getManagerName() {
        return managerName;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        // Unlike setSubUser, this setter stores null as given.
        this.userInfo = userInfo;
    }

    public List<UserInfo> getSubUser() {
        return subUser;
    }

    public void setSubUser(List<UserInfo> subUser) {
        // A null list is swapped for a new empty list, so getSubUser does not return null after
        // this call.
        this.subUser = subUser == null ? new ArrayList<>() : subUser;
    }

    @Override
    public String toString() {
        return "UserNameLoginSuccessParam{" +
                "userInfo=" + userInfo +
                ", macAddress='" + macAddress + '\'' +
                ", deviceControlProtocol=" + deviceControlProtocol +
                ", managerName='" + managerName + '\'' +
                ", subUser=" + subUser +
                '}';
    }
}
