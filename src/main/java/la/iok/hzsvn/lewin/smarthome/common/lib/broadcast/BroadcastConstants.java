/*
 * Holds the string keys of the in-app broadcast protocol. Most are Intent action names, and each
 * is also the command a handler reports, so createSystemBroadcast can add it to a receiver's
 * filter and route matching intents to that handler. Two are JSON keys rather than actions: the
 * content key names the Intent extra that carries the JSON text, and the param key names the
 * member inside it that holds the payload.
 */
package la.iok.hzsvn.lewin.smarthome.common.lib.broadcast;

public final class BroadcastConstants {

    /**
     * Each action value must be unique, because createSystemBroadcast keys handlers by this
     * string, and two handlers with the same value leave only the later one in the map.
     */
    public static final String BROAD_CAST_COMMAND_LAUNCH_FINISHED = "la.iok.hzsvn.lewin.smarthome.launch.finished";

    /**
     * The two boolean overloads of BroadcastUtils.broadcast send on this action, with a payload
     * holding success and, in one overload, message.
     */
    public static final String BROAD_CAST_COMMAND_SIMPLE_RESULT = "la.iok.hzsvn.lewin.smarthome.simpleResult";

    public static final String BROAD_CAST_COMMAND_REFRESH_AD_IMAGE = "la.iok.hzsvn.lewin.smarthome.refreshAdImage";

    public static final String BROAD_CAST_COMMAND_LOAD_AD_IMAGE_URL = "la.iok.hzsvn.lewin.smarthome.loadAdImageUrl";

    public static final String BROAD_CAST_COMMAND_LOAD_CONTROL_POINT = "la.iok.hzsvn.lewin.smarthome.loadControlPoint";

    public static final String BROAD_CAST_COMMAND_REFRESH_YS_ACCESS_TOKEN = "la.iok.hzsvn.lewin.smarthome.refreshYsAccessToken";

    public static final String BROAD_CAST_COMMAND_REQUEST_YS_APP_INFO = "la.iok.hzsvn.lewin.smarthome.requestYsAppInfo";

    public static final String BROAD_CAST_COMMAND_NOTIFY_WIFI_INFO = "la.iok.hzsvn.lewin.smarthome.notifyWifiInfo";

    public static final String BROAD_CAST_COMMAND_UPDATE_CAMERA = "la.iok.hzsvn.lewin.smarthome.updateCamera";

    public static final String BROAD_CAST_COMMAND_UPDATE_GATEWAY = "la.iok.hzsvn.lewin.smarthome.updateGateway";

    public static final String BROAD_CAST_COMMAND_REQUEST_GATEWAY = "la.iok.hzsvn.lewin.smarthome.requestGateway";

    public static final String BROAD_CAST_COMMAND_SEARCH_GATEWAY = "la.iok.hzsvn.lewin.smarthome.searchGateway";

    public static final String BROAD_CAST_COMMAND_SHOW_MAIN_ACTIVITY = "la.iok.hzsvn.lewin.smarthome.showMainActivity";

    public static final String BROAD_CAST_COMMAND_UPLOAD_CUSTOM_SCENE = "la.iok.hzsvn.lewin.smarthome.uploadCustomScene";

    public static final String BROAD_CAST_COMMAND_UPLOAD_AUTOMATION = "la.iok.hzsvn.lewin.smarthome.uploadAutomation";

    public static final String BROAD_CAST_COMMAND_UPLOAD_CUSTOM_SCENE_RESPONSE = "la.iok.hzsvn.lewin.smarthome.uploadCustomSceneResponse";

    public static final String BROAD_CAST_COMMAND_UPLOAD_AUTOMATION_RESPONSE = "la.iok.hzsvn.lewin.smarthome.uploadAutomationResponse";

    public static final String BROAD_CAST_COMMAND_DELETE_CUSTOM_SCENE = "la.iok.hzsvn.lewin.smarthome.deleteCustomScene";

    public static final String BROAD_CAST_COMMAND_DELETE_AUTOMATION = "la.iok.hzsvn.lewin.smarthome.deleteAutomation";

    public static final String BROAD_CAST_COMMAND_DOWNLOAD_CUSTOM_SCENE = "la.iok.hzsvn.lewin.smarthome.downloadCustomScene";

    public static final String BROAD_CAST_COMMAND_DOWNLOAD_AUTOMATION = "la.iok.hzsvn.lewin.smarthome.downloadAutomation";

    /**
     * Matching is done on the value, which ends in gateway, not on the constant's name.
     */
    public static final String BROAD_CAST_COMMAND_GATEWAY_INFO = "la.iok.hzsvn.lewin.smarthome.gateway";

    public static final String BROAD_CAST_COMMAND_CUSTOM_SCENE_UPDATED = "la.iok.hzsvn.lewin.smarthome.customSceneUpdated";

    public static final String BROAD_CAST_COMMAND_CUSTOM_SCENE_CONTROL = "la.iok.hzsvn.lewin.smarthome.customSceneControl";

    public static final String BROAD_CAST_COMMAND_AUTOMATION_UPDATED = "la.iok.hzsvn.lewin.smarthome.automationUpdated";

    public static final String BROAD_CAST_COMMAND_AUTOMATION_CHANGE_ENABLE = "la.iok.hzsvn.lewin.smarthome.automationChangeEnable";

    public static final String BROAD_CAST_COMMAND_SEND_TIMEOUT = "la.iok.hzsvn.lewin.smarthome.sendTimeout";

    public static final String BROAD_CAST_COMMAND_SEND_QUEUE_FULL = "la.iok.hzsvn.lewin.smarthome.sendQueueFull";

    public static final String BROAD_CAST_COMMAND_SEND_FAIL = "la.iok.hzsvn.lewin.smarthome.sendFail";

    public static final String BROAD_CAST_COMMAND_CONNECT_FAIL = "la.iok.hzsvn.lewin.smarthome.connectFail";

    public static final String BROAD_CAST_COMMAND_CONNECT_NOT_AVAILABLE = "la.iok.hzsvn.lewin.smarthome.connectNotAvailable";

    public static final String BROAD_CAST_COMMAND_LOGIN = "la.iok.hzsvn.lewin.smarthome.login";

    public static final String BROAD_CAST_COMMAND_LOGIN_AGAIN = "la.iok.hzsvn.lewin.smarthome.loginAgain";

    public static final String BROAD_CAST_COMMAND_LOGOUT = "la.iok.hzsvn.lewin.smarthome.logout";

    public static final String BROAD_CAST_COMMAND_REGISTER = "la.iok.hzsvn.lewin.smarthome.register";

    public static final String BROAD_CAST_COMMAND_CANCEL_ACCOUNT = "la.iok.hzsvn.lewin.smarthome.cancelAccount";

    /**
     * Receivers match on the value, which reads cancelSubAccount and differs from the constant's
     * name.
     */
    public static final String BROAD_CAST_COMMAND_DELETE_SUB_ACCOUNT = "la.iok.hzsvn.lewin.smarthome.cancelSubAccount";

    public static final String BROAD_CAST_COMMAND_MODIFY_USER = "la.iok.hzsvn.lewin.smarthome.modifyUser";

    public static final String BROAD_CAST_COMMAND_RESET_PASSWORD = "la.iok.hzsvn.lewin.smarthome.resetPassword";

    public static final String BROAD_CAST_COMMAND_CLIENT_INFO_RESPONSE = "la.iok.hzsvn.lewin.smarthome.clientInfoResponse";

    public static final String BROAD_CAST_COMMAND_DOWNLOAD_FILE = "la.iok.hzsvn.lewin.smarthome.downloadFile";

    public static final String BROAD_CAST_COMMAND_DOWNLOAD_COMPLTE = "la.iok.hzsvn.lewin.smarthome.downloadComplete";

    public static final String BROAD_CAST_COMMAND_FETCH_CLIENT_INFO = "la.iok.hzsvn.lewin.smarthome.fetchClientInfo";

    public static final String BROAD_CAST_COMMAND_RESTART = "la.iok.hzsvn.lewin.smarthome.restart";

    /**
     * This is a JSON member name, not an action. BroadcastUtils stores the payload under it, and
     * both getParam methods read it back.
     */
    public static final String BROAD_CAST_COMMAND_PARAM_KEY = "param";

    public static final String BROAD_CAST_COMMAND_CONTROL_POINT_CONTROL = "la.iok.hzsvn.lewin.smarthome.controlPointControl";

    public static final String BROAD_CAST_COMMAND_DEVICE_CONTROL = "la.iok.hzsvn.lewin.smarthome.deviceControl";

    /**
     * This names the Intent extra that holds the whole JSON object as a string. A broadcast sent
     * without it reaches processCommand with a null object.
     */
    public static final String BROAD_CAST_CONTENT_KEY = "data";

}
