/*
 * Holds per-connection session state: client platform and version, user, zone and gateway
 * identity, heartbeat settings, handshake and login flags, and the cipher in use. Setters return
 * the same object so calls can be chained. Derived queries classify the client type, tell whether
 * the session is encrypted, and pick the owning account's id from the user's role.
 */
package la.iok.hzsvn.share.api.connection;

import la.iok.hzsvn.share.client.ClientType;
import la.iok.hzsvn.share.tools.Constants;

public class SessionContext {
    private String osName;
    private String osVersion;
    private String clientVersion;
    private Long zoneId;
    private String macAddress;
    private Long gatewayId;
    private String username;
    private Long userId;
    private String userRole;
    private Long managerId;
    /**
     * These defaults come from shared constants until a setter replaces them.
     */
    private int heartbeat = Constants.HEART_BEAT_INTERVAL;
    private int maxHeartbeatTimeoutTimes = Constants.MAX_HB_TIMEOUT_TIMES;
    private ClientType clientType;
    /**
     * Both flags start false and change only through their setters.
     */
    private boolean handshakeOk;
    /**
     * Null means the connection is unencrypted; see isSecurity.
     */
    private Cipher cipher;
    private boolean loginSuccess;

    /**
     * Replaces the cipher in place, so later work on this session uses the new one; passing null
     * makes isSecurity return false.
     */
    public SessionContext changeCipher(Cipher cipher) {
        this.cipher = cipher;
        return this;
    }

    public SessionContext setOsName(String osName) {
        this.osName = osName;
        return this;
    }

    public SessionContext setOsVersion(String osVersion) {
        this.osVersion = osVersion;
        return this;
    }

    public SessionContext setClientVersion(String clientVersionCode) {
        this.clientVersion = clientVersionCode;
        return this;
    }

    public Long getZoneId() {
        return zoneId;
    }

    public SessionContext setZoneId(Long zoneId) {
        this.zoneId = zoneId;
        return this;
    }

    public SessionContext setMacAddress(String macAddress) {
        this.macAddress = macAddress;
        return this;
    }

    public SessionContext setGatewayId(Long gatewayId) {
        this.gatewayId = gatewayId;
        return this;
    }

    public SessionContext setUsername(String username) {
        this.username = username;
        return this;
    }

    public Long getUserId() {
        return userId;
    }

    public SessionContext setUserId(Long userId) {
        this.userId = userId;
        return this;
    }

    public String getUserRole() {
        return userRole;
    }

    public SessionContext setUserRole(String userRole) {
        this.userRole = userRole;
        return this;
    }

    public Long getManagerId() {
        return managerId;
    }

    /**
     * A main user gets their own id, anyone else gets managerId. Example: role user_account with
     * userId 7 gives 7; any other or null role gives managerId, which may be null.
     */
    public Long mainUserId() {
        return mainUser() ? userId : managerId;
    }

    public SessionContext setManagerId(Long managerId) {
        this.managerId = managerId;
        return this;
    }

    /**
     * Converts the wire byte through ClientType.valueOf; the result for an unknown byte depends on
     * that method.
     */
    public SessionContext setClientType(byte clientType) {
        this.clientType = ClientType.valueOf(clientType);
        return this;
    }

    public SessionContext setClientType(ClientType clientType) {
        this.clientType = clientType;
        return this;
    }

    public SessionContext setHeartbeat(int heartbeat) {
        this.heartbeat = heartbeat;
        return this;
    }

    public SessionContext setMaxHeartbeatTimeoutTimes(int maxHeartbeatTimeoutTimes) {
        this.maxHeartbeatTimeoutTimes = maxHeartbeatTimeoutTimes;
        return this;
    }

    public boolean isHandshakeOk() {
        return handshakeOk;
    }

    public SessionContext setHandshakeOk(boolean handshakeOk) {
        this.handshakeOk = handshakeOk;
        return this;
    }

    public ClientType getClientType() {
        return clientType;
    }

    public String getOsName() {
        return osName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public Long getGatewayId() {
        return gatewayId;
    }

    public String getUsername() {
        return username;
    }

    public int getHeartbeat() {
        return heartbeat;
    }

    public int getMaxHeartbeatTimeoutTimes() {
        return maxHeartbeatTimeoutTimes;
    }

    public Cipher getCipher() {
        return cipher;
    }

    /**
     * 判断本连接是否加密
     */
    public boolean isSecurity() {
        return cipher != null;
    }

    public boolean isLoginSuccess() {
        return loginSuccess;
    }

    public SessionContext setLoginSuccess(boolean loginSuccess) {
        this.loginSuccess = loginSuccess;
        return this;
    }

    public boolean clientTypeGateway() {
        return ClientType.GATEWAY.equals(clientType);
    }

    public boolean clientTypePhone() {
        // Android and iPhone both count as phones. A null client type gives false here and in
        // every other type check, since equals is called on the constant.
        return ClientType.ANDROID.equals(clientType) || ClientType.IPHONE.equals(clientType);
    }

    public boolean clientTypeIphone() {
        return ClientType.IPHONE.equals(clientType);
    }

    public boolean clientTypeAndroid() {
        return ClientType.ANDROID.equals(clientType);
    }

    public boolean clientTypeSmartDevice() {
        return ClientType.SMART_DEVICE.equals(clientType);
    }

    /**
     * Only the exact role string user_account marks a main user; null or any other role gives
     * false.
     */
    public boolean mainUser() {
        return "user_account".equals(userRole);
    }

    @Override
    public String toString() {
        // Lists every field except the cipher.
        return "SessionContext{" +
                "osName='" + osName + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", clientVersion='" + clientVersion + '\'' +
                ", zoneId=" + zoneId +
                ", macAddress='" + macAddress + '\'' +
                ", gatewayId=" + gatewayId +
                ", username='" + username + '\'' +
                ", userId=" + userId +
                ", userRole='" + userRole + '\'' +
                ", managerId=" + managerId +
                ", heartbeat=" + heartbeat +
                ", maxHeartbeatTimeoutTimes=" + maxHeartbeatTimeoutTimes +
                ", clientType=" + clientType +
                ", handshakeOk=" + handshakeOk +
                ", loginSuccess=" + loginSuccess +
                '}';
    }
}
