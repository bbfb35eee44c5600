/*
 * Shared constants with no behavior of their own. They cover Chinese display labels for weekdays
 * (Monday first), repeat choices and six comparison relations, where the array order is the index
 * a caller reads. There is an RSA public key string and two non-final switches, SECURITY and
 * UDP_SECURITY, which any code can reassign at runtime. Also here are preference key names and
 * sync status codes 0, 1 and 2. The rest are directory names, role strings and platform device
 * types, each kept as a Chinese name with an English twin on the line after it.
 */
package la.iok.hzsvn.lewin.smarthome.common;

/**
 * 常量类
 */
public class Constants {
    /** 星期(中文) */
    public static final String[] WEEK = {"一", "二", "三", "四", "五", "六", "日"};
    /** 重复自动 */
    public static final String[] REPEAT_AUTO = {"不重复", "重复"};
    /** 数值关系 */
    public static final String[] VALUES_RANGE = {"不等于", "等于", "小于", "小于或等于", "大于", "大于或等于"};

    /** RSA公钥 */
    public static String RSA_PUB_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC8ROMPVunUOjEp04fFGM4av+tu\n7Yo5O1DXuoVEFSmHwkmN0eqh9obIUhzlZ4vr2SCxWlf+wBg0sUODdnf2lAM2NegX\nfUNUErLmsTbAfYVcS/wgk5KVzSw/KHJx2NkgE25T8giXUrmHmralrSptSAEjEWs0\n5QqR0JlJoiK+h0y8oQIDAQAB";
    /** 进行安全控制 */
    public static boolean SECURITY = true;
    /** UDP 进行安全控制 */
    public static boolean UDP_SECURITY = false;

    /** 系统值 */
    /** 用户输入引导协议 */
    public static final String SHARED_PREFERENCE_KEY_AGREEMENT = "share.agreement";
    /** 上次选择的控制点类型 */
    public static final String SHARED_PREFERENCE_KEY_CONTROL_POINT = "share.controlPoint";

    /** 常量 */

    /** 平台类型-设备种类-灯光 */
    public static final String DEVCE_TYPE_LIGHT = "灯光";
    /**
     * English twin of DEVCE_TYPE_LIGHT (the name is spelled that way); code that compares device
     * types must use the same language on both sides.
     */
    public static final String DEVCE_TYPE_LIGHT_EN = "Light";
    /** 平台类型-设备种类-窗帘 */
    public static final String DEVICE_TYPE_CURTAIN = "窗帘";
    /**
     * English twin of DEVICE_TYPE_CURTAIN, placed directly after the Chinese name it pairs with.
     */
    public static final String DEVICE_TYPE_CURTAIN_EN = "Curtain";
    /** 平台类型-设备种类-智能卷帘门 */
    public static final String DEVICE_TYPE_DOOR = "卷帘门";
    /**
     * English twin of DEVICE_TYPE_DOOR; the value has a space in it, so it must be matched as a
     * whole string.
     */
    public static final String DEVICE_TYPE_DOOR_EN = "Rolling Door";
    /** 平台类型-设备种类-地暖 */
    public static final String DEVICE_TYPE_HEATER = "地暖";
    /**
     * English twin of DEVICE_TYPE_HEATER, kept next to its Chinese name so the two change
     * together.
     */
    public static final String DEVICE_TYPE_HEATER_EN = "Heater";
    /** 平台类型-设备种类-空调 */
    public static final String DEVICE_TYPE_AC = "空调";
    /**
     * English twin of DEVICE_TYPE_AC; "AC" is an exact string, so matching is case-sensitive.
     */
    public static final String DEVICE_TYPE_AC_EN = "AC";
    /** 平台类型-设备种类-新风 */
    public static final String DEVICE_TYPE_VENTILATION = "新风";
    /**
     * English twin of DEVICE_TYPE_VENTILATION, whose value is MAU rather than the constant's own
     * name.
     */
    public static final String DEVICE_TYPE_VENTILATION_EN = "MAU";
    /** 平台类型-设备种类-五恒系统 */
    public static final String DEVICE_TYPE_CONSTANT = "五恒系统";
    /**
     * English twin of DEVICE_TYPE_CONSTANT, holding a multi-word value.
     */
    public static final String DEVICE_TYPE_CONSTANT_EN = "Constant System";
    /** 平台类型-设备种类-布撤防设备 */
    public static final String DEVICE_TYPE_DEFENCE = "布撤防设备";
    /**
     * English twin of DEVICE_TYPE_DEFENCE; the value is spelled "Defense" while the constant name
     * uses "DEFENCE".
     */
    public static final String DEVICE_TYPE_DEFENCE_EN = "Defense Device";
    /** 平台类型-设备种类-OPPO蓝光 */
    public static final String DEVICE_TYPE_OPPOBL = "OPPO蓝光";
    /**
     * English twin of DEVICE_TYPE_OPPOBL, which keeps the brand name in both languages.
     */
    public static final String DEVICE_TYPE_OPPOBL_EN = "OPPO Player";
    /** 平台类型-设备种类-小米盒子 */
    public static final String DEVICE_TYPE_MIBOX = "小米盒子";
    /**
     * English twin of DEVICE_TYPE_MIBOX, written in capitals.
     */
    public static final String DEVICE_TYPE_MIBOX_EN = "MI BOX";
    /** 平台类型-设备种类-功放*/
    public static final String DEVICE_TYPE_PA = "功放";
    /**
     * English twin of DEVICE_TYPE_PA; both the value and the name are the short form PA.
     */
    public static final String DEVICE_TYPE_PA_EN = "PA";
    /** 平台类型-设备种类-音乐*/
    public static final String DEVICE_TYPE_MUSIC = "音乐";
    /**
     * English twin of DEVICE_TYPE_MUSIC.
     */
    public static final String DEVICE_TYPE_MUSIC_EN = "Music";
    /** 平台类型-设备种类-环境*/
    public static final String DEVICE_TYPE_ENVIRONMENT = "环境";
    /**
     * English twin of DEVICE_TYPE_ENVIRONMENT, shortened to ENV in capitals.
     */
    public static final String DEVICE_TYPE_ENVIRONMENT_EN = "ENV";
    /** 平台类型-设备种类-视频*/
    public static final String DEVICE_TYPE_VIDEO = "电视";
    /**
     * English twin of DEVICE_TYPE_VIDEO; the Chinese value of that constant is 电视, not a
     * word-for-word match of "Video".
     */
    public static final String DEVICE_TYPE_VIDEO_EN = "Video";
    /** 平台类型-设备种类-场景*/
    public static final String DEVICE_TYPE_SCENE = "场景";
    /**
     * English twin of DEVICE_TYPE_SCENE.
     */
    public static final String DEVICE_TYPE_SCENE_EN = "Scene";
    /** 平台类型-设备种类-智能插座*/
    public static final String DEVICE_TYPE_SMART_SOCKET = "智能插座";
    /**
     * English twin of DEVICE_TYPE_SMART_SOCKET, the last pair in the list.
     */
    public static final String DEVICE_TYPE_SMART_SOCKET_EN = "Smart Socket";

    /** 摄像头vuid */
    public static final String CAMERA_VUID_KEY = "cameraVUid";  //1.摄像头vuid
    /** 记住绑定的摄像头 */
    public static final String REMEMBER_BIND_CAMERA_KEY = "rememberBindCamera";
    /** 选中标签资源对应ID  */
    public static final String SELECTED_LABEL_KEY = "selectedLabelResourceId";
    /** 版本更新提示 */
    public static final String VERSION_UPDATE_PROMPT_KYE = "versionUpdatePrompt";
    /** 记住用户登录信息 */
    public static final String REMEMBER_INFO_KEY = "rememberInfo";
    /** 记住摄像头密码  */
    public static final String REMEMBER_CAMERA_PSW_KEY = "rememberCameraPassword";
    /** 用户角色 */
    public static final String USER_ROLE_KEY = "userRole";
    /** 自定义情景动作 */
    public static final String CUSTOM_SCENE_ACTION_KEY = "customSceneAction";
    /** 用户全名 */
    public static final String USER_FULL_NAME_KEY = "userFullName";
    /** 用户名称 */
    public static final String USER_NAME_KEY = "userName";
    /** 用户配置信息 */
    public static final String REMEMBER_USERS_INFO_KEY = "rememberUsersInfo";
    /** 防区设备文件名 */
    public static final String ZONE_DEVICE_FILE_NAME = "zones.ini";
    /** 用于存储防区设备字段 */
    public static final String SHARED_PREFERENCE_KEY_ZONE_DEVICE = "zoneDevice";
    /** 用于表示设备同步包含无效项 */
    public static final int SYNC_STATUS_CONTAIN_INVALID = 2;
    /** 用于表示设备同步成功 */
    public static final int SYNC_STATUS_SYNC_SUCCESS = 1;
    /** 用于表示设备未同步 */
    public static final int SYNC_STATUS_UN_SYNC = 0;
    /** 控制点文件夹*/
    public static final String CONTROL_POINT_DIR_NAME = "controlPoint";
    /** 插件文件夹*/
    public static final String PLUGINS_DIR_NAME = "plugin";
    /** 插件文件夹Key*/
    public static final String PLUGINS_DIR_KEY = "pluginsDir";
    /** 当前网络状态 */
    public static final String WIFI_STATUS = "wifiStatus";
    /** 联动ID */
    public static final String AUTOMATION_ID_KEY = "automationId";
    /** 自定义情景ID */
    public static final String CUSTOM_SCENE_ID_KEY = "customSceneId";
    /** 平台类型Key */
    public static final String DEVICE_TYPE_KEY = "deviceType";
    /** 平台类型Key(英文) */
    public static final String DEVICE_TYPE_EN_KEY = "deviceTypeEN";
    /** 联动-设备条件ID */
    public static final String AUTOMATION_DEVICE_CONDITION = "automationDeviceCondition";
    /** 联动-定时条件ID */
    public static final String AUTOMATION_SCHEDULE_CONDITION = "automationScheduleCondition";
    /** 权限 1.增加子账户*/
    public static final String AUTHORITY_ADD_SUB_ACCOUNT = "add_sub_account";// 权限 1.增加子账户
    /** 权限 2.用户账户（超级用户,管理员）*/
    public static final String USER_ROLE_USER_ACCOUNT = "user_account"; // 权限 2.用户账户（超级用户,管理员）
    /** 权限 3.子账户（普通用户） */
    public static final String USER_ROLE_SUB_ACCOUNT = "sub_account"; // 权限 3.子账户（普通用户）
}
