/*
 * Holds one protocol frame: an 8-byte big-endian header (start marker, version, command id,
 * function code, body length), the body, and a trailing CRC16 over header and body. Set the body,
 * then the body length, then the CRC, in that order, because calculateCrc16 reads the stored
 * length and body; newPacket and PacketBuilder follow this order. encodePacket writes the fields
 * as stored and then drops the body. Command ids come from a shared counter cycling through
 * 1..65535, and response copies the id so a reply can be matched to its request.
 */
package la.iok.hzsvn.share.protocol;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import la.iok.hzsvn.share.tools.check.CRC16;

/**
 * 协议数据包。
 */
public class Packet implements NetProtocol<Byte> {
    public static final byte MAX_VERSION = 3;
    /**
     * Header bytes are start 2 + version 1 + command id 2 + function code 1 + body length 2 = 8.
     * The CRC adds CRC_LENGTH after the body.
     */
    public static final int HEADER_LEN = 8;
    public static final int CRC_LENGTH = 2;
    public static final byte MAX_FUN_CODE = Command.MAX_COMMAND.getCmd();
    /**
     * Largest body length PacketDecoder accepts, 10240 bytes.
     */
    public static final int MAX_PACKET_SIZE = 1024 * 10;
    public static final short PACKET_START = (short) 0xF00F;
    // command id在1~65535范围内循环分配
    private static final AtomicInteger commandIdGenerator = new AtomicInteger(0);

    private short start = PACKET_START;
    private byte version = 1;
    private short commandId;
    private byte funCode;
    private short bodyLength;
    private byte[] body;

    private short crc16;

    public Packet() {
    }

    public Packet(Command command) {
        this();
        this.funCode = command.getCmd();
        this.commandId = generateCommandId();
    }

    public Packet(Command command, short commandId) {
        this();
        this.funCode = command.getCmd();
        this.commandId = commandId;
    }

    /**
     * Rebuilds header and body in a buffer sized exactly HEADER_LEN + bodyLength, so the backing
     * array holds just those bytes and the CRC covers nothing extra. With a 5-byte body that is 13
     * bytes. When the length is positive, the body must be present and of that length, as checked
     * through ErrorCode.
     */
    protected final short calculateCrc16() {
        final byte[] body = getBody();
        final short bodyLength = getBodyLength();
        if (bodyLength > 0) {
            ErrorCode.BODY_EMPTY_ERROR.assertNotNull(body);
            ErrorCode.BODY_LENGTH_ERROR.assertValueEqual(body.length, bodyLength, body.length, bodyLength & 0xFFFF);
        }
        final ByteBuf out = Unpooled.buffer(HEADER_LEN + bodyLength);
        out.writeShort(getStart())
                .writeByte(getVersion())
                .writeShort(getCommandId())
                .writeByte(getFunCode())
                .writeShort(bodyLength);
        if (bodyLength > 0) {
            out.writeBytes(body);
        }
        final byte[] bytes = out.array();
        final CRC16 crc16 = new CRC16();
        crc16.update(bytes);
        return (short) crc16.getCrcValue();
    }

    public short getStart() {
        return start;
    }

    public void setStart(short start) {
        this.start = start;
    }

    public byte getVersion() {
        return version;
    }

    public void setVersion(byte version) {
        this.version = version;
    }

    public short getCommandId() {
        return commandId;
    }

    public void setCommandId(short commandId) {
        this.commandId = commandId;
    }

    public byte getFunCode() {
        return funCode;
    }

    public void setFunCode(byte funCode) {
        this.funCode = funCode;
    }

    public short getBodyLength() {
        return bodyLength;
    }

    public void setBodyLength(short bodyLength) {
        this.bodyLength = bodyLength;
    }

    /**
     * Takes the length from the current body, or 0 when it is null. Call it after setBody and
     * before setCrc16.
     */
    public void setBodyLength() {
        this.setBodyLength((short) ((body != null ? body.length : 0) & 0xFFFF));
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public short getCrc16() {
        return crc16;
    }

    public void setCrc16(short crc16) {
        this.crc16 = crc16;
    }

    /**
     * Stores the CRC of the fields as they are now, so any later change to header or body leaves
     * it stale.
     */
    public void setCrc16() {
        this.setCrc16(calculateCrc16());
    }

    /**
     * The reply carries the request's command id, not a fresh one.
     */
    public Packet response(Command command) {
        return new Packet(command, commandId);
    }

    /**
     * Writes exactly bodyLength body bytes and the stored CRC without recomputing it, then clears
     * the body. A packet with a body can therefore be written only once.
     */
    public static void encodePacket(final Packet packet, ByteBuf out) {
        //编码数据
        out.writeShort(packet.getStart());
        out.writeByte(packet.getVersion());
        out.writeShort(packet.getCommandId());
        out.writeByte(packet.getFunCode());
        out.writeShort(packet.getBodyLength());
        if (packet.getBodyLength() > 0) {
            out.writeBytes(packet.getBody(), 0, packet.getBodyLength());
        }
        out.writeShort(packet.getCrc16());
        //释放引用
        packet.setBody(null);
    }

    public static Packet newPacket(Command command, byte[] content) {
        final Packet packet = new Packet(command, generateCommandId());
        packet.setBody(content);
        packet.setBodyLength();
        packet.setCrc16();
        return packet;
    }

    /**
     * There is no body, so bodyLength stays 0 and the CRC covers the 8 header bytes only.
     */
    public static Packet newHeartbeatPacket() {
        final Packet packet = new Packet(Command.HEARTBEAT);
        packet.setCrc16();
        return packet;
    }

    /**
     * Ids run 1..65535 and then wrap to 1. When the increment passes 65535, only the thread whose
     * value is still current resets the counter to 0, and each such thread then increments again.
     * Values above 32767 turn negative in the short cast (40000 becomes -25536), but their 16 wire
     * bits stay the same.
     */
    public static short generateCommandId() {
        int session = commandIdGenerator.incrementAndGet();
        if (session > 65535) {
            synchronized (commandIdGenerator) {
                if (commandIdGenerator.get() == session) {
                    commandIdGenerator.set(0);
                }
            }
            session = commandIdGenerator.incrementAndGet();
        }
        return (short) session;
    }

    @Override
    public String toString() {
        return "Packet{" +
                "start=" + start +
                ", version=" + version +
                ", commandId=" + commandId +
                ", funCode=" + Command.cmd(funCode) + "(" + funCode + ")" +
                ", bodyLength=" + bodyLength +
                ", body=" + Arrays.toString(body) +
                ", crc16=" + crc16 +
                '}';
    }

    /**
     * Reports the raw function code, boxed, rather than a Command constant.
     */
    @Override
    public Byte getCommand() {
        return funCode;
    }

    /**
     * A plain packet is handed on as itself; UDPPacket overrides this to encode the bytes
     * directly.
     */
    @Override
    public Object toFrame() {
        return this;
    }

}
