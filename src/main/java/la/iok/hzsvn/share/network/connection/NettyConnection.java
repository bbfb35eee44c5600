package la.iok.hzsvn.share.network.connection;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelPromise;

import java.util.UUID;

import la.iok.hzsvn.share.api.connection.CipherHolder;
import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.api.connection.SessionContext;
import la.iok.hzsvn.share.protocol.NetProtocol;

/**
 * 基于netty通道的连接; 每次init都是一个新会话(新的id和会话上下文)
 */
public class NettyConnection implements Connection {
    private volatile String id;
    private volatile Channel channel;
    private volatile byte status = STATUS_NEW;
    private volatile SessionContext sessionContext = new SessionContext();
    private volatile long lastReadTime;
    private volatile long lastWriteTime;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void init(Channel channel) {
        init(channel, null);
    }

    @Override
    public void init(Channel channel, CipherHolder cipherHolder) {
        SessionContext context = new SessionContext();
        if (cipherHolder != null) {
            context.changeCipher(cipherHolder.create());
        }
        this.sessionContext = context;
        this.channel = channel;
        this.id = UUID.randomUUID().toString();
        this.status = STATUS_CONNECTED;
        updateLastReadTime();
        updateLastWriteTime();
    }

    @Override
    public SessionContext getSessionContext() {
        return sessionContext;
    }

    @Override
    public <P extends NetProtocol<?>> ChannelFuture send(P protocol) {
        return send(protocol, null);
    }

    @Override
    public <P extends NetProtocol<?>> ChannelFuture send(P protocol, ChannelFutureListener listener) {
        // 监听器在写之前加上, 写完即在通道线程里通知, 不会晚于对方的回复
        ChannelPromise promise = channel.newPromise();
        if (listener != null) {
            promise.addListener(listener);
        }
        ChannelFuture future = channel.writeAndFlush(protocol.toFrame(), promise);
        updateLastWriteTime();
        return future;
    }

    @Override
    public ChannelFuture close() {
        status = STATUS_DISCONNECTED;
        return channel == null ? null : channel.close();
    }

    /**
     * 通道可用且已握手成功
     */
    @Override
    public boolean isConnected() {
        return status == STATUS_CONNECTED && channel != null && channel.isActive() && sessionContext.isHandshakeOk();
    }

    @Override
    public Channel getChannel() {
        return channel;
    }

    @Override
    public void updateLastReadTime() {
        lastReadTime = System.currentTimeMillis();
    }

    @Override
    public void updateLastWriteTime() {
        lastWriteTime = System.currentTimeMillis();
    }

    /**
     * 一个心跳周期内没有写出数据
     */
    @Override
    public boolean isWriteTimeout() {
        return System.currentTimeMillis() - lastWriteTime >= sessionContext.getHeartbeat();
    }

    /**
     * 两个心跳周期内没有收到数据(心跳检查按周期进行, 上个周期的心跳应答之后到本次检查略多于一个周期)
     */
    @Override
    public boolean isReadTimeout() {
        return System.currentTimeMillis() - lastReadTime > 2L * sessionContext.getHeartbeat();
    }

    @Override
    public String toString() {
        return "NettyConnection{id=" + id + ", channel=" + channel + ", status=" + status + '}';
    }
}
