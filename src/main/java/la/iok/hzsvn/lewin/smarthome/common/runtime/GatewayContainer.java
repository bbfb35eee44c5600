/*
 * Holds the known gateways in a HashSet, ignoring null on add and remove, and finds a gateway by
 * MAC address or by a user it contains. replaceGatewayUser chains these steps: it finds the
 * gateway that holds the user, then that user's record, and rewrites the name and password in
 * place. HashSet iteration order is not fixed, so when several gateways match, which one is
 * returned is not determined.
 */
package la.iok.hzsvn.lewin.smarthome.common.runtime;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import la.iok.hzsvn.lewin.smarthome.service.connection.GatewayInfo;
import la.iok.hzsvn.share.common.message.param.UserInfo;
import la.iok.hzsvn.share.utils.ObjectUtils;

/**
 * 内存中保存的网关信息
 */
public class GatewayContainer {

    // 网关信息集合
    private Set<GatewayInfo> gatewayInfos;

    public GatewayContainer() {
        this.gatewayInfos = new HashSet<>();
    }

    public Set<GatewayInfo> getGatewayInfos() {
        return gatewayInfos;
    }

    public void add(GatewayInfo gatewayInfo) {
        if (gatewayInfo != null) {
            // Duplicates are decided by GatewayInfo's equals and hashCode; if an equal gateway is
            // already present, the set keeps the old one.
            gatewayInfos.add(gatewayInfo);
        }
    }

    public void remove(GatewayInfo gatewayInfo) {
        if (gatewayInfo != null) {
            gatewayInfos.remove(gatewayInfo);
        }
    }

    public void clear() {
        gatewayInfos.clear();
    }

    /**
     * 网关列表是否为空
     * @return
     */
    public boolean isEmpty() {
        return gatewayInfos.isEmpty();
    }

    public GatewayInfo findGateway(String macAddress) {
        for (GatewayInfo gatewayInfo : gatewayInfos) {
            // Null entries are skipped, and the MAC comparison goes through ObjectUtils.equals.
            if (gatewayInfo != null && ObjectUtils.equals(gatewayInfo.getMacAddress(), macAddress)) {
                return gatewayInfo;
            }
        }
        return null;
    }

    /**
     * 根据用户名查找网关，返回第一个含有该用户的网关
     * @param username 用户名
     * @return
     */
    public GatewayInfo findGatewayByUserName(String username) {
        for (GatewayInfo gatewayInfo : gatewayInfos) {
            // Returns the first gateway, in set iteration order, whose findUser result is
            // non-null.
            if (gatewayInfo != null && gatewayInfo.findUser(username) != null) {
                return gatewayInfo;
            }
        }
        return null;
    }

    public void replaceGatewayUser(String username, String newUsername, String newPwd) {
        GatewayInfo gatewayInfo = findGatewayByUserName(username);
        // Returns silently when no gateway holds the username.
        if (gatewayInfo == null) {
            return;
        }
        UserInfo userInfo = gatewayInfo.findUser(username);
        if (userInfo == null) {
            return;
        }
        // 找到以后，替换这个用户的用户名和密码
        userInfo.setUsername(newUsername);
        // The UserInfo is changed in place, so the gateway sees the new credentials without being
        // re-added.
        userInfo.setPassword(newPwd);
    }

    @Override
    public String toString() {
        // Each gateway appears through its own toString.
        return "GatewayContainer{" +
                "gatewayInfos=" + Arrays.toString(gatewayInfos.toArray()) +
                '}';
    }
}
