/*
 * Abstract base for a single-server TCP client built on Netty. init must run before connect: it
 * creates a one-thread event loop and a Bootstrap whose pipeline decodes packets, encodes outgoing
 * Packet objects and passes messages to the subclass's handler. doStart only reports success; the
 * socket is opened by connect, which also remembers the address so reconnect can repeat it.
 * Subclasses supply the Connection, the handler and the connected state. doStop closes the
 * connection before shutting the loop down.
 */
package la.iok.hzsvn.share.network.client;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.MessageToByteEncoder;

import java.util.concurrent.atomic.AtomicBoolean;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.api.service.BaseService;
import la.iok.hzsvn.share.api.service.Listener;
import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;
import la.iok.hzsvn.share.network.listener.ChannelListener;
import la.iok.hzsvn.share.protocol.Packet;
import la.iok.hzsvn.share.protocol.PacketDecoder;
import la.iok.hzsvn.share.thread.NamedPoolThreadFactory;

/**
 * netty tcp客户端: start后connect到服务器, 同一时刻只有一个连接
 */
public abstract class NettyTcpClient extends BaseService implements ChannelListener {
    private static final Logger logger = LoggerFactory.getLogger(NettyTcpClient.class);
    /**
     * Three seconds. A connect that takes longer completes its future with a failure, which the
     * listener in connect logs.
     */
    private static final int CONNECT_TIMEOUT_MILLIS = 3000;

    private final ClientConfig config;
    /**
     * Prevents overlapping attempts: it is taken when a connect starts and cleared in that
     * attempt's completion listener, whether it succeeded or not.
     */
    private final AtomicBoolean connecting = new AtomicBoolean();
    private EventLoopGroup group;
    private Bootstrap bootstrap;
    /**
     * Volatile because connect writes them on the caller's thread while channel callbacks on the
     * event loop read them for logging.
     */
    private volatile String host;
    private volatile int port;

    public NettyTcpClient(ClientConfig config) {
        this.config = config;
    }

    /**
     * 与服务器的连接
     */
    public abstract Connection getConnection();

    /**
     * 处理收到的数据包的handler
     */
    public abstract ChannelHandler getChannelHandler();

    protected abstract boolean isConnected();

    @Override
    public void init() {
        group = new NioEventLoopGroup(1, new NamedPoolThreadFactory("lewin-cloud-tcp-client"));
        bootstrap = new Bootstrap().group(group).channel(NioSocketChannel.class)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, CONNECT_TIMEOUT_MILLIS)
                .attr(TcpClientChannelHandler.CONFIG_KEY, config)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        // Inbound bytes pass PacketDecoder and then the handler, and outbound
                        // Packets go through PacketEncoder. getChannelHandler is called once for
                        // every new channel.
                        ch.pipeline().addLast(new PacketDecoder(), new PacketEncoder(), getChannelHandler());
                    }
                });
    }

    @Override
    protected void doStart(Listener listener) {
        if (listener != null) {
            listener.onSuccess(true);
        }
    }

    @Override
    protected void doStop(Listener listener) {
        // The connection is closed while the event loop still accepts work, and only then is the
        // loop shut down.
        getConnection().close();
        group.shutdownGracefully();
        if (listener != null) {
            listener.onSuccess(true);
        }
    }

    /**
     * 连接服务器; 已连接或正在连接时只记下地址
     */
    public void connect(String host, int port) {
        // The address is saved even when the method returns early below, so a later reconnect uses
        // the newest host and port.
        this.host = host;
        this.port = port;
        // Returns early if the service is not running, the current channel is active, or another
        // attempt holds the flag. compareAndSet comes last, so the flag is taken only when the
        // other checks pass.
        if (!isRunning() || getConnection().getChannel() != null && getConnection().getChannel().isActive()
                || !connecting.compareAndSet(false, true)) {
            return;
        }
        logger.info("connecting {}:{}", host, port);
        bootstrap.connect(host, port).addListener(future -> {
            // Cleared first, so a failed attempt does not block the next connect or reconnect.
            connecting.set(false);
            if (!future.isSuccess()) {
                logger.warn("connect {}:{} failed: {}", host, port, future.cause().toString());
            }
        });
    }

    /**
     * 按上次的地址重连
     */
    public void reconnect() {
        // Until the first connect call host is null and this does nothing.
        if (host != null) {
            connect(host, port);
        }
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    @Override
    public void onChannelActive() {
        logger.info("connected {}:{}", host, port);
    }

    @Override
    public void onChannelInActive() {
        logger.info("disconnected {}:{}", host, port);
    }

    /**
     * 把数据包编码到tcp流中
     */
    public static class PacketEncoder extends MessageToByteEncoder<Packet> {
        @Override
        protected void encode(ChannelHandlerContext ctx, Packet packet, ByteBuf out) {
            // Framing is delegated to Packet.encodePacket, which writes into the buffer Netty
            // supplies.
            Packet.encodePacket(packet, out);
        }
    }
}
