/*
 * Netty inbound handler shared by every UDP channel the service creates; it wraps the current
 * channel in one long-lived NettyConnection. channelActive sets up that connection, with an RSA
 * public-key cipher when UDP_SECURITY is on. channelRead decodes each datagram into a Packet and
 * passes it, with the connection, to the receiver. channelInactive closes the connection and
 * broadcasts the restart action so the service binds again, and senders elsewhere reach the same
 * connection through getConnection.
 */
package la.iok.hzsvn.lewin.smarthome.service.netty.udp;

import android.content.Context;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.socket.DatagramPacket;

import la.iok.hzsvn.android.common.broadcast.BroadcastUtils;
import la.iok.hzsvn.lewin.smarthome.common.Constants;
import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.api.message.PacketReceiver;
import la.iok.hzsvn.share.common.security.RsaCipherHolder;
import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;
import la.iok.hzsvn.share.network.connection.NettyConnection;
import la.iok.hzsvn.share.protocol.Packet;
import la.iok.hzsvn.share.protocol.PacketDecoder;

/**
 * Sharable is required because this one instance is added to the pipeline of each new channel
 * after a restart, and Netty rejects a non-sharable handler added twice.
 */
@ChannelHandler.Sharable
public class UDPChannelHandler extends ChannelInboundHandlerAdapter {

    private static final Logger LOGGER = LoggerFactory.getLogger(UDPChannelHandler.class);

    private final NettyConnection connection = new NettyConnection();

    private final PacketReceiver<Byte, Packet, Connection> receiver;

    private final Context context;

    public UDPChannelHandler(PacketReceiver<Byte, Packet, Connection> receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        if(Constants.UDP_SECURITY) {
            // The cipher holder gets only the public key, with null in the other slot.
            connection.init(ctx.channel(), new RsaCipherHolder(null, Constants.RSA_PUB_KEY));
        }
        else {
            connection.init(ctx.channel());
        }
        LOGGER.info("init udp channel={}", ctx.channel());
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        connection.close();
        BroadcastUtils.broadcast(this.context, "la.iok.hzsvn.lewin.smarthome.restart");
        LOGGER.info("disconnect udp channel={}, connection={}", ctx.channel(), this.connection);
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        DatagramPacket datagramPacket = (DatagramPacket) msg;
        try {
            // The datagram is consumed here and not passed further down the pipeline. The finally
            // block releases its buffer even when decoding or onReceive throws.
            Packet packet = PacketDecoder.decodeFrame(datagramPacket);
            receiver.onReceive(packet, this.connection);
        }
        finally {
            datagramPacket.release();
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        // Any pipeline exception closes the connection and is logged; it is not propagated to
        // later handlers.
        connection.close();
        LOGGER.error("udp handler caught an exception, channel={}, conn={}", ctx.channel(), this.connection, cause);
    }

    public Connection getConnection() {
        return connection;
    }
}
