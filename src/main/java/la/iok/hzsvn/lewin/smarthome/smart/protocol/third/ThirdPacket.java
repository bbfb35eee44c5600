/*
 * Holds one frame of the device protocol and builds or checks it. A frame is an 8-byte header (two
 * start bytes, version, two command-id bytes, function code, two body-length bytes), then the
 * body, then two CRC bytes. Each 16-bit value is kept both as a short and as a byte pair whose
 * "Low" byte is the more significant one and is sent first. toFrame writes the calculated CRC
 * fields, so calculateCrc or calculateEmptyCrc must run before it; the decoder instead fills the
 * byte fields and compares the received CRC with the calculated one.
 */
package la.iok.hzsvn.lewin.smarthome.smart.protocol.third;

import java.util.concurrent.atomic.AtomicInteger;

import la.iok.hzsvn.lewin.smarthome.smart.protocol.Protocol;
import la.iok.hzsvn.lewin.smarthome.tools.CRCUtils;

public class ThirdPacket implements Protocol<Byte> {
    /**
     * START_LOW and START_HIGH are the two bytes of PACKET_START in stream order, 0xf0 then 0x0f.
     */
    public final static byte START_LOW  = (byte)0xf0;
    public final static byte START_HIGH = (byte)0x0f;
    public static final int CRC_LENGTH = 2;

    public static final short PACKET_START = (short) 0xf00f;
    public static final byte THIS_VERSION = 0x01;
    public static final byte MAX_VERSION = 3;

    /**
     * Caps a whole frame; the decoder subtracts header and CRC, which limits a body to 10240 - 8 -
     * 2 = 10230 bytes.
     */
    public static final int MAX_PACKET_SIZE = 10240;

    public static final int HEADER_LEN = 8;

    /**
     * Static, so generateCommandId hands out ids from one sequence across all instances and
     * threads.
     */
    private static final AtomicInteger commandIdGenerator = new AtomicInteger(0);

    public static final byte MAX_FUN_CODE = ThirdCommand.FUN_MAX_CMD.getCmd();

    /**
     * start, bodyLength, crc16 and commandId hold the short form. Only the setters that take a
     * short keep it in step with the byte pairs; setting single bytes leaves the short unchanged.
     */
    private short start;

    // 字节流顺序为: START_LOW，START_HIGH，...
    private byte startLow;
    private byte startHigh;

    private byte version;

    private byte commandIdLow;
    private byte commandIdHigh;

    // CRC校验码
    private byte crc16Low;
    private byte crc16High;

    // 用来保存原始crc字段和CRC运算出来的值比较
    private byte calCrc16Low;
    private byte calCrc16High;

    private byte funCode;

    private byte bodyLengthLow;
    private byte bodyLengthHigh;

    private byte[] body;

    // 用于标记榜袋是否接收完成
    private boolean dataReceiveStatus;

    public ThirdPacket() {
    }

    public ThirdPacket(byte funCode) {
        this();
        setStart(PACKET_START);
        version = THIS_VERSION;
        this.funCode = funCode;
    }

    public ThirdPacket(byte funCode, short commandId) {
        this(funCode);
        setCommandId(commandId);
    }

    public void generateCommandId() {
        // Takes the next counter value. Once a value exceeds 65535, the thread whose value is
        // still the counter's current one resets it to 0, and every such caller then takes a fresh
        // value; for example, 65536 with no other caller in between resets and yields 1.
        int currentId = commandIdGenerator.incrementAndGet();
        if (currentId > 65535) {
            synchronized (commandIdGenerator) {
                if (commandIdGenerator.get() == currentId) {
                    commandIdGenerator.set(0);
                }
            }
            currentId = commandIdGenerator.incrementAndGet();
        }
        // Only the first two bytes of CRCUtils.int2bytes go into the packet, and the commandId
        // short is not updated here.
        byte[] commandIdBytes = CRCUtils.int2bytes(currentId);
        setCommandIdLow(commandIdBytes[0]);
        setCommandIdHigh(commandIdBytes[1]);
    }

    public short getStart() {
        return start;
    }

    public void setStart(short start) {
        // The high byte goes to startLow because it is sent first: 0xf00f gives startLow 0xf0 and
        // startHigh 0x0f, matching START_LOW and START_HIGH.
        this.start = start;
        setStartLow((byte) ((start >> 8) & 0xff));
        setStartHigh((byte) (start & 0xff));
    }

    public short getCommandId() {
        return commandId;
    }

    public void setCommandId(short commandId) {
        // Same split as setStart: 0x1234 gives commandIdLow 0x12 and commandIdHigh 0x34.
        this.commandId = commandId;
        setCommandIdLow((byte)((commandId >> 8) & 0xff));
        setCommandIdHigh((byte)(commandId & 0xff));
    }

    public void setBodyLength(short bodyLength) {
        // Only sets the header length; the body is untouched. The caller must keep this equal to
        // the body it sets, or the frame's header will disagree with its contents.
        this.bodyLength = bodyLength;
        setBodyLengthLow((byte)((bodyLength >> 8) & 0xff));
        setBodyLengthHigh((byte)(bodyLength & 0xff));
    }

    public short getCrc16() {
        return crc16;
    }

    public void setCrc16(short crc16) {
        this.crc16 = crc16;
        setCrc16Low((byte)((crc16 >> 8) & 0xff));
        setCrc16High((byte)(crc16 & 0xff));
    }

    private short bodyLength;
    private short crc16;
    private short commandId;

    public byte getStartLow() {
        return startLow;
    }

    public void setStartLow(byte startLow) {
        this.startLow = startLow;
    }

    public byte getStartHigh() {
        return startHigh;
    }

    public void setStartHigh(byte startHigh) {
        this.startHigh = startHigh;
    }

    public byte getVersion() {
        return version;
    }

    public void setVersion(byte version) {
        this.version = version;
    }

    public byte getCommandIdLow() {
        return commandIdLow;
    }

    public void setCommandIdLow(byte commandIdLow) {
        this.commandIdLow = commandIdLow;
    }

    public byte getCommandIdHigh() {
        return commandIdHigh;
    }

    public void setCommandIdHigh(byte commandIdHigh) {
        this.commandIdHigh = commandIdHigh;
    }

    public byte getFunCode() {
        return funCode;
    }

    public void setFunCode(byte funCode) {
        this.funCode = funCode;
    }

    public byte getBodyLengthLow() {
        return bodyLengthLow;
    }

    public void setBodyLengthLow(byte bodyLengthLow) {
        this.bodyLengthLow = bodyLengthLow;
    }

    public byte getBodyLengthHigh() {
        return bodyLengthHigh;
    }

    public void setBodyLengthHigh(byte bodyLengthHigh) {
        this.bodyLengthHigh = bodyLengthHigh;
    }

    public short getBodyLength() {
        // Rebuilt from the byte pair rather than the short field, so it also reflects bytes the
        // decoder set one at a time. For example, 0x01 and 0x2c give 300, and a first byte of 0x80
        // or above gives a negative value.
        return (short) (((0xff & bodyLengthLow) << 8) + (0xff & bodyLengthHigh));
    }

    public void setBody(byte[] body, int dataLength) {
        // Copies the first dataLength bytes into a new array; a source shorter than dataLength
        // makes System.arraycopy throw.
        this.body=new byte[dataLength];
        System.arraycopy(body, 0, this.body, 0, dataLength);
    }

    public void setBody(byte data,int index){
        // Writes a single byte into an existing body. An index outside the body, including any
        // index when there is no body, is ignored.
        if(index >= 0 && index <this.dataLength()){
            this.body[index] = data;
        }
    }

    public byte[] getBody() {
        return body;
    }
    public int dataLength(){
        // Length of the body, or 0 when none has been set.
        return this.body == null?0:this.body.length;
    }
    public byte getCrc16Low() {
        return crc16Low;
    }

    public void setCrc16Low(byte crc16Low) {
        this.crc16Low = crc16Low;
    }

    public byte getCrc16High() {
        return crc16High;
    }

    public void setCrc16High(byte crc16High) {
        this.crc16High = crc16High;
    }


    public void calculateEmptyCrc() {
        // CRC over the 8 header bytes only. The result goes into the calculated fields, so the
        // received crc16Low/High stay available for comparison.
        byte[] body = new byte[HEADER_LEN];
        body[0] = getStartLow();
        body[1] = getStartHigh();
        body[2] = getVersion();
        body[3] = getCommandIdLow();
        body[4] = getCommandIdHigh();
        body[5] = getFunCode();
        body[6] = getBodyLengthLow();
        body[7] = getBodyLengthHigh();
        int value  = CRCUtils.CRC16(body, body.length);
        byte[] crcByte = CRCUtils.int2bytes(value);
        setCalCrc16Low(crcByte[0]);
        setCalCrc16High(crcByte[1]);
    }

    public void calculateCrc() {
        // CRC over the header followed by the body. It needs a non-null body because it reads
        // getBody().length; with an empty body the result equals calculateEmptyCrc.
        int len = HEADER_LEN + dataLength();
        byte []dataBuf = new byte[len];
        dataBuf[0] = getStartLow();
        dataBuf[1] = getStartHigh();
        dataBuf[2] = getVersion();
        dataBuf[3] = getCommandIdLow();
        dataBuf[4] = getCommandIdHigh();
        dataBuf[5] = getFunCode();
        dataBuf[6] = getBodyLengthLow();
        dataBuf[7] = getBodyLengthHigh();
        System.arraycopy(this.getBody(), 0, dataBuf,HEADER_LEN, this.getBody().length);
        int value  = CRCUtils.CRC16(dataBuf, dataBuf.length);
        byte[] crcByte = CRCUtils.int2bytes(value);
        setCalCrc16Low(crcByte[0]);
        setCalCrc16High(crcByte[1]);
    }

    public byte getCalCrc16Low() {
        return calCrc16Low;
    }

    public void setCalCrc16Low(byte calCrc16Low) {
        this.calCrc16Low = calCrc16Low;
    }

    public byte getCalCrc16High() {
        return calCrc16High;
    }

    public void setCalCrc16High(byte calCrc16High) {
        this.calCrc16High = calCrc16High;
    }

    public void resetDataReceiveStatus(){
        this.dataReceiveStatus = false;
    }

    public boolean isDataReceiveStatus() {
        return dataReceiveStatus;
    }

    public void setDataReceiveStatus(boolean dataReceiveStatus) {
        this.dataReceiveStatus = dataReceiveStatus;
    }

    @Override
    public Byte getCommand() {
        // Returns the function code boxed as a Byte, which AbstractPacketReceiver uses as its
        // handler-map key.
        return funCode;
    }

    @Override
    public byte[] toFrame() {
        // Lays out the header, the body, then the calculated CRC rather than crc16. A 3-byte body
        // gives a 13-byte frame, and no body gives 10 bytes.
        byte body[];
        if(this.body == null || this.body.length <= 0){
            body = new byte[HEADER_LEN + CRC_LENGTH];
            body[0] = getStartLow();
            body[1] = getStartHigh();
            body[2] = getVersion();
            body[3] = getCommandIdLow();
            body[4] = getCommandIdHigh();
            body[5] = getFunCode();
            body[6] = getBodyLengthLow();
            body[7] = getBodyLengthHigh();
            body[8] = getCalCrc16Low();
            body[9] = getCalCrc16High();
        }else{
            int index = 0;
            body = new byte[HEADER_LEN + this.body.length + CRC_LENGTH];
            body[index++] = getStartLow();
            body[index++] = getStartHigh();
            body[index++] = getVersion();
            body[index++] = getCommandIdLow();
            body[index++] = getCommandIdHigh();
            body[index++] = getFunCode();
            body[index++] = getBodyLengthLow();
            body[index++] = getBodyLengthHigh();
            System.arraycopy(this.body, 0, body, index, this.body.length);
            index = index+this.body.length;
            body[index++] = getCalCrc16Low();
            body[index++] = getCalCrc16High();
        }
        return body;

    }


}
