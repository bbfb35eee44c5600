/*
 * Serializes a socket setting request into a ThirdPacket. encode writes the device pairs, the WIFI
 * and password strings, the point address, the unit type and the smart socket string into the
 * caller's buffer. It copies the written prefix out as the body, then sets header, function code,
 * lengths and CRC.
 */
package la.iok.hzsvn.lewin.smarthome.smart.udp.message;

import java.nio.ByteBuffer;

import la.iok.hzsvn.lewin.smarthome.smart.protocol.third.ThirdCommand;
import la.iok.hzsvn.lewin.smarthome.smart.protocol.third.ThirdPacket;
import la.iok.hzsvn.lewin.smarthome.smart.protocol.third.ThirdProtocolMessage;
import la.iok.hzsvn.lewin.smarthome.smart.udp.param.SmartSocketParam;

public class SmartSocketMessage extends ThirdProtocolMessage {

    private final SmartSocketParam smartSocketParam;

    public SmartSocketMessage(ThirdPacket thirdPacket) {
        super(thirdPacket);
        smartSocketParam = new SmartSocketParam();
    }

    public SmartSocketMessage(SmartSocketParam smartSocketParam) {
        super(new ThirdPacket());
        this.smartSocketParam = smartSocketParam;
    }

    @Override
    public void encode(ByteBuffer buffer) {
        // Any change to this order, or to the encoder used for a field, changes the bytes a
        // receiver finds at each position.
        encodeShort(buffer, smartSocketParam.getSrcDeviceType());
        encodeShort(buffer, smartSocketParam.getSrcDeviceId());
        encodeShort(buffer, smartSocketParam.getDestDeviceType());
        encodeShort(buffer, smartSocketParam.getDestDeviceId());
        encodeString(buffer, smartSocketParam.getWIFI());
        encodeString(buffer, smartSocketParam.getPassword());
        encodeShort(buffer, smartSocketParam.getPointAddress());
        encodeShort(buffer, smartSocketParam.getSocketUnitType());
        encodeString(buffer, smartSocketParam.getSmartSocket());

        // array() needs a heap buffer that is neither direct nor read-only; bytes 0 to position-1
        // become the body.
        byte[] old = buffer.array();
        int position = buffer.position();
        byte[] bytes = new byte[position];
        System.arraycopy(old, 0, bytes, 0, bytes.length);

        thirdPacket.setStartLow(ThirdPacket.START_LOW);
        thirdPacket.setStartHigh(ThirdPacket.START_HIGH);
        thirdPacket.setVersion(ThirdPacket.THIS_VERSION);
        thirdPacket.generateCommandId();

        // 设置功能码
        thirdPacket.setFunCode(ThirdCommand.FUN_CODE_SETTING_SMART_SOCKET.getCmd());
        thirdPacket.setBody(bytes, position);

        // dataLength() is read after setBody, so a length of 0x012C puts 0x01 in the low field and
        // 0x2C in the high field.
        thirdPacket.setBodyLengthLow((byte) (thirdPacket.dataLength() >> 8));
        thirdPacket.setBodyLengthHigh((byte) (thirdPacket.dataLength() & 0xff));

        thirdPacket.calculateCrc();
    }

    @Override
    public void decode(ByteBuffer buffer) {

    }
}
