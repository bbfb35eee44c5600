/*
 * Turns a byte stream into Packet objects, coping with frames split across reads, several frames
 * in one read, and corrupt bytes. Each frame is checked field by field: start marker, version
 * 1..MAX_VERSION, function code 1..83, body length, and finally the CRC recomputed from the
 * decoded fields. The static decodeFrame uses the same frame parser for UDP, filling a UDPPacket
 * that carries the sender address.
 */
package la.iok.hzsvn.share.protocol;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.socket.DatagramPacket;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 协议解码器
 * 主要是解决TCP拆包、粘包和异常包问题
 */
public class PacketDecoder extends ByteToMessageDecoder {
    /*
     * 网络通信遵循(大端)网络字节序
     * 协议结构:
     * 0xF00F   起始符      2 short
     * 1        协议版本    1 byte
     * 2        command id   2 short
     * 3        功能码       1 byte
     * 4        body长度     2 short
     * n        body(n=body长度）
     * ...      crc16        2 short
     */
    private static final Logger logger = LoggerFactory.getLogger(PacketDecoder.class);

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) {
        decodeFrames(in, out);
    }

    private void decodeFrames(ByteBuf buf, List<Object> out) {
        // Fewer than 8 bytes cannot hold a header, so the loop stops and waits for more input.
        while (buf.readableBytes() >= Packet.HEADER_LEN) {
            // The mark lets both an incomplete frame and a bad one rewind to the frame's first
            // byte.
            buf.markReaderIndex();
            try {
                final Packet packet = decodeFrame(buf);
                if (packet != null) {
                    out.add(packet);
                    logger.debug("decoded packet:{}", packet);
                } else {
                    // The frame is incomplete, so rewind; the header is read again once more bytes
                    // arrive.
                    buf.resetReaderIndex();
                    break;
                }
            } catch (Exception e) {
                //异常后检查是否有新的包
                logger.error("解析数据帧错误 ", e);
                // After a failed check, skip one byte and retry from there, moving forward until a
                // valid start marker and frame are found.
                buf.resetReaderIndex();
                buf.readByte();
            }
        }
    }

    private Packet decodeFrame(ByteBuf buf) {
        return decodeFrame(null, buf);
    }

    /*
     * 使用packet则只用了packet的有效部分,不要用于多线程,否则造成数据不一致,应该把具体数据牵扯到多线程的操作的数据复制出来
     */
    private Packet decodeFrame(Packet packet, ByteBuf buf) {
        // Counted before any read, so the frame length comparison below covers the whole frame
        // from its start marker.
        final int readableBytes = buf.readableBytes();
        logger.debug("begin decode frame,readableBytes={}", readableBytes);
        //解码数据
        final short start = buf.readShort();
        ErrorCode.PACKET_START_ERROR.assertValueEqual(start, Packet.PACKET_START, start, Packet.PACKET_START & 0xFFFF);
        final byte version = buf.readByte();
        if (version <= 0 || version > Packet.MAX_VERSION) {
            ErrorCode.PACKET_VERSION_ERROR.fail((version & 0xff), Packet.MAX_VERSION);
        }
        final short commandId = buf.readShort();
        final byte funCode = buf.readByte();
        if (funCode <= 0 || funCode >= Packet.MAX_FUN_CODE) {
            ErrorCode.FUN_CODE_RANGE_ERROR.fail(funCode, Packet.MAX_FUN_CODE);
        }
        final short bodyLength = buf.readShort();
        if (bodyLength > Packet.MAX_PACKET_SIZE) {
            ErrorCode.BODY_TOO_LONG_ERROR.fail(bodyLength & 0xFFFF, Packet.MAX_PACKET_SIZE);
        }
        // For example, a 5-byte body needs 8 + 5 + 2 = 15 readable bytes.
        final int frameLength = Packet.HEADER_LEN + bodyLength + Packet.CRC_LENGTH;
        if (readableBytes < frameLength) {
            logger.debug("readableBytes[{}] less frame length[{}],return null", readableBytes, frameLength);
            // The header bytes were already consumed at this point; the reset in decodeFrames
            // undoes that.
            return null;
        }
        Packet pkt;
        if (packet == null) {
            pkt = new Packet();
        } else {
            pkt = packet;
        }
        pkt.setStart(start);
        pkt.setVersion(version);
        pkt.setCommandId(commandId);
        pkt.setFunCode(funCode);
        pkt.setBodyLength(bodyLength);

        pkt.setBody(new byte[bodyLength]);
        buf.readBytes(pkt.getBody(), 0, bodyLength);
        //校验
        final short sum = pkt.calculateCrc16();
        final short crc = buf.readShort();
        ErrorCode.CRC_INCONSISTENT_ERROR.assertValueEqual(sum, crc, sum & 0xFFFF, crc & 0xFFFF);
        pkt.setCrc16(sum);
        return pkt;
    }

    /**
     * Decodes one datagram without the stream loop. A short datagram gives null, and a bad frame's
     * exception reaches the caller. The result is a UDPPacket whose address is the datagram's
     * sender.
     */
    public static Packet decodeFrame(DatagramPacket dp) {
        final UDPPacket pkt = new UDPPacket(dp.sender());
        return new PacketDecoder().decodeFrame(pkt, dp.content());
    }
}
