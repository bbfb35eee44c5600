/*
 * Ties a message to the connection it travels on, so it can be sent, sent and then closed, or have
 * work scheduled on that connection's event loop. send() and close() differ only in the listener
 * they pass to send(listener): none, or Netty's ChannelFutureListener.CLOSE, which closes the
 * channel once the write completes.
 */
package la.iok.hzsvn.share.api.message;

import io.netty.channel.ChannelFutureListener;
import io.netty.util.concurrent.EventExecutor;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.protocol.NetProtocol;

/**
 * 网络消息基类: 关联所属连接
 */
public abstract class AbstractNetMessage<T, P extends NetProtocol<T>> extends AbstractMessage<T, P> implements NetMessage<T, P> {
    /**
     * 消息所属的连接
     */
    protected transient Connection connection;

    public AbstractNetMessage(P packet) {
        super(packet);
    }

    public AbstractNetMessage(P packet, Connection connection) {
        super(packet);
        this.connection = connection;
    }

    @Override
    public Connection getConnection() {
        return connection;
    }

    @Override
    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    /**
     * 发送消息, 不关心发送结果
     */
    public void send() {
        send(null);
    }

    /**
     * 发送消息后关闭连接
     */
    public void close() {
        send(ChannelFutureListener.CLOSE);
    }

    /**
     * 连接所在的事件循环, 用于调度与该消息相关的任务
     */
    public EventExecutor getExecutor() {
        // Needs a connection; with none set, this throws NullPointerException.
        return connection.getChannel().eventLoop();
    }
}
