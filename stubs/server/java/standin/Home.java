/*
 * Stand-in (not a rebuild) for the data that the cloud server and the home gateway keep about one home:
 * servers that command other machines. Kept in memory only, loaded from stubs/server/data
 * (cp.ini, users.ini); both stand-ins listen on 127.0.0.1 only.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.collection.MapUtils;
import la.iok.hzsvn.share.common.message.BodyEmptyMessage;
import la.iok.hzsvn.share.common.message.ControlPointUpdatedMessage;
import la.iok.hzsvn.share.common.message.param.AutomationParam;
import la.iok.hzsvn.share.common.message.param.ControlPointParam;
import la.iok.hzsvn.share.common.message.param.ControlPointsParam;
import la.iok.hzsvn.share.common.message.param.CustomSceneParam;
import la.iok.hzsvn.share.common.message.param.DeviceActionParam;
import la.iok.hzsvn.share.common.message.param.DeviceControlParam;
import la.iok.hzsvn.share.common.message.param.UserInfo;
import la.iok.hzsvn.share.common.message.param.UserNameLoginSuccessParam;
import la.iok.hzsvn.share.common.message.param.UserNameModifyParam;
import la.iok.hzsvn.share.common.message.param.UserNameRegisterParam;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.ErrorCode;
import la.iok.hzsvn.share.utils.ObjectUtils;
import la.iok.hzsvn.share.utils.StringUtils;

/**
 * 一户家庭的数据: 用户, 控制点的值, 设备控制的值, 自定义场景, 自动化, 已登录的会话; 违反规则时抛出带错误码的异常
 */
public class Home {
    /** 主账号角色 */
    public static final String USER_ACCOUNT = "user_account";
    /** 子账号角色 */
    public static final String SUB_ACCOUNT = "sub_account";
    /** 重置密码后的密码(8位) */
    public static final String DEFAULT_PASSWORD = "12345678";

    private final File dataDir;
    private final Map<String, String> cp;
    private final Map<Integer, String> pointKeys = new HashMap<>();
    private final Map<Integer, Integer> values = new TreeMap<>();
    private final Map<String, Integer> deviceValues = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final String gatewayMac;
    private volatile byte deviceControlProtocol;
    private final List<CustomSceneParam> scenes = new ArrayList<>();
    private final List<AutomationParam> automations = new ArrayList<>();
    /** 场景和自动化的id: 和真的服务器一样不重复使用, 一个进程里先后的替身也不 */
    private static final AtomicLong globalIds = new AtomicLong(1000);
    private final Set<Connection> sessions = ConcurrentHashMap.newKeySet();

    /** 用户 */
    public static class User {
        public String username;
        public String password;
        public String fullName;
        public String userRole;
        public String managerName;
        public String macAddress;
        public List<String> authorities = new ArrayList<>();

        public UserInfo info() {
            return new UserInfo(username, null, fullName, userRole, new ArrayList<>(authorities));
        }
    }

    /**
     * 从数据目录读入cp.ini与users.ini
     */
    public Home(File dataDir) {
        this.dataDir = dataDir;
        this.cp = load(new File(dataDir, "cp.ini"));
        int points = MapUtils.getIntValue(cp, "controlPoint.num_i", 0);
        for (int i = 0; i < points; i++) {
            String key = "controlPoint." + i;
            int address = MapUtils.getIntValue(cp, key, "address_i");
            pointKeys.put(address, key);
            values.put(address, MapUtils.getIntValue(cp, key, "defaultValue_i"));
        }
        Map<String, String> conf = load(new File(dataDir, "users.ini"));
        gatewayMac = conf.get("gateway.mac");
        deviceControlProtocol = (byte) MapUtils.getIntValue(conf, "gateway.deviceControlProtocol_i", 1);
        int count = MapUtils.getIntValue(conf, "user.num_i", 0);
        for (int i = 0; i < count; i++) {
            String key = "user." + i;
            User user = new User();
            user.username = MapUtils.getStrValue(conf, key, "username");
            user.password = MapUtils.getStrValue(conf, key, "password");
            user.fullName = MapUtils.getStrValue(conf, key, "fullName");
            user.userRole = MapUtils.getStrValue(conf, key, "userRole");
            user.managerName = MapUtils.getStrValue(conf, key, "managerName");
            user.macAddress = MapUtils.getStrValue(conf, key, "macAddress");
            String authorities = MapUtils.getStrValue(conf, key, "authorities");
            if (StringUtils.isNotBlank(authorities)) {
                user.authorities.addAll(Arrays.asList(authorities.split(",")));
            }
            users.put(user.username, user);
        }
    }

    /**
     * 读入key=value文件(UTF-8, 可带BOM)
     */
    public static Map<String, String> load(File file) {
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            return MapUtils.loadFromReader(new StringReader(text.startsWith("\uFEFF") ? text.substring(1) : text));
        } catch (IOException e) {
            throw new IllegalStateException("读取数据文件失败: " + file, e);
        }
    }

    public File getDataDir() {
        return dataDir;
    }

    public String getGatewayMac() {
        return gatewayMac;
    }

    /** 改变登录成功时下发的设备控制协议(0 智能网关, 1 控制点) */
    public void setDeviceControlProtocol(int deviceControlProtocol) {
        this.deviceControlProtocol = (byte) deviceControlProtocol;
    }

    // ---------------- 用户 ----------------

    /** 按用户名查找用户, 没有时返回null */
    public synchronized User user(String username) {
        return users.get(username);
    }

    /** 用户所属网关的mac, 子账号取其主账号的 */
    public synchronized String macOf(User user) {
        User manager = users.get(user.managerName);
        return user.macAddress != null || manager == null ? user.macAddress : manager.macAddress;
    }

    /** 主账号的子账号 */
    public synchronized List<User> subUsers(String managerName) {
        List<User> list = new ArrayList<>();
        for (User user : users.values()) {
            if (SUB_ACCOUNT.equals(user.userRole) && ObjectUtils.equals(managerName, user.managerName)) {
                list.add(user);
            }
        }
        return list;
    }

    /** 主账号的子账号的信息 */
    public synchronized List<UserInfo> subUserInfos(String managerName) {
        List<UserInfo> list = new ArrayList<>();
        for (User sub : subUsers(managerName)) {
            list.add(sub.info());
        }
        return list;
    }

    /** 网关上的主账号, 没有时返回null */
    public synchronized User gatewayUser() {
        for (User user : users.values()) {
            if (USER_ACCOUNT.equals(user.userRole) && ObjectUtils.equals(gatewayMac, user.macAddress)) {
                return user;
            }
        }
        return null;
    }

    /**
     * 校验用户名和密码; mac不为null时只认该网关的用户
     */
    public synchronized User checkUser(String username, String password, String mac, ErrorCode wrongPassword) {
        User user = users.get(username);
        ErrorCode.USER_NAME_NOT_REGISTERED.assertNotNull(user);
        ErrorCode.USER_NAME_NOT_BIND_GATEWAY.assertTrue(mac == null || mac.equals(macOf(user)));
        wrongPassword.assertEqual(user.password, password);
        return user;
    }

    /**
     * 登录: 返回登录成功的内容, 并记下会话以便推送
     */
    public synchronized UserNameLoginSuccessParam login(Connection conn, String username, String password, String mac) {
        User user = checkUser(username, password, mac, ErrorCode.LOGIN_PASSWORD_ERROR);
        String macAddress = macOf(user);
        UserNameLoginSuccessParam param = new UserNameLoginSuccessParam(user.info(), macAddress, deviceControlProtocol, user.managerName);
        param.setSubUser(USER_ACCOUNT.equals(user.userRole) ? subUserInfos(user.username) : new ArrayList<>());
        conn.getSessionContext().setUsername(user.username).setUserRole(user.userRole).setMacAddress(macAddress).setLoginSuccess(true);
        sessions.add(conn);
        return param;
    }

    /** 会话退出登录 */
    public void logout(Connection conn) {
        conn.getSessionContext().setLoginSuccess(false);
        sessions.remove(conn);
    }

    /**
     * 注册: 主账号的子账号, 或网关的主账号
     */
    public synchronized void register(UserNameRegisterParam param) {
        ErrorCode.USER_NAME_REGISTERED.assertFalse(users.containsKey(param.getUsername()), param.getUsername());
        User user = new User();
        if (SUB_ACCOUNT.equals(param.getUserRole())) {
            User manager = users.get(param.getManagerName());
            ErrorCode.MANAGER_ACCOUNT_NOT_EXIST.assertNotNull(manager);
            ErrorCode.ADD_SUB_ACCOUNT_AUTHORITY_DENIED.assertTrue(manager.authorities.contains("add_sub_account"));
            user.managerName = manager.username;
        } else {
            ErrorCode.USER_ROLE_INVALID_ERROR.assertEqual(USER_ACCOUNT, param.getUserRole());
            for (User other : users.values()) {
                ErrorCode.GATEWAY_REGISTERED_USER.assertFalse(USER_ACCOUNT.equals(other.userRole) && param.getMacAddress().equals(other.macAddress));
            }
            user.macAddress = param.getMacAddress();
            user.authorities.add("add_sub_account");
        }
        user.username = param.getUsername();
        user.password = param.getPassword();
        user.fullName = param.getFullName();
        user.userRole = param.getUserRole();
        users.put(user.username, user);
    }

    /**
     * 修改用户名, 密码和全名
     */
    public synchronized void modify(UserNameModifyParam param) {
        User user = users.get(param.getSourceName());
        ErrorCode.USER_NAME_ERROR.assertNotNull(user);
        ErrorCode.SOURCE_PWD_ERROR.assertEqual(user.password, param.getSourcePassword());
        String newName = param.getNewUsername();
        ErrorCode.USER_NAME_REGISTERED.assertFalse(!newName.equals(user.username) && users.containsKey(newName), newName);
        for (User sub : subUsers(user.username)) {
            sub.managerName = newName;
        }
        users.remove(user.username);
        user.username = newName;
        user.password = param.getNewPassword();
        if (param.getFullName() != null) {
            user.fullName = param.getFullName();
        }
        users.put(newName, user);
    }

    /**
     * 注销主账号及其子账号
     */
    public synchronized void unregister(String username, String password) {
        User user = checkUser(username, password, null, ErrorCode.USER_PASSWORD_ERROR);
        ErrorCode.ONLY_MAIN_USER_CAN_UNREGISTER.assertEqual(USER_ACCOUNT, user.userRole);
        for (User sub : subUsers(username)) {
            users.remove(sub.username);
        }
        users.remove(username);
    }

    /**
     * 把子账号的密码重置为{@link #DEFAULT_PASSWORD}
     */
    public synchronized void resetPassword(String username, String managerName) {
        User user = users.get(username);
        ErrorCode.USER_NAME_NOT_REGISTERED.assertNotNull(user);
        ErrorCode.INVALID_USER_MANAGER_ERROR.assertEqual(managerName, user.managerName);
        user.password = DEFAULT_PASSWORD;
    }

    /**
     * 主账号删除自己的子账号
     */
    public synchronized void deleteSubUser(String managerName, String subUserName) {
        ErrorCode.USER_NAME_NOT_LOGIN.assertNotNull(managerName);
        User sub = users.get(subUserName);
        ErrorCode.SUB_USER_DELETED.assertTrue(sub != null && SUB_ACCOUNT.equals(sub.userRole));
        ErrorCode.DELETE_SUB_USER_DENIED.assertEqual(managerName, sub.managerName);
        users.remove(subUserName);
    }

    // ---------------- 控制点 ----------------

    /** 控制点的当前值, 未知地址为0 */
    public synchronized int pointValue(int address) {
        return values.getOrDefault(address, 0);
    }

    /** 全部控制点的当前值, 按地址排序 */
    public synchronized List<ControlPointParam> points() {
        List<ControlPointParam> list = new ArrayList<>();
        values.forEach((address, value) -> list.add(new ControlPointParam(address, value)));
        return list;
    }

    /**
     * 设置控制点的值; 值在cp.ini中带地址列表(value.&lt;v&gt;.addressList_ia)时一并设置这些地址
     *
     * @return 改变的控制点
     */
    public synchronized List<ControlPointParam> control(int address, int value) {
        List<ControlPointParam> changed = new ArrayList<>();
        values.put(address, value);
        changed.add(new ControlPointParam(address, value));
        String valueKey = pointKeys.get(address) + ".value." + value;
        String addressList = MapUtils.getStrValue(cp, valueKey, "addressList_ia");
        if (StringUtils.isNotBlank(addressList)) {
            for (String item : addressList.split(",")) {
                int target = Integer.parseInt(item.trim());
                int targetValue = MapUtils.getIntValue(cp, valueKey + ".address." + item.trim(), "value_i");
                values.put(target, targetValue);
                changed.add(new ControlPointParam(target, targetValue));
            }
        }
        return changed;
    }

    /** 记下设备控制(智能网关协议)的值 */
    public synchronized void deviceControl(DeviceControlParam param) {
        deviceValues.put(param.getZoneCode() + "_" + param.getDeviceTypeCode() + "_" + param.getDeviceCode() + "_" + param.getFunCode(), param.getValue());
    }

    /** 设备功能最后受控的值, 未受控时为null */
    public synchronized Integer deviceValue(int zoneCode, int deviceTypeCode, int deviceCode, int funCode) {
        return deviceValues.get(zoneCode + "_" + deviceTypeCode + "_" + deviceCode + "_" + funCode);
    }

    /** 向已登录的会话推送控制点的变化 */
    public void push(List<ControlPointParam> changed) {
        ControlPointsParam param = new ControlPointsParam();
        param.setControlPointParams(changed);
        for (Connection conn : sessions) {
            new ControlPointUpdatedMessage(param, conn).send();
        }
    }

    /** 向已登录的会话推送无内容的通知(场景或自动化已更新) */
    public void notifyUpdated(Command command) {
        for (Connection conn : sessions) {
            new BodyEmptyMessage(command, conn).send();
        }
    }

    // ---------------- 场景与自动化 ----------------

    /** 保存场景, 场景id改为新分配的全局id */
    public synchronized long addScene(CustomSceneParam scene) {
        ErrorCode.CUSTOM_SCENE_ACTION_EMPTY_ERROR.assertNotEmpty(scene.getActions());
        scene.setId(globalIds.incrementAndGet());
        scenes.add(scene);
        return scene.getId();
    }

    public synchronized List<CustomSceneParam> scenes() {
        return new ArrayList<>(scenes);
    }

    public synchronized void deleteScene(long globalId) {
        scenes.remove(scene(globalId));
    }

    /**
     * 执行场景: 依次设置每个动作的地址和值(不等待延时)
     *
     * @return 改变的控制点
     */
    public synchronized List<ControlPointParam> runScene(long globalId) {
        List<ControlPointParam> changed = new ArrayList<>();
        for (DeviceActionParam action : scene(globalId).getActions()) {
            changed.addAll(control(action.getAddress(), action.getValue()));
        }
        return changed;
    }

    private CustomSceneParam scene(long globalId) {
        for (CustomSceneParam scene : scenes) {
            if (scene.getId() == globalId) {
                return scene;
            }
        }
        ErrorCode.CUSTOM_SCENE_DELETED_ERROR.fail(globalId);
        return null;
    }

    /** 保存自动化, 自动化id改为新分配的全局id */
    public synchronized long addAutomation(AutomationParam automation) {
        ErrorCode.AUTOMATION_ACTION_EMPTY_ERROR.assertNotEmpty(automation.getActions());
        automation.setId(globalIds.incrementAndGet());
        automations.add(automation);
        return automation.getId();
    }

    public synchronized List<AutomationParam> automations() {
        return new ArrayList<>(automations);
    }

    public synchronized void deleteAutomation(long globalId) {
        automations.remove(automation(globalId));
    }

    public synchronized void enableAutomation(long globalId, int enable) {
        automation(globalId).setEnabled(enable);
    }

    private AutomationParam automation(long globalId) {
        for (AutomationParam automation : automations) {
            if (automation.getId() == globalId) {
                return automation;
            }
        }
        ErrorCode.AUTOMATION_DELETED_ERROR.fail(globalId);
        return null;
    }

    /** 已登录的会话 */
    public Set<Connection> sessions() {
        return Collections.unmodifiableSet(sessions);
    }
}
