package la.iok.hzsvn.lewin.smarthome.common;

/**
 * 广播常量
 *
 */
public final class BroadcastConstants {
    /** 广播命令--交互出错 */
    public static final String BROAD_CAST_COMMAND_SEND_FAIL = "la.iok.hzsvn.lewin.smarthome.sendFail";
    /** 广播命令--发送超时 */
    public static final String BROAD_CAST_COMMAND_SEND_TIMEOUT = "la.iok.hzsvn.lewin.smarthome.sendTimeout";
    /** 广播命令--登录 */
    public static final String BROAD_CAST_COMMAND_LOGIN = "la.iok.hzsvn.lewin.smarthome.login";
    /** 广播命令--重新登陆 */
    public static final String BROAD_CAST_COMMAND_LOGIN_AGAIN = "la.iok.hzsvn.lewin.smarthome.loginAgain";
    /** 广播命令--注册 */
    public static final String BROAD_CAST_COMMAND_REGISTER = "la.iok.hzsvn.lewin.smarthome.register";
    /** 广播命令--销户 */
    public static final String BROAD_CAST_COMMAND_CANCEL_ACCOUNT = "la.iok.hzsvn.lewin.smarthome.cancelAccount";
    /** 广播命令--重置密码 */
    public static final String BROAD_CAST_COMMAND_RESET_PASSWORD = "la.iok.hzsvn.lewin.smarthome.resetPassword";
    /** 广播命令--修改用户 */
    public static final String BROAD_CAST_COMMAND_MODIFY_USER = "la.iok.hzsvn.lewin.smarthome.modifyUser";
    /** 广播命令--删除子账户 */
    public static final String BROAD_CAST_COMMAND_DELETE_SUB_ACCOUNT = "la.iok.hzsvn.lewin.smarthome.deleteSubAccount";
    /** 广播命令--注销 */
    public static final String BROAD_CAST_COMMAND_LOGOUT = "la.iok.hzsvn.lewin.smarthome.logout";
    /** 广播命令--网关信息 */
    public static final String BROAD_CAST_COMMAND_GATEWAY_INFO = "la.iok.hzsvn.lewin.smarthome.gateway";
    /** 广播命令--更新网关 */
    public static final String BROAD_CAST_COMMAND_UPDATE_GATEWAY = "la.iok.hzsvn.lewin.smarthome.updateGateway";
    /** 广播命令--请求网关 */
    public static final String BROAD_CAST_COMMAND_REQUEST_GATEWAY = "la.iok.hzsvn.lewin.smarthome.requestGateway";
    /** 广播命令--搜索到网关 */
    public static final String BROAD_CAST_COMMAND_SEARCH_GATEWAY = "la.iok.hzsvn.lewin.smarthome.searchGateway";
    /** 广播命令--获取客户端信息 */
    public static final String BROAD_CAST_COMMAND_FETCH_CLIENT_INFO = "la.iok.hzsvn.lewin.smarthome.fetchClientInfo";
    /** 广播命令--广播连接时无网关可用 */
    public static final String BROAD_CAST_COMMAND_CONNECT_NOT_AVAILABLE = "la.iok.hzsvn.lewin.smarthome.connectNotAvailable";
    /** 广播命令--广播连接失败 */
    public static final String BROAD_CAST_COMMAND_CONNECT_FAIL = "la.iok.hzsvn.lewin.smarthome.connectFail";
    /** 广播命令--更新摄像头 */
    public static final String BROAD_CAST_COMMAND_UPDATE_CAMERA = "la.iok.hzsvn.lewin.smarthome.updateCamera";
    /** 广播命令--重启 */
    public static final String BROAD_CAST_COMMAND_RESTART = "la.iok.hzsvn.lewin.smarthome.restart";
    /** 广播命令--通知WiFi信息 */
    public static final String BROAD_CAST_COMMAND_NOTIFY_WIFI_INFO = "la.iok.hzsvn.lewin.smarthome.notifyWifiInfo";
    /** 广播命令--上传情景 */
    public static final String BROAD_CAST_COMMAND_UPLOAD_CUSTOM_SCENE = "la.iok.hzsvn.lewin.smarthome.uploadCustomScene";
    /** 广播命令--情景控制 */
    public static final String BROAD_CAST_COMMAND_CUSTOM_SCENE_CONTROL = "la.iok.hzsvn.lewin.smarthome.customSceneControl";
    /** 广播命令--下载联动 */
    public static final String BROAD_CAST_COMMAND_DOWNLOAD_AUTOMATION = "la.iok.hzsvn.lewin.smarthome.downloadAutomation";
    /** 广播命令--联动启用状态改变 */
    public static final String BROAD_CAST_COMMAND_AUTOMATION_CHANGE_ENABLE = "la.iok.hzsvn.lewin.smarthome.automationChangeEnable";
    /** 广播命令--删除联动  */
    public static final String BROAD_CAST_COMMAND_DELETE_AUTOMATION = "la.iok.hzsvn.lewin.smarthome.deleteAutomation";
    /** 广播命令--更新联动完成  */
    public static final String BROAD_CAST_COMMAND_AUTOMATION_UPDATED = "la.iok.hzsvn.lewin.smarthome.automationUpdated";
    /** 广播命令--云端返回联动  */
    public static final String BROAD_CAST_COMMAND_UPLOAD_AUTOMATION_RESPONSE = "la.iok.hzsvn.lewin.smarthome.uploadAutomationResponse";

    /** 广播命令--云端返回私有情景  */
    public static final String BROAD_CAST_COMMAND_UPLOAD_CUSTOM_SCENE_RESPONSE = "la.iok.hzsvn.lewin.smarthome.uploadCustomSceneResponse";

    /** 广播命令--下载文件  */
    public static final String BROAD_CAST_COMMAND_DOWNLOAD_FILE = "la.iok.hzsvn.lewin.smarthome.downloadFile";
    /** 广播命令--下载文件完成  */
    public static final String BROAD_CAST_COMMAND_DOWNLOAD_COMPLTE = "la.iok.hzsvn.lewin.smarthome.downloadComplete";
    /** 广播命令--下载情景 */
    public static final String BROAD_CAST_COMMAND_DOWNLOAD_CUSTOM_SCENE = "la.iok.hzsvn.lewin.smarthome.downloadCustomScene";
    /** 广播命令--删除情景 */
    public static final String BROAD_CAST_COMMAND_DELETE_CUSTOM_SCENE = "la.iok.hzsvn.lewin.smarthome.deleteCustomScene";
    /** 广播命令--情景配置更新  */
    public static final String BROAD_CAST_COMMAND_CUSTOM_SCENE_UPDATED = "la.iok.hzsvn.lewin.smarthome.customSceneUpdated";
    /** 广播命令--请求终端返回社区区域  */
    public static final String BROAD_CAST_COMMAND_COMMUNITY_ZONES_REQUEST = "la.iok.hzsvn.lewin.smarthome.communityZonesRequest";
    /** 广播命令--请求终端返回我的区域信息  */
    public static final String BROAD_CAST_COMMAND_MY_ZONE_INFO_REQUEST = "la.iok.hzsvn.lewin.smarthome.myZoneInfoRequest";

    /** 广播命令--布防更新 */
    public static final String BROAD_CAST_COMMAND_DEFENCE_UPDATED = "la.iok.hzsvn.lewin.smarthome.defenceUpdated";
    /** 广播命令--发送队列已满 */
    public static final String BROAD_CAST_COMMAND_SEND_QUEUE_FULL = "la.iok.hzsvn.lewin.smarthome.sendQueueFull";
    /** 广播命令--返回客户端信息 */
    public static final String BROAD_CAST_COMMAND_CLIENT_INFO_RESPONSE = "la.iok.hzsvn.lewin.smarthome.clientInfoResponse";

    /** 广播命令--控制点获取 */
    public static final String BROAD_CAST_COMMAND_LOAD_CONTROL_POINT = "la.iok.hzsvn.lewin.smarthome.loadControlPoint";
    /** 广播命令--控制点控制 */
    public static final String BROAD_CAST_COMMAND_CONTROL_POINT_CONTROL = "la.iok.hzsvn.lewin.smarthome.controlPointControl";
    /** 广播命令--设备控制 */
    public static final String BROAD_CAST_COMMAND_DEVICE_CONTROL = "la.iok.hzsvn.lewin.smarthome.deviceControl";

    /** 广播命令--更新广告图片 */
    public static final String BROAD_CAST_COMMAND_REFRESH_AD_IMAGE = "la.iok.hzsvn.lewin.smarthome.refreshAdImage";
    /** 广播命令--启动完成 */
    public static final String BROAD_CAST_COMMAND_LAUNCH_FINISHED = "la.iok.hzsvn.lewin.smarthome.launch.finished";
    /** 广播命令--显示主界面 */
    public static final String BROAD_CAST_COMMAND_SHOW_MAIN_ACTIVITY = "la.iok.hzsvn.lewin.smarthome.showMainActivity";
    /** 广播命令--加载广告图片网址 */
    public static final String BROAD_CAST_COMMAND_LOAD_AD_IMAGE_URL = "la.iok.hzsvn.lewin.smarthome.loadAdImageUrl";
    /** 广播命令--请求获取萤石APP信息  */
    public static final String BROAD_CAST_COMMAND_REQUEST_YS_APP_INFO = "la.iok.hzsvn.lewin.smarthome.requestYsAppInfo";
    /** 广播命令--刷新萤石accessToken  */
    public static final String BROAD_CAST_COMMAND_REFRESH_YS_ACCESS_TOKEN = "la.iok.hzsvn.lewin.smarthome.refreshYsAccessToken";
}
