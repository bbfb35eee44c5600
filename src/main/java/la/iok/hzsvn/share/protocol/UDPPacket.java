/*
 * Packet variant that carries one socket address. The address is read as the sender for received
 * datagrams and overwritten through setRecipient before sending. response keeps both the command
 * id and the address, so a reply goes back to whoever sent the request.
 */
package la.iok.hzsvn.share.protocol;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.socket.DatagramPacket;

import java.net.InetSocketAddress;

/**
 * 专用于UDP数据包、包含sender和recipient
 */
public final class UDPPacket extends Packet {

    private InetSocketAddress address;

    public UDPPacket(InetSocketAddress socketAddress) {
        this.address = socketAddress;
    }

    public UDPPacket(Command command, InetSocketAddress socketAddress) {
        super(command);
        this.address = socketAddress;
    }

    public UDPPacket(Command command, short session, InetSocketAddress socketAddress) {
        super(command, session);
        this.address = socketAddress;
    }

    public InetSocketAddress sender() {
        return address;
    }

    public void setRecipient(InetSocketAddress recipient) {
        this.address = recipient;
    }

    @Override
    public Packet response(Command command) {
        return new UDPPacket(command, getCommandId(), address);
    }

    /**
     * Encodes into a buffer whose capacity and maximum are exactly the frame length, then wraps it
     * in a DatagramPacket addressed to the stored address. The CRC must already be set, and
     * encodePacket clears the body.
     */
    @Override
    public Object toFrame() {
        final int frameLength = Packet.HEADER_LEN + getBodyLength() + Packet.CRC_LENGTH;
        final ByteBuf out = Unpooled.buffer(frameLength, frameLength);
        Packet.encodePacket(this, out);
        return new DatagramPacket(out, sender());
    }
}
