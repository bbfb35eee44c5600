/*
 * Lists the function codes carried in a packet's single funCode byte, pairing each constant with
 * its wire value. Lookup by byte goes through cmd, which scans all constants and falls back to
 * UNKNOWN. So an unassigned code such as 64 or 78 comes back as UNKNOWN rather than failing.
 */
package la.iok.hzsvn.share.protocol;

public enum Command {
    /**
     * UNKNOWN is stored as byte -1. The decoder rejects codes at or below zero, so a received
     * packet never carries it.
     */
    UNKNOWN(-1),
    ERROR(1), HANDSHAKE(2), HANDSHAKE_OK(3),
    HEARTBEAT(4), SEARCH_GATEWAY(5), BROADCAST_GATEWAY(6), GATEWAY_REGISTER(7),
    GATEWAY_LOGIN(8), USER_NAME_REGISTER(9), USER_NAME_MODIFY(10), USER_NAME_LOGIN(11),
    DOWNLOAD_FILE_REQUEST(12), FILE_PATH_INFO(13),DEVICE_CONTROL(14), STATUS_SYNC(15),
    LOGOUT(16), USER_NAME_LOGIN_SUCCESS(17),
    CONTROL_POINT_CONTROL(18),
    //---检查版本更新
    FETCH_CLIENT_VERSION_INFO(19),RESPONSE_CLIENT_VERSION_INFO(20),
    //---------自定义场景相关---------
    CUSTOM_SCENE_UPLOAD(21), CUSTOM_SCENE_UPLOAD_RESPONSE(22),
    CUSTOM_SCENE_DOWNLOAD_REQUEST(23),CUSTOM_SCENE_DOWNLOAD_INFO(24),CUSTOM_SCENE_DELETE(25),
    CUSTOM_SCENE_CONTROL(26),CUSTOM_SCENE_UPDATED(27),
    //-------------自动化相关-------------
    AUTOMATION_UPLOAD(28), AUTOMATION_UPLOAD_RESPONSE(29),
    AUTOMATION_DOWNLOAD_REQUEST(30),AUTOMATION_DOWNLOAD_INFO(31),AUTOMATION_DELETE(32),
    AUTOMATION_UPDATED(33),AUTOMATION_CHANGE_ENABLE(34),
    //------广告图片更新相关-------
    LOAD_AD_IMAGE_URL(35),LOAD_AD_IMAGE_URL_RESPONSE(36),
    //--下载萤石的app_key及app_secret---
    LOAD_YS_APP_INFO(37), LOAD_YS_APP_INFO_RESPONSE(38),
    //------刷新萤石《直播》AccessToken相关---------
    REFRESH_YS_ACCESS_TOKEN(39), REFRESH_YS_ACCESS_TOKEN_RESPONSE(40),
    //------------仅APP触发,更新控制点名称相关---------
    CONTROL_POINT_UPDATED(41),
    //-------------仅GATEWAY请求,关联smartDevice控制点, KEY,POINT_ID,SCALE -----------
    LOAD_CONTROL_POINT_REQUEST(42),LOAD_CONTROL_POINT_RESPONSE(43),
    //----------gateway login响应-----------
    GATEWAY_LOGIN_RESPONSE(44),
    //-------重置密码-------
    RESET_PASSWORD(45),
    //--------通知网关更新主程序等--------
    NOTIFY_UPDATE_PROGRAM(46),
    NOTIFY_UPDATE_USER(47),
    NOTIFY_REBOOT(48),
    FETCH_FILE_REQUEST(49),
    FETCH_FILE_RESPONSE(50),
    NOTIFY_WIFI_INFO(51),
    REQUEST_WIFI_INFO(52),
    NOTIFY_WIFI_INVALID(53)
    ,
    DELETE_SUB_USER(54),
    MAIN_USER_UNREGISTER(55),
    SMART_DEVICE_LOGIN(56),
    SMART_DEVICE_LOGIN_RESPONSE(57),
    ACCESS_TOKEN(58),
    ACCESS_TOKEN_RESPONSE(59),
    COMMUNITY_ZONES_REQUEST(60),
    COMMUNITY_ZONES_RESPONSE(61),
    MY_ZONE_INFO_REQUEST(62),
    MY_ZONE_INFO_RESPONSE(63),
    OTHER_LOGIN_IN(77),
    //-------- 系统分析 begin -------------
    DOWN_GATEWAY_LOG(82),
    DOWN_GATEWAY_LOG_RESPONSE(83),
    // --------------最大值------------
    MAX_COMMAND(84);
    private final byte cmd;

    /**
     * Values are narrowed to a byte. All listed codes fit in 0..127 except UNKNOWN, which becomes
     * -1.
     */
    Command(int cmd) {
        this.cmd = (byte) cmd;
    }

    public byte getCmd() {
        return cmd;
    }

    /**
     * Linear scan over values(), which builds a new array on each call. The comparison is on the
     * signed byte.
     */
    public static Command cmd(byte cmd) {
        for (Command value : Command.values()) {
            if (value.cmd == cmd) {
                return value;
            }
        }
        return UNKNOWN;
    }
}
