/*
 * Contract for one connection over a Netty channel. It is initialised with a channel and
 * optionally a cipher holder, carries a session context, and sends protocol messages returning
 * futures. It also tracks read and write times for timeout checks.
 */
package la.iok.hzsvn.share.api.connection;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;

import la.iok.hzsvn.share.protocol.NetProtocol;

public interface Connection {
    byte STATUS_NEW = 0;

    byte STATUS_CONNECTED = 1;

    byte STATUS_DISCONNECTED = 2;

    String getId();

    void init(Channel channel);

    void init(Channel channel, CipherHolder cipherHolder);

    SessionContext getSessionContext();

    /**
     * 发送消息协议
     */
    <P extends NetProtocol<?>> ChannelFuture send(P protocol);

    <P extends NetProtocol<?>> ChannelFuture send(P protocol, ChannelFutureListener listener);

    ChannelFuture close();

    boolean isConnected();

    Channel getChannel();

    void updateLastReadTime();

    void updateLastWriteTime();

    boolean isWriteTimeout();

    boolean isReadTimeout();
}
