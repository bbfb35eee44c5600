/*
 * Process-wide singleton created eagerly, which holds the shared runtime state: configuration, the
 * gateway list, storages for defence, monitoring devices, custom scenes and automations, image
 * lists, server client info, an update flag, the logged-in user and the database helper. The
 * storages and the gateway container are created with the instance and exposed only through
 * getters, so all callers share the same objects. The remaining values are replaced through
 * setters. getLoginUserGateway connects the logged-in user to the gateway container through the
 * user's MAC address. No method here takes a lock, and only the three image lists are volatile.
 */
package la.iok.hzsvn.lewin.smarthome.common.runtime;

import android.content.Context;

import java.util.List;

import la.iok.hzsvn.lewin.smarthome.alarm.service.DefenceStorage;
import la.iok.hzsvn.lewin.smarthome.common.ServerConfig;
import la.iok.hzsvn.lewin.smarthome.common.data.automation.service.AutomationStorage;
import la.iok.hzsvn.lewin.smarthome.common.data.scene.service.CustomSceneStorage;
import la.iok.hzsvn.lewin.smarthome.data.service.DatabaseHelper;
import la.iok.hzsvn.lewin.smarthome.login.model.LoginUser;
import la.iok.hzsvn.lewin.smarthome.monitor.service.YSDeviceStorage;
import la.iok.hzsvn.lewin.smarthome.service.connection.GatewayInfo;
import la.iok.hzsvn.share.common.message.param.ClientVersionInfoParam;

/**
 * <pre>
 * 保存全局数据的类
 * 单例模式，限制其他地方直接实例化这个类
 * 并允许其他地方更改这个类的这个实例类
 * 这个类的原则数据应该是管理整符系统运行的数据
 * 会被经常用到和更改的数据全部放到这个类中
 * 其他类在使用这个类中数据的时候，请保证线程安全
 * </pre>
 */
public class SystemRuntime {

    // 单例模式
    private static SystemRuntime instance = new SystemRuntime();
    // 配置参数
    private Config config = new Config();
    // 网关列表
    private GatewayContainer gatewayContainer = new GatewayContainer();
    // 防区通知View所需数据集合
    private DefenceStorage defenceStorage = new DefenceStorage();
    // 萤石配置
    private YSDeviceStorage ysDeviceStorage = new YSDeviceStorage();

    /**
     * 要显示的广告图片
     */
    private volatile List<String> adImages;
    /**
     * 要显示的系统消息图片
     */
    private volatile List<String> smImages;
    /**
     * 要显示的系统场景图片
     */
    private volatile List<String> scImages;

    /**
     * These two storages have no setters, so the scene and automation data fill and prune these
     * single shared objects.
     */
    private CustomSceneStorage customSceneStorage = new CustomSceneStorage();
    private AutomationStorage automationStorage = new AutomationStorage();

    /**
     * 服务器支持的客户端信息
     */
    private ClientVersionInfoParam serverSupportClient;
    /**
     * 当前版本是否要升级
     */
    private boolean mustUpdate = false;

    /**
     * 当前登录用户
     */
    private LoginUser loginUser;

    // 数据库访问助手（单例）
    private DatabaseHelper databaseHelper;

    /**
     * Private so the eagerly built instance stays the only one.
     */
    private SystemRuntime() {
    }

    public static SystemRuntime getInstance() {
        return instance;
    }
    /**
     * Config is a non-static inner class created once with the singleton, so every caller reads
     * and changes the same Config.
     */
    public Config getConfig() {
        return config;
    }
    public GatewayContainer getGatewayContainer() {
        return gatewayContainer;
    }

    public List<String> getAdImages() {
        return adImages;
    }

    /**
     * volatile makes a newly set list reference visible to other threads, but not later changes
     * made inside that list.
     */
    public void setAdImages(List<String> adImages) {
        this.adImages = adImages;
    }

    public List<String> getSmImages() {
        return smImages;
    }

    public void setSmImages(List<String> smImages) {
        this.smImages = smImages;
    }
    public List<String> getScImages() {
        return scImages;
    }

    public void setScImages(List<String> scImages) {
        this.scImages = scImages;
    }

    public CustomSceneStorage getCustomSceneStorage() {
        return customSceneStorage;
    }

    public AutomationStorage getAutomationStorage() {
        return automationStorage;
    }

    public DefenceStorage getDefenceStorage() {
        return defenceStorage;
    }

    public YSDeviceStorage getYsDeviceStorage() {
        return ysDeviceStorage;
    }

    public ClientVersionInfoParam getServerSupportClient() {
        return serverSupportClient;
    }

    public void setServerSupportClient(ClientVersionInfoParam serverSupportClient) {
        this.serverSupportClient = serverSupportClient;
    }

    public boolean isMustUpdate() {
        return mustUpdate;
    }

    public void setMustUpdate(boolean mustUpdate) {
        // mustUpdate is a plain field, so a write from one thread has no visibility guarantee for
        // others.
        this.mustUpdate = mustUpdate;
    }

    public LoginUser getLoginUser() {
        return loginUser;
    }

    public void setLoginUser(LoginUser loginUser) {
        this.loginUser = loginUser;
    }

    /**
     * Returns null when nobody is logged in or when no gateway has the user's MAC address.
     */
    public GatewayInfo getLoginUserGateway() {
        if (loginUser != null) {
            return gatewayContainer.findGateway(loginUser.getMacAddress());
        }
        return null;
    }

    public DatabaseHelper getDatabaseHelper() {
        return databaseHelper;
    }

    public void setDatabaseHelper(DatabaseHelper databaseHelper) {
        this.databaseHelper = databaseHelper;
    }

    /**
     * 获取云主机地址
     * @return
     */
    public static String getCloudHost(Context context) {
        // The context argument is not used.
        return ServerConfig.host(ServerConfig.CLOUD_HOST);
    }

    /**
     * <pre>
     * 配置参数类
     * 由各个模块相机使用，不能确保线程安全
     * </pre>
     */
    public class Config {
        /**
         * 请求超时时间，ms
         */
        private int requestTimeout = 3000;
        /**
         * 后台请求超时时间，ms
         */
        private int backgroundRequestTimeout = 300000;
        /**
         * 设备控制协议 0：智能网关，1：控点，默认为智能网关
         */
        private byte deviceControlProtocol = 0;
        /**
         * 广告图片延迟时间
         */
        private int adDelayTime = 10 * 1000;
        /**
         * 请求超时时间，ms
         */
        public int getRequestTimeout() {
            return requestTimeout;
        }
        public Config setRequestTimeout(int requestTimeout) {
            // Returns this so calls can be chained; for example,
            // setRequestTimeout(5000).getRequestTimeout() gives 5000.
            this.requestTimeout = requestTimeout;
            return this;
        }
        public int getBackgroundRequestTimeout() {
            // Defaults to 300000 ms, which is five minutes and 100 times the 3000 ms foreground
            // timeout; there is no setter.
            return backgroundRequestTimeout;
        }
        public byte getDeviceControlProtocol() {
            return deviceControlProtocol;
        }

        public void setDeviceControlProtocol(byte deviceControlProtocol) {
            // Any byte is accepted, but only 1 is treated as the control-point protocol.
            this.deviceControlProtocol = deviceControlProtocol;
        }

        public boolean isControlPointProtocol() {
            // The default 0, and every other value except 1, returns false.
            return deviceControlProtocol == 1;
        }

        public int getAdDelayTime() {
            // Defaults to 10 * 1000 = 10000, and with no setter it stays at that value.
            return adDelayTime;
        }
    }

}
