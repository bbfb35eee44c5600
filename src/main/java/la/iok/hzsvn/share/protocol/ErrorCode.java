/*
 * Defines the fixed set of protocol and business error codes, each pairing a numeric code with a
 * Chinese message that may be a format template. A received integer is turned back into a constant
 * through toEnum, which falls back to UNKNOWN for any code not declared here. The number and the
 * template are read back through the two getters that ErrorCodeExceptionAssert requires. Each
 * constant holds only final fields, which the constructor sets once.
 */
package la.iok.hzsvn.share.protocol;

import la.iok.hzsvn.share.ast.ErrorCodeExceptionAssert;

/**
 * Codes run from 0 upward in declaration order, and -1 belongs to UNKNOWN. A new constant needs a
 * number not already used, because toEnum returns the first constant whose code matches, so a
 * duplicate would hide the later one.
 */
public enum ErrorCode implements ErrorCodeExceptionAssert {
    // 整体错误
    OK(0, "成功"),
    /**
     * Codes 1 to 7 carry plain messages with no format specifiers, so their text never depends on
     * arguments.
     */
    GATEWAY_OFFLINE(1, "网关不在线"),
    PUSH_CLIENT_FAILURE(2, "客户端推送失败"),
    ROUTER_CHANGE(3, "路由发生了改变"),
    DISPATCH_ERROR(4, "消息分发失败"),
    UNSUPPORTED_CMD(5, "不支持的命令"),
    SESSION_EXPIRED(6, "会话超时"),
    INVALID_DEVICE(7, "非法设备"),

    // begin:  数据包错误
    PACKET_START_ERROR(8, "数据包起始码[0x%04X]错误,应该为[0x%04X]"),
    /**
     * The %02X specifier takes an integer and prints at least two upper-case hex digits. If this
     * template is passed to String.format, a version of 5 reads as 0x05, while the %04X start-code
     * template above renders the same value as 0x0005.
     */
    PACKET_VERSION_ERROR(9, "数据包版本号[0x%02X]错误,最大只能是[0x%02X]"),
    FUN_CODE_RANGE_ERROR(10, "功能码[0x%02X]范围错误,必须小于[0x%02X]"),
    BODY_EMPTY_ERROR(11, "数据包的内容为空"),
    BODY_LESS_MIN(12, "数据包内容小于最小值"),
    /**
     * Both slots expect integers in argument order: the received body length first, then the
     * length the header declares. For example, 0x10 and 0x20 render as [0x0010] and [0x0020].
     */
    BODY_LENGTH_ERROR(13, "数据内容长度[0x%04X]与头部指定长度[0x%04X]不一致"),
    BODY_TOO_LONG_ERROR(14, "数据内容长度[0x%04X]超过最大值[0x%04X]"),
    /**
     * The computed checksum fills the first slot and the received one the second. With
     * String.format, passing a non-integer to an %X specifier throws
     * IllegalFormatConversionException.
     */
    CRC_INCONSISTENT_ERROR(15, "校验码计算结果[0x%04X]与接收内容[0x%04X]不一致"),
    // end:    数据包错误

    // begin:  注册业务的错误码
    REGISTER_EMPTY(16, "注册人不能为空"),
    REGISTER_TIME_ERROR(17, "注册时间错误:%s"),
    UPLOAD_TIME_ERROR(18, "上传时间错误:%s"),
    MAC_ADDRESS_EMPTY(19, "网关地址为空"),
    MAC_ADDRESS_DUPLICATE(20, "Mac地址重复"),

    LOGIN_TIME_ERROR(21, "登录时间错误:%s"),
    GATEWAY_NOT_REGISTERED_ERROR(22, "设备[%s]未注册"),

    // begin:  设备用户业务的错误码
    USER_NAME_EMPTY(23, "用户名为空"),
    USER_NAME_ERROR(24, "原用户名错误"),
    SOURCE_PWD_ERROR(25, "原密码错误"),
    /**
     * The two %d slots take the actual length and then the required length. For example, 5 and 8
     * produce "密码长度[5]错误,必需是[8]位字符".
     */
    PWD_LENGTH_ERROR(26, "密码长度[%d]错误,必需是[%d]位字符"),
    MAC_ADDRESS_ERROR(27, "网关地址错误"),
    CLOUD_TIME_OUT(28, "云端响应超时"),
    GATEWAY_REGISTERED_USER(29, "网关已经入户"),
    USER_NAME_REGISTERED(30, "用户名[%s]已经注册"),
    // end:设备用户业务的错误码

    // begin: 用户业务的错误码
    LOGIN_USER_NAME_EMPTY(31, "登录用户名为空"),
    LOGIN_USER_PASSWORD_EMPTY(32, "登录密码为空"),
    USER_NAME_NOT_REGISTERED(33, "用户名未注册"),
    LOGIN_PASSWORD_ERROR(34, "登录密码错误"),
    USER_NAME_LENGTH_ERROR(35, "用户名长度太长"),
    AES_KEY_LENGTH_ERROR(36, "AES密钥长度错误"),
    CLIENT_TYPE_ERROR(37, "非法的客户端类型"),
    CONTROL_POINT_URL_EMPTY_ERROR(38, "下载点位文件URL为空"),
    USER_NAME_NOT_BIND_GATEWAY(39, "用户未与网关绑定"),
    USER_NAME_NOT_LOGIN(40, "用户未登录"),
    LOGIN_USER_NAME_ERROR(41, "登录用户名错误"),
    MIN_VERSION_CODE_ERROR(42, "最小客户端版本需要大于0"),
    VERSION_NAME_EMPTY_ERROR(43, "客户端版本不能为空"),
    INSTALL_URL_EMPTY_ERROR(44, "客户端安装程序URL不能为空"),

    // 场景业务的错误码
    CUSTOM_SCENE_EMPTY_ERROR(45, "场景不能为空"),
    CUSTOM_SCENE_ACTION_EMPTY_ERROR(46, "场景动作不能为空"),
    CUSTOM_SCENE_DELETED_ERROR(47, "场景[id:%d]已经被删除"),
    /**
     * The scene id comes first and the resident id second; swapping them swaps the ids in the
     * text.
     */
    CUSTOM_SCENE_ACCESS_DENIED_ERROR(48, "场景[id:%d]不属于住户[id:%d]"),
    // 自动化业务的错误码
    AUTOMATION_EMPTY_ERROR(49, "自动化不能为空"),
    AUTOMATION_ACTION_EMPTY_ERROR(50, "自动化动作不能为空"),
    AUTOMATION_CONDITION_EMPTY_ERROR(51, "自动化条件不能为空"),
    AUTOMATION_DELETED_ERROR(52, "自动化[id:%d]已经被删除"),
    AUTOMATION_ACCESS_DENIED_ERROR(53, "自动化[id:%d]不属于用户[id:%d]"),
    AUTOMATION_ENABLE_INVALID_ERROR(54, "自动化启用参数[%s]异常"),
    // end:    自动化业务的错误码

    @Deprecated
    GATEWAY_NOT_BIND_SUB_ACCOUNT_ERROR(55,"网关未创建子账号"),
    GET_SUB_ACCESS_TOKEN_ERROR(56,"获取子账号访问令牌失败"),
    SUB_ACCOUNT_ID_ERROR(57,"子账号id非法"),
    ACCESS_TOKEN_EMPTY_ERROR(58,"访问令牌不能为空"),
    ZONE_DEVICE_NOT_CONFIG_ERROR(59, "住户未配置区域设备配置文件"),
    ZONE_DEVICE_URL_EMPTY_ERROR(60, "区域设备配置文件URL为空"),
    PLUGIN_NOT_EXIST_ERROR(61, "插件不存在"),
    PLUGIN_URL_EMPTY_ERROR(62, "插件文件URL为空"),
    SUB_ACCOUNT_DELETED_ERROR(63, "子账号已经被删除"),
    EMPTY_AD_IMAGE_ERROR(64, "广告图片为空"),

    // 数据包的业务处理错误
    GATEWAY_NOT_LOGIN_ERROR(65, "网关未登录"),
    ONLY_GATEWAY_SEND_COMMAND_ERROR(66, "只接受网关发送此命令"),
    ROLE_NOT_INITIALIZED(67, "角色[%s]未初始化"),
    ADD_USER_ACCOUNT_AUTHORITY_DENIED(68, "不具备添加用户账号的权限"),
    ADD_PROJECT_ACCOUNT_AUTHORITY_DENIED(69, "不具备添加工程账号的权限"),
    ADD_SUB_ACCOUNT_AUTHORITY_DENIED(70, "不具备添加用户子账号的权限"),
    MANAGER_ACCOUNT_NOT_EXIST(71, "管理者账号不存在"),
    INVALID_USER_MANAGER_ERROR(72, "用户管理者不一致"),
    USER_HAS_LOWWER_LEVEL_USER(73, "用户包含下级用户"),
    MANAGER_EMPTY_ERROR(74, "管理者信息不能为空"),
    USER_ROLE_EMPTY_ERROR(75, "用户角色不能为空"),
    USER_ROLE_INVALID_ERROR(76, "用户角色错误"),
    REGISTER_USER_NOT_EXIST_ERROR(77, "注册用户不存在"),
    REGISTER_GATEWAY_AUTH_DENIED(78, "用户必须拥有注册网关的权限"),
    GATEWAY_HAS_NOT_MANAGER_ERROR(79, "网关没有管理者"),
    GATEWAY_CANCEL_MANAGER_DENIED(80, "用户无法取消网关的管理"),
    GATEWAY_HAS_MANAGER_ERROR(81, "网关已有管理者[%s]"),
    USER_HAS_MANAGER_ERROR(82, "用户[%s]已由[%s]管理"),
    USER_HAS_NOT_MANAGER_ERROR(83, "用户没有管理者"),
    USER_CANCEL_MANAGER_DENIED(84, "只能取消自己管理的用户"),
    LOGIN_USER_NOT_EXIST(85, "登录用户不存在"),
    GATEWAY_MANAGE_AUTH_DENIED(86, "不具备网关的管理权限"),
    GATEWAY_SWITCH_CONTROL_POINT_ERROR(87, "切换网关绑定点位失败"),
    ONLY_USER_CAN_GET_YS_ACCOUNT(88, "只有用户才能获取萤石子账号"),
    USER_NOT_BIND_SUB_ACCOUNT_ERROR(89, "用户未创建子账号"),
    GATEWAY_APP_NOT_UPLOADED_ERROR(90, "网关应用程序文件未上传"),
    DECODE_PARAM_ERROR(91, "解析参数失败"),
    ONLY_USER_AND_SUB_ACCOUNT_CAN_LOGIN(92, "只有用户及其子账号才能登录"),
    ONLY_PROJECT_AND_ADMIN_CAN_LOGIN(93, "只有管理员和工程人员才能登录"),
    INVALID_CLIENT(94, "非法的客户端"),
    INVALID_TOKEN(95, "非法token,禁止访问"),
    AUTHORIZE_FAILED(96, "授权失败,禁止访问"),
    ONLY_GATEWAY_SYN_STATUS(97, "只接收网关的上传状态命令"),
    INVALID_MAC_ADDRESS(98, "MAC地址非法"),
    WIFI_INFO_NOT_EXIST(99, "用户未保存wifi信息"),
    WIFI_INFO_NOT_CORRESPOND_TO_MAC_ADDRESS(100, "wifi信息与网关不匹配"),
    WIFI_INFO_INVALID(101, "wifi密码错误"),
    DELETE_SUB_USER_DENIED(102, "不具备删除用户子账号的权限"),
    SUB_USER_DELETED(103, "用户子账号已经被删除"),
    USER_PASSWORD_ERROR(104, "用户密码错误"),
    ONLY_MAIN_USER_CAN_UNREGISTER(105, "只能注销用户主账号"),

    /**
     * Shares its message text with GATEWAY_NOT_REGISTERED_ERROR but has its own code, 106, so only
     * getCode tells the two apart.
     */
    DEVICE_NOT_REGISTERED_ERROR(106, "设备[%s]未注册"),
    DEVICE_HAS_MANAGER_ERROR(107, "设备已由[%s]管理"),
    DEVICE_HAS_NOT_MANAGER_ERROR(108, "设备没有管理者"),
    DEVICE_CANCEL_MANAGER_DENIED(109, "用户无法取消设备的管理"),
    REGISTER_DEVICE_AUTH_DENIED(110, "用户必须拥有注册设备的权限"),
    DEVICE_OFFLINE(111, "设备不在线"),

    DEVICE_MANAGE_AUTH_DENIED(112, "不具备设备[%s]的管理权限"),
    DEVICE_PACKET_NOT_UPLOADED_ERROR(113, "设备更新程序包文件未上传"),
    DEVICE_NOT_LOGIN_ERROR(114, "设备未登录"),
    APP_PACKAGE_MANAGE_AUTH_DENIED(115, "不具备APP程序包管理权限"),
    DEVICE_ID_NULL_ERROR(116, "设备id不能为空"),
    DEVICE_NUM_NULL_ERROR(117, "设备号不能为空"),

    DEVICE_NOT_BELONG_TO_USER(118, "设备[id:%s]不属于住户[id:%s]"),
    PARENT_ZONE_ID_NULL_ERROR(119, "父区域不能为空"),
    SN_BLANK_ERROR(120, "编号不能为空"),
    ADMIN_AUTH_REQUIRED(121, "需要管理员权限"),
    ZONE_WITH_ID_NOT_FOUND(122, "id为[%s]的区域未找到"),
    SELECT_COMMUNITY_TO_IMPORT(123, "请选择小区进行导入"),
    USER_NOT_BELONG_ANY_ZONE(124, "用户[%s]不属于任何区域"),
    ZONE_ACCESS_DENIED(125, "无法访问区域[id:%s]"),
    ZONE_EMPTY_ERROR(126, "区域不能为空"),
    DEVICE_NOT_BELONG_ANY_ZONE(127, "设备[%s]不属于任何区域"),
    ZONE_PARTLY_DELETED(128, "部分区域已经删除,请刷新重试"),
    ONLY_ONE_ZONE(129, "家装区域只能有一个"),
    ZONE_TYPE_MUST_HOUSEHOLD(130, "家装区域必须是住户区域"),
    ZONE_PARENT_SN_MUST_EMPTY(131, "家装区域的父区域必须为空"),
    PARSE_POINT_FILE_ERROR(132, "解析点位文件[%s]失败"),
    DEVICE_NOT_FIND(133, "设备[id:%s]不存在"),
    /**
     * Takes three %s arguments, filled strictly in order: the resident id, the text placed before
     * 控制区域, and the device number.
     */
    DEVICE_DEFAULT_CONTROL_ZONE_NOT_EXIST(134, "住户[id:%s]默认%s控制区域配置不存在,设备号为:%s"),
    DEFAULT_DEVICE_NOT_EXIST(135, "默认控制设备不存在[用户id:%s,设备类型:%s,区域:%s,设备索引:%s"),
    DEVICE_NUM_INVALID(136, "设备[id:%s]的设备号不能为空"),
    RECORD_DELETED_ERROR(137, "智能设备默认控制区域已经被删除"),
    MANAGER_ERROR(138, "无修改记录的权限"),
    MANAGER_AUTH_DENIED(139, "只有工程人员才能添加记录"),
    DEVICE_TYPE_EMPTY_ERROR(140, "设备类型不能为空"),
    USER_EMPTY_ERROR(141, "住户不能为空"),
    PART_USER_NOT_EXIST(142, "部分用户不存在,请刷新后重试"),
    USER_MANAGER_AUTH_DENIED(143, "不具备用户[%s]的管理权限"),
    RECORD_EMPTY_ERROR(144, "导入数据为空"),
    INVALID_DEVICE_TYPE(145, "非法的设备类型[%s]"),
    MULTI_ROOT_ZONE(146, "存在多个根区域"),
    USER_NAME_INVALID(147, "用户名只能包含大小写字母数字和下划线"),
    ZONE_OPEN_UID_EMPTY(148, "区域[%s]的openUid为空"),
    VOICE_COMMAND_SERIALIZE_ERROR(149, "语音命令序列化出错"),
    COMMUNITY_ZONE_TYPE_ERROR(150, "只能选择小区、大堂、楼栋、单元类型的区域"),
    PRIVACY_NOT_EXIST_ERROR(151, "产品类别[%s]的隐私政策文件不存在"),
    VERSION_EMPTY_ERROR(152, "版本不能为空"),
    PRODUCT_TYPE_EMPTY_ERROR(153, "产品类别不能为空"),
    PRIVACY_URL_EMPTY_ERROR(154, "隐私政策文件URL为空"),
    FILE_TYPE_ERROR(155, "文件类型[%s]错误"),
    /**
     * %s accepts any object through its string form, so a limit of 500 renders as "一次最多导入500条记录".
     */
    MAX_IMPORT_RECORDS_EXCEED(156, "一次最多导入%s条记录"),
    MAC_ADDRESS_DUPLICATE_ERROR(157, "macAddress[%s]重复了%s次"),
    DEVICE_ALREADY_IN_HOUSE_ERROR(158, "设备[%s]已经入户"),

    // 未知错误
    UNKNOWN(-1, "未知错误"),
    /**
     * This lone semicolon ends the constant list, so the fields and methods after it are shared by
     * every constant.
     */
    ;
    /**
     * This is the numeric identity that toEnum compares against and getCode returns.
     */
    private final int code;
    /**
     * This is the raw template, which may still contain placeholders.
     */
    private final String message;

    /**
     * Enum constructors are implicitly private, so the constants declared above are the only
     * instances that can exist.
     */
    ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * 将元代码转换为错误码,如果没有找到,则返回{@link #UNKNOWN}
     *
     * @param i 元代码
     * @return 错误码
     */
    public static ErrorCode toEnum(int i) {
        // values() returns a fresh array on each call, and the loop walks it in declaration order.
        // A lookup therefore scans constants one by one: toEnum(158) passes every earlier constant
        // first, and toEnum(-1) reaches UNKNOWN through the loop itself.
        for (ErrorCode errorCode : ErrorCode.values()) {
            if (errorCode.code == i) {
                return errorCode;
            }
        }
        // Any unmatched value, such as 999 or -2, ends here, so the method never returns null.
        return UNKNOWN;
    }

    @Override
    public int getCode() {
        // Returns the value fixed at construction. For example, OK gives 0 and UNKNOWN gives -1.
        return code;
    }

    @Override
    public String getMessage() {
        // Returns the template unformatted, so specifiers such as %s or %04X remain in the text
        // until a caller supplies arguments.
        return message;
    }
}
