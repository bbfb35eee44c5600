/*
 * Groups a MAC address, a main UserInfo, a list of sub-user UserInfo entries and a TCP port into
 * one mutable bean. It is filled either through the four-argument constructor or through the empty
 * constructor and setters.
 */
package la.iok.hzsvn.share.common.message.param;

import java.util.List;

public class BroadcastGatewayParam {
    private String macAddress;
    private UserInfo mainUser;
    private List<UserInfo> subUsers;
    /**
     * tcpPort is an int with no range check; it is 0 when unset.
     */
    private int tcpPort;

    public BroadcastGatewayParam() {
    }

    /**
     * Stores each argument as given. The list is kept by reference, so later changes to it show
     * through getSubUsers.
     */
    public BroadcastGatewayParam(String macAddress, UserInfo mainUser, List<UserInfo> subUsers, int tcpPort) {
        this.macAddress = macAddress;
        this.mainUser = mainUser;
        this.subUsers = subUsers;
        this.tcpPort = tcpPort;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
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

    public int getTcpPort() {
        return tcpPort;
    }

    public void setTcpPort(int tcpPort) {
        this.tcpPort = tcpPort;
    }

    @Override
    public String toString() {
        return "BroadcastGatewayParam{" +
                "macAddress='" + macAddress + '\'' +
                ", mainUser=" + mainUser +
                ", subUsers=" + subUsers +
                ", tcpPort=" + tcpPort +
                '}';
    }
}
