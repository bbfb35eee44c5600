package la.iok.hzsvn.share.api.message;

import io.netty.channel.ChannelFutureListener;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.protocol.NetProtocol;

/**
 * 网络消息
 */
public interface NetMessage<T, P extends NetProtocol<T>> extends Message<T, P> {
    /**
     * 返回与该消息相关联的连接
     *
     * @return 连接
     */
    Connection getConnection();

    /**
     * 设置连接，在消息发送时或从客户端接收到发送消息时，应执行本方法以关联所属连接
     * 另外，与该消息相关的特殊数据，可以在该函数中进行处理
     *
     * @param connection 该消息所属的连接
     */
    void setConnection(Connection connection);

    /**
     * 返回该消息中的其他信息
     * 希望在接收的时候得到什么信息
     *
     * @return nullable
     */
    Object getParam();

    /**
     * 发送该消息出去
     */
    void send(ChannelFutureListener listener);

}
