/*
 * Stand-in (not a rebuild) base of the cloud server and the home gateway, servers that command other
 * machines: a plain netty TCP server on 127.0.0.1 only, speaking the project's share protocol.
 */
package standin;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;
import java.util.function.Consumer;

import la.iok.hzsvn.share.api.connection.CipherHolder;
import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.api.connection.SessionContext;
import la.iok.hzsvn.share.common.MessageDispatcher;
import la.iok.hzsvn.share.common.handler.BaseMessageHandler;
import la.iok.hzsvn.share.common.message.BaseMessage;
import la.iok.hzsvn.share.common.message.BodyEmptyMessage;
import la.iok.hzsvn.share.common.message.ControlPointControlMessage;
import la.iok.hzsvn.share.common.message.CustomSceneControlMessage;
import la.iok.hzsvn.share.common.message.DeviceControlMessage;
import la.iok.hzsvn.share.common.message.ErrorMessage;
import la.iok.hzsvn.share.common.message.HandshakeMessage;
import la.iok.hzsvn.share.common.message.HandshakeResponseMessage;
import la.iok.hzsvn.share.common.message.LogoutMessage;
import la.iok.hzsvn.share.common.message.UserNameLoginMessage;
import la.iok.hzsvn.share.common.message.UserNameLoginSuccessMessage;
import la.iok.hzsvn.share.common.message.UserNameModifyMessage;
import la.iok.hzsvn.share.common.message.UserNameRegisterMessage;
import la.iok.hzsvn.share.common.message.param.ControlPointParam;
import la.iok.hzsvn.share.common.message.param.HandshakeParam;
import la.iok.hzsvn.share.common.security.AesCipher;
import la.iok.hzsvn.share.common.security.CipherBox;
import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;
import la.iok.hzsvn.share.network.client.NettyTcpClient;
import la.iok.hzsvn.share.network.connection.NettyConnection;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.ErrorCode;
import la.iok.hzsvn.share.protocol.Packet;
import la.iok.hzsvn.share.protocol.PacketDecoder;
import la.iok.hzsvn.share.protocol.exception.ErrorCodeException;
import la.iok.hzsvn.share.thread.NamedPoolThreadFactory;

/**
 * 替身服务器的基类: 127.0.0.1上的netty tcp服务, 按Command把消息分发给处理器; 握手, 心跳, 账号, 控制点和场景执行由云端和网关共用
 */
public abstract class StandInServer {
    private static final Logger logger = LoggerFactory.getLogger(StandInServer.class);
    /** 握手时下发的心跳间隔(毫秒), 心跳超时次数, 请求超时(毫秒) */
    public static final int HEARTBEAT_INTERVAL = 3000;
    public static final int MAX_HEARTBEAT_TIMEOUT_TIMES = 3;
    public static final int REQUEST_TIMEOUT = 3000;

    protected final Home home;
    protected final MessageDispatcher dispatcher = new MessageDispatcher();
    /** 本服务上的连接 */
    protected final Set<Connection> connections = ConcurrentHashMap.newKeySet();
    protected EventLoopGroup group;
    private Channel channel;

    protected StandInServer(Home home) {
        this.home = home;
    }

    /**
     * 新连接的加解密; null为明文
     */
    protected abstract CipherHolder cipherHolder();

    /**
     * 只认这个网关mac的用户登录; null为不限
     */
    protected abstract String loginMac();

    /**
     * 注册本服务特有的命令
     */
    protected abstract void register();

    /**
     * 注册命令处理: 按构造器解码, 交给处理函数; 处理函数抛出的错误码以ERROR回复
     */
    protected <T extends BaseMessage> void on(Command command, BiFunction<Packet, Connection, T> decoder, Consumer<T> action) {
        dispatcher.register(command, new Handler<>(command, decoder, action));
    }

    /**
     * 注册全部命令并在127.0.0.1:port上监听(port为0时随机)
     */
    protected void bind(int port) throws InterruptedException {
        BaseMessageHandler<BodyEmptyMessage> unsupported = new Handler<>(Command.UNKNOWN, BodyEmptyMessage::new,
                m -> ErrorCode.UNSUPPORTED_CMD.fail());
        for (int cmd = 1; cmd < Command.MAX_COMMAND.getCmd(); cmd++) {
            dispatcher.register(Byte.valueOf((byte) cmd), unsupported);
        }
        on(Command.HANDSHAKE, HandshakeMessage::new, this::handshake);
        on(Command.HEARTBEAT, BodyEmptyMessage::new, m -> new BodyEmptyMessage(m.getPacket().response(Command.HEARTBEAT), m.getConnection()).send());
        on(Command.USER_NAME_LOGIN, UserNameLoginMessage::new, m -> new UserNameLoginSuccessMessage(m,
                home.login(m.getConnection(), m.getUsername(), m.getPassword(), loginMac())).send());
        on(Command.USER_NAME_REGISTER, UserNameRegisterMessage::new, m -> ok(m, () -> home.register(m.getParam())));
        on(Command.USER_NAME_MODIFY, UserNameModifyMessage::new, m -> ok(m, () -> home.modify(m.getParam())));
        on(Command.LOGOUT, LogoutMessage::new, m -> ok(m, () -> {
            home.checkUser(m.getParam().getUserName(), m.getParam().getPassword(), null, ErrorCode.USER_PASSWORD_ERROR);
            home.logout(m.getConnection());
        }));
        on(Command.CONTROL_POINT_CONTROL, ControlPointControlMessage::new,
                m -> okAndPush(m, home.control(m.getParam().getAddress(), m.getParam().getValue())));
        on(Command.DEVICE_CONTROL, DeviceControlMessage::new, m -> ok(m, () -> home.deviceControl(m.getParam())));
        on(Command.CUSTOM_SCENE_CONTROL, CustomSceneControlMessage::new, m -> okAndPush(m, home.runScene(m.getCustomSceneId())));
        register();
        group = new NioEventLoopGroup(2, new NamedPoolThreadFactory("standin-" + getClass().getSimpleName()));
        channel = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new PacketDecoder(), new NettyTcpClient.PacketEncoder(), new SessionHandler());
                    }
                }).bind("127.0.0.1", port).sync().channel();
        logger.info("{} listening on {}", getClass().getSimpleName(), channel.localAddress());
    }

    /** 停止服务 */
    public void stop() {
        for (Connection conn : connections) {
            conn.close();
        }
        if (channel != null && channel.isOpen()) {
            channel.close().syncUninterruptibly();
        }
        if (group != null) {
            group.shutdownGracefully().syncUninterruptibly();
        }
    }

    /** tcp监听端口 */
    public int getPort() {
        return ((InetSocketAddress) channel.localAddress()).getPort();
    }

    public Home getHome() {
        return home;
    }

    /** 控制点的当前值 */
    public int pointValue(int address) {
        return home.pointValue(address);
    }

    /** 设置控制点的值并推送CONTROL_POINT_UPDATED, 如同设备自己变化 */
    public void push(int address, int value) {
        home.push(home.control(address, value));
    }

    /** 按用户名查找用户 */
    public Home.User user(String username) {
        return home.user(username);
    }

    /**
     * 握手: 记下客户端信息, 回复HANDSHAKE_OK; 加密连接先用客户端密钥回复, 再换成混合密钥
     */
    private void handshake(HandshakeMessage m) {
        HandshakeParam param = m.getParam();
        SessionContext context = m.getConnection().getSessionContext();
        context.setClientType(param.getClientType()).setClientVersion(param.getClientVersion())
                .setOsName(param.getOsName()).setOsVersion(param.getOsVersion())
                .setHeartbeat(HEARTBEAT_INTERVAL).setMaxHeartbeatTimeoutTimes(MAX_HEARTBEAT_TIMEOUT_TIMES);
        byte[] serverKey = null;
        if (context.isSecurity()) {
            serverKey = CipherBox.randomAESKey();
            context.changeCipher(new AesCipher(param.getClientKey(), param.getIv()));
        }
        HandshakeResponseMessage.from(m, serverKey, HEARTBEAT_INTERVAL, MAX_HEARTBEAT_TIMEOUT_TIMES, REQUEST_TIMEOUT).send();
        if (serverKey != null) {
            context.changeCipher(new AesCipher(CipherBox.mixKey(param.getClientKey(), serverKey), param.getIv()));
        }
        context.setHandshakeOk(true);
    }

    /** 执行后回复ERROR 0(同一commandId) */
    protected void ok(BaseMessage m, Runnable action) {
        action.run();
        ErrorMessage.from(ErrorCode.OK, m.getPacket(), m.getConnection()).send();
    }

    /** 回复ERROR 0, 再推送改变的控制点 */
    protected void okAndPush(BaseMessage m, List<ControlPointParam> changed) {
        ok(m, () -> { });
        home.push(changed);
    }

    /**
     * 以构造器和处理函数注册的消息处理器
     */
    protected static final class Handler<T extends BaseMessage> extends BaseMessageHandler<T> {
        private final Command command;
        private final BiFunction<Packet, Connection, T> decoder;
        private final Consumer<T> action;

        public Handler(Command command, BiFunction<Packet, Connection, T> decoder, Consumer<T> action) {
            this.command = command;
            this.decoder = decoder;
            this.action = action;
        }

        @Override
        public Command key() {
            return command;
        }

        @Override
        public T decode(Packet packet, Connection connection) {
            return decoder.apply(packet, connection);
        }

        @Override
        public void handle(T message) {
            try {
                action.accept(message);
            } catch (ErrorCodeException e) {
                ErrorMessage.from(e.getCode(), e.getMessage(), message.getPacket(), message.getConnection()).send();
            }
        }
    }

    /**
     * 每个连接一个: 建立时初始化连接(加解密), 收到的数据包交给分发器
     */
    private final class SessionHandler extends ChannelInboundHandlerAdapter {
        private final NettyConnection connection = new NettyConnection();

        @Override
        public void channelActive(ChannelHandlerContext ctx) {
            connection.init(ctx.channel(), cipherHolder());
            connections.add(connection);
        }

        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) {
            connection.updateLastReadTime();
            dispatcher.onReceive((Packet) msg, connection);
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            connections.remove(connection);
            home.logout(connection);
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            logger.error("stand-in connection error, channel={}", ctx.channel(), cause);
            ctx.close();
        }
    }
}
