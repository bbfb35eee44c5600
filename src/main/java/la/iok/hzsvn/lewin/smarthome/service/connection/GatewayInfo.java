/*
 * Holds one discovered gateway: its MAC address, IP address and TCP port, plus the owner account
 * and its sub-accounts. Identity is the MAC address alone, so equality, hashing and the service's
 * gateway map all agree when the same gateway reappears with a new address. findUser looks a
 * username up in the owner first and then in the sub-accounts.
 */
package la.iok.hzsvn.lewin.smarthome.service.connection;

import java.util.List;

import la.iok.hzsvn.share.common.message.param.UserInfo;
import la.iok.hzsvn.share.number.NumberUtils;
import la.iok.hzsvn.share.utils.CollectionUtils;
import la.iok.hzsvn.share.utils.JsonUtils;
import la.iok.hzsvn.share.utils.ObjectUtils;

public class GatewayInfo {
    /**
     * Identity key used by equals and hashCode, and also the key ConnectionService uses for
     * gateway clients.
     */
    private String macAddress;
    private String ipAddress;
    private int tcpPort;

    /**
     * 网关所有者用户信息
     */
    private UserInfo mainUserInfo;

    /**
     * 网关所有者的子账号信息
     */
    private List<UserInfo> subUsers;

    /**
     * Lets instances be decoded from JSON, as the gateway broadcast handler does.
     */
    public GatewayInfo() {}

    public GatewayInfo(String macAddress, String ipAddress, short port, UserInfo mainUserInfo, List<UserInfo> subUsers) {
        this.macAddress = macAddress;
        this.ipAddress = ipAddress;
        this.tcpPort = NumberUtils.toInt(port);
        this.mainUserInfo = mainUserInfo;
        this.subUsers = subUsers;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public int getTcpPort() {
        return tcpPort;
    }

    public void setTcpPort(int tcpPort) {
        this.tcpPort = tcpPort;
    }

    public UserInfo getMainUserInfo() {
        return mainUserInfo;
    }

    public void setMainUserInfo(UserInfo mainUserInfo) {
        this.mainUserInfo = mainUserInfo;
    }

    public List<UserInfo> getSubUsers() {
        return subUsers;
    }

    public void setSubUsers(List<UserInfo> subUsers) {
        this.subUsers = subUsers;
    }

    /**
     * The owner is checked first; sub-accounts are searched in list order and the first match
     * wins; null means no user has that name or there are no sub-accounts.
     */
    public UserInfo findUser(String username) {
        if (mainUserInfo != null && ObjectUtils.equals(mainUserInfo.getUsername(), username)) {
            return mainUserInfo;
        } else if (CollectionUtils.isNotEmpty(subUsers)) {
            for (UserInfo userInfo : subUsers) {
                if (ObjectUtils.equals(userInfo.getUsername(), username)) {
                    return userInfo;
                }
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // Serialized as JSON, so log lines show the fields that JSON conversion exposes.
        return JsonUtils.toJsonStringWithExpose(this);
    }

    @Override
    public boolean equals(Object obj) {
        // IP address, port and user lists are ignored, so a rediscovered gateway at a new address
        // equals its older entry.
        if (obj instanceof GatewayInfo) {
            GatewayInfo info = (GatewayInfo) obj;
            if (info == this) {
                return true;
            } else {
                return ObjectUtils.equals(info.getMacAddress(), this.getMacAddress());
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the MAC so objects equal by MAC land in the same bucket; without a MAC it falls
        // back to the identity hash.
        return getMacAddress() != null ? getMacAddress().hashCode() : super.hashCode();
    }
}
