/*
 * Plain stand-in for the home gateway, a server that commands other machines (not a rebuild of it):
 * it lets the app's code run. Listens on 127.0.0.1 only: UDP for the gateway search, and the share
 * protocol over plain (unencrypted) TCP. Data: stubs/server/data.
 */
package standin.gateway;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.DatagramPacket;
import io.netty.channel.socket.nio.NioDatagramChannel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import la.iok.hzsvn.share.api.connection.CipherHolder;
import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.MessageDispatcher;
import la.iok.hzsvn.share.common.message.BaseMessage;
import la.iok.hzsvn.share.common.message.BodyEmptyMessage;
import la.iok.hzsvn.share.common.message.BroadcastGatewayMessage;
import la.iok.hzsvn.share.common.message.ErrorMessage;
import la.iok.hzsvn.share.common.message.NotifyWifiInfoMessage;
import la.iok.hzsvn.share.common.message.NotifyWifiInvalidMessage;
import la.iok.hzsvn.share.common.message.RequestWifiInfoMessage;
import la.iok.hzsvn.share.common.message.param.BroadcastGatewayParam;
import la.iok.hzsvn.share.common.message.param.NotifyWifiInvalidParam;
import la.iok.hzsvn.share.common.message.param.RequestWifiInfoParam;
import la.iok.hzsvn.share.common.message.param.UserInfo;
import la.iok.hzsvn.share.common.message.param.WifiInfoParam;
import la.iok.hzsvn.share.network.connection.NettyConnection;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.ErrorCode;
import la.iok.hzsvn.share.protocol.Packet;
import la.iok.hzsvn.share.protocol.PacketDecoder;
import standin.Home;
import standin.StandInServer;

/**
 * 家庭网关的替身: 回应局域网搜索, 明文tcp上的登录, 控制点和设备控制, 场景执行, wifi信息
 */
public class GatewayServer extends StandInServer {
    private final MessageDispatcher udpDispatcher = new MessageDispatcher();
    private final NettyConnection udpConnection = new NettyConnection();
    private final Map<Short, CompletableFuture<BaseMessage>> answers = new ConcurrentHashMap<>();
    private volatile WifiInfoParam wifiInfo;
    private Channel udp;

    private GatewayServer(Home home) {
        super(home);
    }

    /**
     * tcp在127.0.0.1:tcpPort(0为随机), 搜索在127.0.0.1:udpPort(应用发往10000); 数据取自dataDir
     */
    public static GatewayServer start(int tcpPort, int udpPort, File dataDir) {
        return start(tcpPort, udpPort, new Home(dataDir));
    }

    /**
     * 同上, 使用给定的家庭数据(如云端替身的{@link StandInServer#getHome()}, 两者便是同一户)
     */
    public static GatewayServer start(int tcpPort, int udpPort, Home home) {
        GatewayServer server = new GatewayServer(home);
        try {
            server.bind(tcpPort);
            server.udpDispatcher.register(Command.SEARCH_GATEWAY, new Handler<>(Command.SEARCH_GATEWAY, BodyEmptyMessage::new,
                    server::broadcastGateway));
            server.udp = new Bootstrap().group(server.group).channel(NioDatagramChannel.class)
                    .handler(server.new SearchHandler()).bind("127.0.0.1", udpPort).sync().channel();
            return server;
        } catch (Exception e) {
            server.stop();
            throw new IllegalStateException("网关替身启动失败", e);
        }
    }

    /**
     * tcp在127.0.0.1:8000, 搜索在127.0.0.1:10000(数据目录默认stubs/server/data)
     */
    public static void main(String[] args) {
        GatewayServer server = start(8000, 10000, new File(args.length > 0 ? args[0] : "stubs/server/data"));
        System.out.println("gateway stand-in " + server.home.getGatewayMac() + " on 127.0.0.1:" + server.getPort()
                + ", search on udp 127.0.0.1:10000");
    }

    @Override
    public void stop() {
        if (udp != null) {
            udp.close().syncUninterruptibly();
        }
        super.stop();
    }

    /** 应用最后告知的wifi信息, 没有时为null */
    public WifiInfoParam wifiInfo() {
        return wifiInfo;
    }

    /**
     * 向已登录的应用发REQUEST_WIFI_INFO; 结果为应用的回答: NotifyWifiInfoMessage, 或ErrorMessage(getParam()为错误码)
     */
    public CompletableFuture<BaseMessage> requestWifiInfo() {
        RequestWifiInfoParam param = new RequestWifiInfoParam();
        param.setMacAddress(home.getGatewayMac());
        return ask(new RequestWifiInfoMessage(param, loggedIn()));
    }

    /**
     * 向已登录的应用发NOTIFY_WIFI_INVALID; 结果为应用回答的ErrorMessage(getParam()为错误码)
     */
    public CompletableFuture<BaseMessage> notifyWifiInvalid(String ssid, String password) {
        NotifyWifiInvalidParam param = new NotifyWifiInvalidParam();
        param.setMacAddress(home.getGatewayMac());
        param.setSsid(ssid);
        param.setPassword(password);
        return ask(new NotifyWifiInvalidMessage(param, loggedIn()));
    }

    private CompletableFuture<BaseMessage> ask(BaseMessage message) {
        CompletableFuture<BaseMessage> answer = new CompletableFuture<>();
        answers.put(message.getCommandId(), answer);
        message.send();
        return answer;
    }

    private Connection loggedIn() {
        for (Connection conn : connections) {
            if (conn.getSessionContext().isLoginSuccess()) {
                return conn;
            }
        }
        throw new IllegalStateException("没有已登录的应用");
    }

    /** 应用对本网关请求的回答, 按commandId找到等待者; 没有等待者时返回false */
    private boolean answered(BaseMessage message) {
        CompletableFuture<BaseMessage> answer = answers.remove(message.getCommandId());
        return answer != null && answer.complete(message);
    }

    @Override
    protected CipherHolder cipherHolder() {
        return null;
    }

    @Override
    protected String loginMac() {
        return home.getGatewayMac();
    }

    @Override
    protected void register() {
        on(Command.NOTIFY_WIFI_INFO, NotifyWifiInfoMessage::new, m -> {
            if (!answered(m)) {
                ok(m, () -> wifiInfo = m.getParam());
            }
        });
        on(Command.ERROR, (packet, conn) -> new ErrorMessage(ErrorCode.UNKNOWN.getCode(), null, packet, conn), this::answered);
    }

    /**
     * 回应搜索: mac, tcp端口, 主账号(无密码), 子账号; 发回搜索者的地址, 用搜索的commandId
     */
    private void broadcastGateway(BaseMessage search) {
        Home.User main = home.gatewayUser();
        UserInfo mainUser = new UserInfo(null, null, null, null, new ArrayList<>());
        List<UserInfo> subUsers = new ArrayList<>();
        if (main != null) {
            mainUser = main.info();
            subUsers = home.subUserInfos(main.username);
        }
        BroadcastGatewayMessage reply = new BroadcastGatewayMessage(
                new BroadcastGatewayParam(home.getGatewayMac(), mainUser, subUsers, getPort()), search.getConnection());
        reply.setPacket(search.getPacket().response(Command.BROADCAST_GATEWAY));
        reply.send();
    }

    /**
     * udp: 解出数据包(带发送者地址)交给分发器
     */
    private final class SearchHandler extends SimpleChannelInboundHandler<DatagramPacket> {
        @Override
        public void channelActive(ChannelHandlerContext ctx) {
            udpConnection.init(ctx.channel());
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, DatagramPacket datagram) {
            Packet packet = PacketDecoder.decodeFrame(datagram);
            if (packet != null) {
                udpDispatcher.onReceive(packet, udpConnection);
            }
        }
    }
}
