/*
 * Plain stand-in for the cloud server, a server that commands other machines (not a rebuild of it):
 * it lets the app's code run. Listens on 127.0.0.1 only: the share protocol over TCP (RSA handshake,
 * then AES) and the JDK's HTTP server for the files it hands out. Data: stubs/server/data.
 */
package standin.cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import la.iok.hzsvn.share.api.connection.CipherHolder;
import la.iok.hzsvn.share.collection.MapUtils;
import la.iok.hzsvn.share.common.message.AutomationChangeEnableMessage;
import la.iok.hzsvn.share.common.message.AutomationDeleteMessage;
import la.iok.hzsvn.share.common.message.AutomationDownloadInfoMessage;
import la.iok.hzsvn.share.common.message.AutomationUploadMessage;
import la.iok.hzsvn.share.common.message.AutomationUploadResponseMessage;
import la.iok.hzsvn.share.common.message.BaseMessage;
import la.iok.hzsvn.share.common.message.BodyEmptyMessage;
import la.iok.hzsvn.share.common.message.CommunityZonesResponseMessage;
import la.iok.hzsvn.share.common.message.CustomSceneDeleteMessage;
import la.iok.hzsvn.share.common.message.CustomSceneDownloadInfoMessage;
import la.iok.hzsvn.share.common.message.CustomSceneUploadMessage;
import la.iok.hzsvn.share.common.message.CustomSceneUploadResponseMessage;
import la.iok.hzsvn.share.common.message.DeleteSubUserMessage;
import la.iok.hzsvn.share.common.message.DownloadFileRequestMessage;
import la.iok.hzsvn.share.common.message.FetchClientVersionInfoMessage;
import la.iok.hzsvn.share.common.message.FilePathInfoMessage;
import la.iok.hzsvn.share.common.message.LoadAdImageUrlResponseMessage;
import la.iok.hzsvn.share.common.message.LoadControlPointResponseMessage;
import la.iok.hzsvn.share.common.message.LoadYsAppInfoResponseMessage;
import la.iok.hzsvn.share.common.message.MainUserUnregisterMessage;
import la.iok.hzsvn.share.common.message.MyZoneInfoResponseMessage;
import la.iok.hzsvn.share.common.message.RefreshYsAccessTokenResponseMessage;
import la.iok.hzsvn.share.common.message.ResetPasswordMessage;
import la.iok.hzsvn.share.common.message.ResponseClientVersionInfoMessage;
import la.iok.hzsvn.share.common.message.URLFileMessage;
import la.iok.hzsvn.share.common.message.param.AutomationParam;
import la.iok.hzsvn.share.common.message.param.ClientVersionInfoParam;
import la.iok.hzsvn.share.common.message.param.CommunityZonesParam;
import la.iok.hzsvn.share.common.message.param.CustomSceneParam;
import la.iok.hzsvn.share.common.message.param.RecordUploadResponseParam;
import la.iok.hzsvn.share.common.message.param.ZoneParam;
import la.iok.hzsvn.share.common.security.RsaCipherHolder;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.ErrorCode;
import standin.Home;
import standin.StandInServer;

/**
 * 云端服务器的替身: 账号, 版本, 区域, 文件地址, 控制点, 自定义场景, 自动化, 广告图片和萤石令牌; 数据在内存中
 */
public class CloudServer extends StandInServer {
    /** 区域分包时每包的区域数 */
    private static final int ZONES_PER_PAGE = 2;

    private final String privateKey;
    private final String publicKey;
    private final Map<String, String> conf;
    private final AtomicInteger ysTokens = new AtomicInteger();
    private volatile String ysAccessToken;
    private volatile int minVersionCode;
    private volatile String versionName;
    private HttpServer http;

    private CloudServer(Home home) throws NoSuchAlgorithmException {
        super(home);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        privateKey = Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded());
        publicKey = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
        conf = Home.load(new File(home.getDataDir(), "cloud.ini"));
        minVersionCode = MapUtils.getIntValue(conf, "client.minVersionCode_i", 1);
        versionName = conf.get("client.versionName");
    }

    /**
     * 在127.0.0.1:tcpPort(0为随机)上启动, 数据取自dataDir
     */
    public static CloudServer start(int tcpPort, File dataDir) {
        return start(tcpPort, new Home(dataDir));
    }

    /**
     * 在127.0.0.1:tcpPort(0为随机)上启动, 使用给定的家庭数据(可与网关替身共用)
     */
    public static CloudServer start(int tcpPort, Home home) {
        CloudServer server = null;
        try {
            server = new CloudServer(home);
            server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.http.createContext("/", server::serve);
            server.http.start();
            server.bind(tcpPort);
            return server;
        } catch (Exception e) {
            if (server != null && server.http != null) {
                server.stop();
            }
            throw new IllegalStateException("云端替身启动失败", e);
        }
    }

    /**
     * 在127.0.0.1:3000上启动(数据目录默认stubs/server/data), 打印公钥
     */
    public static void main(String[] args) {
        CloudServer server = start(3000, new File(args.length > 0 ? args[0] : "stubs/server/data"));
        System.out.println("cloud stand-in on 127.0.0.1:" + server.getPort() + ", files on " + server.getHttpBase());
        System.out.println("RSA public key: " + server.getPublicKey());
    }

    @Override
    public void stop() {
        super.stop();
        http.stop(0);
    }

    /** 本次启动生成的RSA公钥(base64的X.509) */
    public String getPublicKey() {
        return publicKey;
    }

    /** 文件服务的地址, 如http://127.0.0.1:port */
    public String getHttpBase() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** 设置回复给客户端的版本信息 */
    public void setClientVersion(int minVersionCode, String versionName) {
        this.minVersionCode = minVersionCode;
        this.versionName = versionName;
    }

    /** 已保存的自定义场景 */
    public List<CustomSceneParam> scenes() {
        return home.scenes();
    }

    /** 已保存的自动化 */
    public List<AutomationParam> automations() {
        return home.automations();
    }

    /** 已发出的萤石访问令牌数 */
    public int ysTokensIssued() {
        return ysTokens.get();
    }

    /** 最后发出的萤石访问令牌 */
    public String ysAccessToken() {
        return ysAccessToken;
    }

    @Override
    protected CipherHolder cipherHolder() {
        return new RsaCipherHolder(privateKey, null);
    }

    @Override
    protected String loginMac() {
        return null;
    }

    @Override
    protected void register() {
        on(Command.FETCH_CLIENT_VERSION_INFO, FetchClientVersionInfoMessage::new, m -> new ResponseClientVersionInfoMessage(
                new ClientVersionInfoParam(minVersionCode, versionName, getHttpBase() + conf.get("client.installUrl")),
                m.getPacket(), m.getConnection()).send());
        on(Command.COMMUNITY_ZONES_REQUEST, BodyEmptyMessage::new, this::communityZones);
        on(Command.MY_ZONE_INFO_REQUEST, BodyEmptyMessage::new,
                m -> new MyZoneInfoResponseMessage(zone(MapUtils.getIntValue(conf, "myZone_i", 0)), m).send());
        on(Command.DOWNLOAD_FILE_REQUEST, DownloadFileRequestMessage::new, this::filePath);
        on(Command.LOAD_CONTROL_POINT_REQUEST, BodyEmptyMessage::new, m -> new LoadControlPointResponseMessage(home.points(), m).send());
        on(Command.CUSTOM_SCENE_UPLOAD, CustomSceneUploadMessage::new, m -> {
            long id = m.getParam().getId();
            new CustomSceneUploadResponseMessage(m, uploaded(home.addScene(m.getParam()), id)).send();
            home.notifyUpdated(Command.CUSTOM_SCENE_UPDATED);
        });
        on(Command.CUSTOM_SCENE_DOWNLOAD_REQUEST, BodyEmptyMessage::new,
                m -> sendEach(home.scenes(), (scene, i, count) -> new CustomSceneDownloadInfoMessage(m, scene, i, count)));
        on(Command.CUSTOM_SCENE_DELETE, CustomSceneDeleteMessage::new,
                m -> okAndNotify(m, () -> home.deleteScene(m.getGlobalId()), Command.CUSTOM_SCENE_UPDATED));
        on(Command.AUTOMATION_UPLOAD, AutomationUploadMessage::new, m -> {
            long id = m.getParam().getId();
            new AutomationUploadResponseMessage(m, uploaded(home.addAutomation(m.getParam()), id)).send();
            home.notifyUpdated(Command.AUTOMATION_UPDATED);
        });
        on(Command.AUTOMATION_DOWNLOAD_REQUEST, BodyEmptyMessage::new,
                m -> sendEach(home.automations(), (automation, i, count) -> new AutomationDownloadInfoMessage(m, automation, i, count)));
        on(Command.AUTOMATION_DELETE, AutomationDeleteMessage::new,
                m -> okAndNotify(m, () -> home.deleteAutomation(m.getParam().getGlobalId()), Command.AUTOMATION_UPDATED));
        on(Command.AUTOMATION_CHANGE_ENABLE, AutomationChangeEnableMessage::new, m -> okAndNotify(m,
                () -> home.enableAutomation(m.getParam().getAutomationId(), m.getParam().getEnable()), Command.AUTOMATION_UPDATED));
        on(Command.LOAD_AD_IMAGE_URL, BodyEmptyMessage::new, this::adImages);
        on(Command.LOAD_YS_APP_INFO, BodyEmptyMessage::new,
                m -> new LoadYsAppInfoResponseMessage(m, conf.get("ys.appKey"), newYsToken()).send());
        on(Command.REFRESH_YS_ACCESS_TOKEN, BodyEmptyMessage::new, m -> new RefreshYsAccessTokenResponseMessage(m, newYsToken()).send());
        on(Command.RESET_PASSWORD, ResetPasswordMessage::new,
                m -> ok(m, () -> home.resetPassword(m.getParam().getUsername(), m.getParam().getManagerName())));
        on(Command.DELETE_SUB_USER, DeleteSubUserMessage::new, m -> ok(m,
                () -> home.deleteSubUser(m.getConnection().getSessionContext().getUsername(), m.getParam().getSubUserName())));
        on(Command.MAIN_USER_UNREGISTER, MainUserUnregisterMessage::new,
                m -> ok(m, () -> home.unregister(m.getParam().getUsername(), m.getParam().getPassword())));
    }

    /** 执行后回复ERROR 0, 再通知已登录的会话列表已更新 */
    private void okAndNotify(BaseMessage m, Runnable action, Command updated) {
        ok(m, action);
        home.notifyUpdated(updated);
    }

    /** 依次回复每一项(序号, 总数); 没有时回复一个空项 */
    private static <T> void sendEach(List<T> items, Reply<T> reply) {
        if (items.isEmpty()) {
            reply.of(null, 0, 0).send();
        }
        for (int i = 0; i < items.size(); i++) {
            reply.of(items.get(i), i, items.size()).send();
        }
    }

    /** 列表中一项的回复 */
    private interface Reply<T> {
        BaseMessage of(T item, int index, int count);
    }

    private static RecordUploadResponseParam uploaded(long globalId, long id) {
        RecordUploadResponseParam param = new RecordUploadResponseParam();
        param.setGlobalId(globalId);
        param.setId(id);
        return param;
    }

    private String newYsToken() {
        ysAccessToken = "standin-ys-token-" + ysTokens.incrementAndGet();
        return ysAccessToken;
    }

    /**
     * 小区的区域, 每包ZONES_PER_PAGE个, 各包用请求的commandId
     */
    private void communityZones(BaseMessage m) {
        int num = MapUtils.getIntValue(conf, "zone.num_i", 0);
        ErrorCode.ZONE_EMPTY_ERROR.assertTrue(num > 0);
        int count = (num + ZONES_PER_PAGE - 1) / ZONES_PER_PAGE;
        for (int page = 0; page < count; page++) {
            List<ZoneParam> zones = new ArrayList<>();
            for (int i = page * ZONES_PER_PAGE; i < Math.min(num, (page + 1) * ZONES_PER_PAGE); i++) {
                zones.add(zone(i));
            }
            new CommunityZonesResponseMessage(new CommunityZonesParam(page, count, zones), m).send();
        }
    }

    private ZoneParam zone(int index) {
        String key = "zone." + index;
        ZoneParam zone = new ZoneParam();
        zone.setId(Long.parseLong(MapUtils.getStrValue(conf, key, "id")));
        zone.setType((byte) MapUtils.getIntValue(conf, key, "type_i"));
        zone.setParentId(Long.parseLong(MapUtils.getStrValue(conf, key, "parentId")));
        zone.setSn(MapUtils.getStrValue(conf, key, "sn"));
        zone.setFullSn(MapUtils.getStrValue(conf, key, "fullSn"));
        zone.setNameCN(MapUtils.getStrValue(conf, key, "nameCN"));
        zone.setNameEN(MapUtils.getStrValue(conf, key, "nameEN"));
        return zone;
    }

    /**
     * 文件地址: 1 控制点文件cp.ini, 2 zones.ini, 3 插件目录plugins/&lt;pluginId&gt;(现场压缩)
     */
    private void filePath(DownloadFileRequestMessage m) {
        String path = null;
        if (m.typeControlPoint()) {
            path = "/cp.ini";
        } else if (m.typeZoneDevice()) {
            ErrorCode.ZONE_DEVICE_NOT_CONFIG_ERROR.assertTrue(new File(home.getDataDir(), "zones.ini").isFile());
            path = "/zones.ini";
        } else if (m.typePlugin()) {
            String id = m.getParam(URLFileMessage.PARAM_KEY_PLUGIN_ID);
            ErrorCode.PLUGIN_NOT_EXIST_ERROR.assertTrue(id != null && id.matches("\\d+")
                    && new File(home.getDataDir(), "plugins/" + id).isDirectory());
            path = "/plugins/" + id + ".zip";
        } else {
            ErrorCode.FILE_TYPE_ERROR.fail(m.getType());
        }
        FilePathInfoMessage reply = new FilePathInfoMessage(getHttpBase() + path, m.getType(), m.getParam(), m.getConnection());
        reply.setPacket(m.getPacket().response(Command.FILE_PATH_INFO));
        reply.send();
    }

    /**
     * 广告图片: 数据目录ad/下的文件, 按文件名排序
     */
    private void adImages(BaseMessage m) {
        String[] names = new File(home.getDataDir(), "ad").list();
        ErrorCode.EMPTY_AD_IMAGE_ERROR.assertTrue(names != null && names.length > 0);
        Arrays.sort(names);
        List<String> urls = new ArrayList<>();
        for (String name : names) {
            urls.add(getHttpBase() + "/ad/" + name);
        }
        new LoadAdImageUrlResponseMessage(m, urls).send();
    }

    /**
     * http文件服务: /cp.ini, /zones.ini, /ad/*, /plugins/&lt;id&gt;.zip
     */
    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File dir = home.getDataDir();
        byte[] body = null;
        if (!path.contains("..")) {
            File file = new File(dir, path);
            if ((path.equals("/cp.ini") || path.equals("/zones.ini") || path.startsWith("/ad/")) && file.isFile()) {
                body = Files.readAllBytes(file.toPath());
            } else if (path.startsWith("/plugins/") && path.endsWith(".zip")) {
                File plugin = new File(dir, path.substring(0, path.length() - 4));
                body = plugin.isDirectory() ? zip(plugin) : null;
            }
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** 把插件目录压缩为zip, 条目以目录名开头 */
    private static byte[] zip(File dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Path base = dir.getParentFile().toPath();
        try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> files = Files.walk(dir.toPath())) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                zip.putNextEntry(new ZipEntry(base.relativize(file).toString().replace(File.separatorChar, '/')));
                zip.write(Files.readAllBytes(file));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}
