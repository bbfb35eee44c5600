/*
 * Turns received bytes into checked ThirdPacket frames in two ways. decodeFrame parses a complete
 * frame from a ByteBuffer in one pass, while accept takes one byte at a time and returns a packet
 * only once its last CRC byte checks out. accept is a state machine driven by dataIndex, the
 * position of the next byte. On a bad byte, resetReceiveStatus rebuilds the bytes seen so far with
 * gatherData, finds the next candidate start byte with findNextStartIndex, and feeds the rest back
 * through accept, so a frame that begins inside rejected data is still caught. All of this state
 * lives in instance fields, so bytes must reach one decoder in stream order.
 */
package la.iok.hzsvn.lewin.smarthome.smart.protocol.third;

import java.nio.ByteBuffer;

/**
 * 移动端与智能设备间通讯的收数据类
 *
 */
public class ThirdPacketDecoder {
    /**
     * Packet that accept is currently assembling; decodeFrame replaces it with its own.
     */
    private ThirdPacket thirdPacket;
    /**
     * Time of the last byte seen by accept. A value of 0 means no timing is running, so the first
     * byte after construction or after a finished packet never counts as a timeout.
     */
    private long lastReceivedTime;
    /**
     * Frame position of the byte accept expects next; 0 means it is waiting for a start byte.
     */
    private int dataIndex = 0;
    /**
     * Body length read from the header at position 7, capped; it fixes where the two CRC bytes
     * fall.
     */
    private int dataLength = 0;
    /**
     * True while resetReceiveStatus replays buffered bytes through accept, so a failure inside the
     * replay only flags reUseFail instead of starting another replay.
     */
    private boolean reUseState = false;
    private boolean reUseFail = false;

    public ThirdPacketDecoder() {
        thirdPacket = new ThirdPacket();
        lastReceivedTime = 0;
    }

    public ThirdPacket decodeFrame(ByteBuffer frameBuffer) {
        // Reads the fields in the buffer's byte order; with ByteBuffer's default big-endian order,
        // each short's first byte lands in the matching "Low" field, as setStart expects. It
        // returns null for a wrong start, a version other than THIS_VERSION, or a CRC mismatch,
        // and a buffer shorter than the frame makes the reads throw BufferUnderflowException.
        thirdPacket = new ThirdPacket();
        //----------------------解析数据---------------------------
        short start = frameBuffer.getShort();
        if (start != ThirdPacket.PACKET_START)
            return null;

        thirdPacket.setStart(start);

        byte version = frameBuffer.get();
        if (version != ThirdPacket.THIS_VERSION)
            return null;

        thirdPacket.setVersion(version);

        short commandId = frameBuffer.getShort();

        thirdPacket.setCommandId(commandId);

        byte funCode = frameBuffer.get();

        thirdPacket.setFunCode(funCode);

        short bodyLength = frameBuffer.getShort();

        thirdPacket.setBodyLength(bodyLength);

        byte[] body = new byte[bodyLength];

        for (int i = 0; i < bodyLength; i++) {
            body[i] = frameBuffer.get();
        }

        thirdPacket.setBody(body,bodyLength);

        short crc16 = frameBuffer.getShort();

        thirdPacket.setCrc16(crc16);

        //-------------------数据完整性校验----------------------------
        if (bodyLength != 0) { // 假如包体有数据，对包头和包体进行crc运算，否则只对包头进行crc运算
            thirdPacket.calculateCrc();
        } else {
            thirdPacket.calculateEmptyCrc();
        }

        if ((thirdPacket.getCalCrc16Low() != thirdPacket.getCrc16Low() ||
                thirdPacket.getCalCrc16High() != thirdPacket.getCrc16High())) { // 表示校验失败
            return null;
        }
        //----------------------------数据校验成功，返回数据----------------------------
        ThirdPacket packet = thirdPacket;
        thirdPacket = null;

        return packet;
    }

    public ThirdPacket accept(byte dataByte) {
        long currTime = System.currentTimeMillis();
        if (lastReceivedTime != 0) {
            if (currTime - lastReceivedTime > 1000) { // 两次收字节间隔超过1s 丢弃，重新开始接受
                System.out.println("接收命令超时");
                resetReceiveStatus(false);
            }
        }
        // Updated even for bytes that are about to be rejected, so the one-second gap is measured
        // between any two bytes.
        lastReceivedTime = currTime;
        // -----------检测命令数据头-----------------
        if (dataIndex == 0) {
            if (dataByte != ThirdPacket.START_LOW) {
                System.out.println("接收命令协议头低位错误," + dataByte);
                resetReceiveStatus(true);
                return null;
            } else {
                thirdPacket.setStartLow(dataByte);
            }
        } else if (dataIndex == 1) {
            if (dataByte != ThirdPacket.START_HIGH) {
                System.out.println("接收命令协议头高位错误," + dataByte);
                thirdPacket.setStartHigh(dataByte);
                resetReceiveStatus(true);
                return null;
            } else {
                thirdPacket.setStartHigh(dataByte);
            }
        } else if (dataIndex == 2) { // 表示版本号码
            // Versions 1 to 3 are accepted here, while decodeFrame accepts only version 1.
            if (dataByte < ThirdPacket.THIS_VERSION || dataByte > ThirdPacket.MAX_VERSION) {
                System.out.println("接收命令协议版本不符," + dataByte);
                thirdPacket.setVersion(dataByte);
                resetReceiveStatus(true);
                return null;
            } else {
                thirdPacket.setVersion(dataByte);

            }
        } else if (dataIndex == 3) { // 表示commandId的低位
            thirdPacket.setCommandIdLow(dataByte);

        } else if (dataIndex == 4) { // 表示commandId的高位
            thirdPacket.setCommandIdHigh(dataByte);

        } else if (dataIndex == 5) {  // 表示功能码
            thirdPacket.setFunCode(dataByte);

        } else if (dataIndex == 6) { // 表示包体长度低位
            thirdPacket.setBodyLengthLow(dataByte);

        } else if (dataIndex == 7) {  // 表示包体长度高位
            thirdPacket.setBodyLengthHigh(dataByte);
            // Caps the body at 10230 bytes, so a declared length of 12000 becomes 10230. A length
            // whose first byte is 0x80 or above reads as negative and is rejected below.
            dataLength = Math.min(ThirdPacket.MAX_PACKET_SIZE - ThirdPacket.HEADER_LEN - ThirdPacket.CRC_LENGTH,
                                    thirdPacket.getBodyLength());
            if (dataLength < 0) {
                System.out.println("接收命令长度错误," + dataLength );
                resetReceiveStatus(true);
                return null;
            }
            // Preallocates a zeroed body so that later positions can fill it by index through
            // setBody(byte, int).
            thirdPacket.setBody(new byte[dataLength], dataLength);
        } else if (dataIndex == (ThirdPacket.HEADER_LEN + dataLength)) {  // 表示crc校验和低位
            thirdPacket.setCrc16Low(dataByte);

            // The CRC over the header and the full body is computed once, when the low byte
            // arrives, and the high byte is then checked against the same result.
            thirdPacket.calculateCrc();

            if (dataByte != thirdPacket.getCalCrc16Low()) {
                System.out.println("接收命令校验和低位不符," + dataByte);
                resetReceiveStatus(true);
                return null;
            }
        } else if (dataIndex == (ThirdPacket.HEADER_LEN + dataLength + 1)) { // 表示crc校验和高位
            thirdPacket.setCrc16High(dataByte);

            if (dataByte != thirdPacket.getCalCrc16High()) {
                System.out.println("接收命令校验和高位不符," + dataByte);
                resetReceiveStatus(true);
                return null;
            }
            // 程序运行至此，表示包接受完整，重置状态，返回包进行处理
            ThirdPacket packet = thirdPacket;

            // A fresh packet is installed before the reset, so resetReceiveStatus clears state for
            // the next frame, and zeroing the time keeps the gap before that frame from counting
            // as a timeout.
            thirdPacket = new ThirdPacket();
            lastReceivedTime = 0;
            resetReceiveStatus(false);
            return packet;
        } else {
            // Body byte: the position minus HEADER_LEN gives the body offset, so position 9 writes
            // body[1].
            thirdPacket.setBody(dataByte, dataIndex - ThirdPacket.HEADER_LEN);
        }
        dataIndex++;
        return null;
    }

    // 判断解析结果是否异常 ,rescan为true表示解析到的包头不对，解决粘包问题，反之正常重置
    public void resetReceiveStatus(boolean rescan) {
        // During a replay a failure is only flagged; the replay loop in the outer call sees
        // reUseFail and stops.
        if(reUseState) {
            reUseFail = true;
            return;
        }

        int tmpIndex = dataIndex;
        dataIndex = 0;
        dataLength = 0;
        // Leaves the packet's header and body fields in place, which gatherData reads next.
        thirdPacket.resetDataReceiveStatus();
        if (rescan) {
            reUseState = true;

            byte[] frameBufferData = gatherData(tmpIndex + 1);
            int nextStartIndex = findNextStartIndex(frameBufferData,1);
            if(nextStartIndex!=-1) {
                for (int i = nextStartIndex; i < frameBufferData.length; i++) {
                    this.accept(frameBufferData[i]);
                    if(reUseFail){
                        reUseFail = false;
                        reUseState = false;
                        return;
                    }
                }
            }
            reUseState = false;
        }
    }

    /**
     * Returns the first index at or after fromIndex that holds START_LOW, or -1 if there is none.
     */
    private int findNextStartIndex(byte[] frameBufferData,int fromIndex){

        for(int i=fromIndex;i<frameBufferData.length;i++){
            if (frameBufferData[i] == ThirdPacket.START_LOW) {
                return i;   // 返回下一个包头低位
            }
        }

        return -1;
    }
    /**
     * Rebuilds the first orderedIdx frame bytes, in stream order, from the packet's fields. Past
     * the header it copies the body and then the CRC bytes as far as orderedIdx reaches.
     */
    private byte[] gatherData(int orderedIdx){
        byte[] frameBufferData = new byte[orderedIdx];
        if(orderedIdx>0)
            frameBufferData[0]=thirdPacket.getStartLow();
        if(orderedIdx>1)
            frameBufferData[1]=thirdPacket.getStartHigh();
        if(orderedIdx>2)
            frameBufferData[2]=thirdPacket.getVersion();
        if(orderedIdx>3)
            frameBufferData[3]=thirdPacket.getCommandIdLow();
        if(orderedIdx>4)
            frameBufferData[4]=thirdPacket.getCommandIdHigh();
        if(orderedIdx>5)
            frameBufferData[5]=thirdPacket.getFunCode();
        if(orderedIdx>6)
            frameBufferData[6]=thirdPacket.getBodyLengthLow();
        if(orderedIdx>7){
            frameBufferData[7]=thirdPacket.getBodyLengthHigh();
            byte[] bDataValue = thirdPacket.getBody();
            // With a 3-byte body, 13 copies the body and both CRC bytes, 12 copies the body and
            // CRC low, and 10 copies the first two body bytes.
            if(orderedIdx > ThirdPacket.HEADER_LEN + bDataValue.length + 1){
                System.arraycopy(bDataValue, 0, frameBufferData, ThirdPacket.HEADER_LEN, bDataValue.length);
                frameBufferData[ThirdPacket.HEADER_LEN + bDataValue.length] = thirdPacket.getCrc16Low();
                frameBufferData[ThirdPacket.HEADER_LEN + bDataValue.length + 1] = thirdPacket.getCrc16High();
            }else if(orderedIdx > ThirdPacket.HEADER_LEN + bDataValue.length){
                System.arraycopy(bDataValue, 0, frameBufferData, ThirdPacket.HEADER_LEN, bDataValue.length);
                frameBufferData[ThirdPacket.HEADER_LEN + bDataValue.length] = thirdPacket.getCrc16Low();
            }else{
                System.arraycopy(bDataValue, 0, frameBufferData, ThirdPacket.HEADER_LEN, orderedIdx - ThirdPacket.HEADER_LEN);
            }
        }
        return frameBufferData;
    }
}
