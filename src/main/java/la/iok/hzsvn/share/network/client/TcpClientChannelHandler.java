/*
 * Client-side Netty inbound handler for a TCP connection. When the channel becomes active, it
 * waits for a ClientConfig attribute on the channel and initialises its NettyConnection, with the
 * cipher holder when security is on. It then sends a handshake built from that config. Each read
 * refreshes the connection's last-read time and passes Packet messages to the packet receiver.
 * Exceptions and channel close both close the connection, and only close notifies the listener.
 * startHeartBeat runs a repeating check on a shared timer that counts read timeouts, closes the
 * connection once a limit is reached, and sends a heartbeat when writes have been idle.
 */
package la.iok.hzsvn.share.network.client;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.util.AttributeKey;
import io.netty.util.HashedWheelTimer;
import io.netty.util.Timeout;
import io.netty.util.Timer;
import io.netty.util.TimerTask;

import java.util.concurrent.TimeUnit;

import la.iok.hzsvn.share.api.connection.CipherHolder;
import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.api.message.PacketReceiver;
import la.iok.hzsvn.share.common.message.HandshakeMessage;
import la.iok.hzsvn.share.common.message.HeartbeatMessage;
import la.iok.hzsvn.share.network.connection.NettyConnection;
import la.iok.hzsvn.share.network.listener.ChannelListener;
import la.iok.hzsvn.share.network.listener.HeartbeatChecker;
import la.iok.hzsvn.share.protocol.Packet;
import la.iok.hzsvn.share.thread.NamedPoolThreadFactory;
import la.iok.hzsvn.share.utils.ObjectUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * tcp消息处理器
 */
@ChannelHandler.Sharable
public class TcpClientChannelHandler extends ChannelInboundHandlerAdapter implements HeartbeatChecker {
    private final static Logger LOGGER = LoggerFactory.getLogger(TcpClientChannelHandler.class);
    /**
     * Static, so one timer and its single worker thread run the heartbeat tasks of every handler
     * instance.
     */
    private static final Timer HASHED_WHEEL_TIMER = new HashedWheelTimer(
        new NamedPoolThreadFactory("lewin-cloud-conn-check-timer"));
    /**
     * channelActive requires this attribute on the channel and throws if it is still absent after
     * its retries.
     */
    public static final AttributeKey<ClientConfig> CONFIG_KEY = AttributeKey.newInstance("clientConfig");


    /**
     * Consecutive checks that found a read timeout; set back to 0 by a check without read timeout,
     * or when the limit closes the connection.
     */
    private int hbTimeoutTimes;
    /**
     * One connection object per handler, re-initialised on every channelActive; heartbeat tasks
     * compare its id to notice such a re-initialisation.
     */
    private final Connection connection = new NettyConnection();
    private ChannelListener channelListener;
    private PacketReceiver<Byte, Packet, Connection> packetReceiver;

    private boolean security;

    private final CipherHolder cipherHolder;


    /**
     * 构造方法,
     *
     * @param packetReceiver  消息接收器
     * @param channelListener 通道监听器
     * @param security        是否加密
     * @param cipherHolder    加密时使用
     */
    public TcpClientChannelHandler(PacketReceiver<Byte, Packet, Connection> packetReceiver, ChannelListener channelListener,
                                   boolean security, CipherHolder cipherHolder) {
        this.channelListener = channelListener;
        this.packetReceiver = packetReceiver;
        this.security = security;
        this.cipherHolder = cipherHolder;
    }

    public Connection getConnection() {
        return connection;
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        LOGGER.error("caught an ex, channel={}", ctx.channel(), cause);
        this.connection.close();
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        LOGGER.info("client connect channel={}", ctx.channel());
        if (channelListener != null) {
            channelListener.onChannelActive();
        }
        ClientConfig config = null;
        // Reads the attribute up to three times, sleeping one second after each miss; if it never
        // appears, that is three sleeps, about 3 s, before the exception below.
        for (int i = 0; i < 3 && config == null; i++) {
            config = ctx.channel().attr(CONFIG_KEY).get();
            if (config == null) {
                TimeUnit.SECONDS.sleep(1);
            }
        }
        if (config == null) {
            throw new NullPointerException("client config is null, channel=" + ctx.channel());
        }
        // The connection must be initialised before handshake, since the handshake message is
        // built on it and sent through it.
        if (this.security) {
            this.connection.init(ctx.channel(), this.cipherHolder);
        } else {
            this.connection.init(ctx.channel());
        }
        handshake(config);
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        LOGGER.info("receive package={}, chanel={}", msg, ctx.channel());
        // Refreshed for every inbound message, Packet or not, so any traffic resets the read
        // timeout that healthCheck tests.
        this.connection.updateLastReadTime();
        if (msg instanceof Packet) {
            Packet packet = (Packet) msg;
            //执行接收到消息的操作
            packetReceiver.onReceive(packet, this.connection);
        }
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        LOGGER.info("client disconnect conn={}", connection);
        this.connection.close();
        if (channelListener != null) {
            channelListener.onChannelInActive();
        }
    }

    /**
     * 握手操作
     */
    private void handshake(ClientConfig clientConfig) {
        LOGGER.debug("begin handshake:{}", clientConfig);
        HandshakeMessage handshakeMessage = new HandshakeMessage(this.connection);
        handshakeMessage.getParam().setClientKey(clientConfig.getClientKey());
        handshakeMessage.getParam().setIv(clientConfig.getIv());
        handshakeMessage.getParam().setClientVersion(clientConfig.getClientVersion());
        handshakeMessage.getParam().setOsName(clientConfig.getOsName());
        handshakeMessage.getParam().setOsVersion(clientConfig.getOsVersion());
        // The int client type code is narrowed to a byte, so only its low 8 bits are sent.
        handshakeMessage.getParam().setClientType((byte) clientConfig.getClientType().getClientType());
        handshakeMessage.send();
        LOGGER.debug("sent handshake message={}", handshakeMessage);
    }

    @Override
    public void startHeartBeat(final int heartbeat, final int maxHeartbeatTimeoutTimes) {
        HASHED_WHEEL_TIMER.newTimeout(new TimerTask() {
            // Captured when startHeartBeat is called; a different id at run time means the
            // connection was re-initialised, and this chain stops.
            private String connectionId = connection.getId();
            @Override
            public void run(Timeout timeout) {
                if (!ObjectUtils.equals(connectionId, connection.getId())) {
                    LOGGER.info("连接{}已经退出,不再发心跳", connectionId);
                    return;
                }
                // A disconnected connection is neither checked nor rescheduled, so the chain ends
                // until startHeartBeat is called again.
                if (connection.isConnected()) {
                    boolean continueDetect = healthCheck(maxHeartbeatTimeoutTimes);
                    if (continueDetect) {
                        // Reschedules this same task object, keeping its captured id, after
                        // another heartbeat milliseconds.
                        HASHED_WHEEL_TIMER.newTimeout(this, heartbeat, TimeUnit.MILLISECONDS);
                    }
                }
            }
        }, heartbeat, TimeUnit.MILLISECONDS);
    }

    /**
     * 心跳检测
     *
     * @param maxTimes 最大心跳超时次数
     * @return true-继续下一轮检测, false-停止心跳检测
     */
    private boolean healthCheck(int maxTimes) {
        boolean shouldSendHeartbeat = true;
        // With maxTimes 3, checks that keep finding a read timeout raise the count to 1, 2 and 3.
        // The third one closes the connection and returns false, while any check without a timeout
        // sets the count back to 0.
        if (connection.isReadTimeout()) {
            int timeoutTimes = ++this.hbTimeoutTimes;
            LOGGER.warn("heartbeat timeout times={}, client={}", timeoutTimes, connection);
        } else {
            this.hbTimeoutTimes = 0;
        }
        //超时次数超过规定次数则断开连接
        if (this.hbTimeoutTimes >= maxTimes) {
            LOGGER.warn("heartbeat timeout times={} over limit=2, client={}", hbTimeoutTimes, connection);
            shouldSendHeartbeat = false;
            this.hbTimeoutTimes = 0;
            connection.close();
        } else if (connection.isWriteTimeout()) {
            LOGGER.info("send heartbeat ping[connection={}]...", connection);
            new HeartbeatMessage(Packet.newHeartbeatPacket(), connection).send();
        }
        return shouldSendHeartbeat;
    }
}
