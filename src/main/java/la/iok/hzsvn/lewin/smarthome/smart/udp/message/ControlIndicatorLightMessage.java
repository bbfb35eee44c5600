/*
 * Serializes a light control request into a ThirdPacket. encode writes the two device pairs and
 * the control byte into the caller's buffer, then copies the written bytes out as the body. It
 * then sets the header, function code, length bytes and CRC, in that order, on the packet given to
 * the constructor.
 */
package la.iok.hzsvn.lewin.smarthome.smart.udp.message;

import java.nio.ByteBuffer;

import la.iok.hzsvn.lewin.smarthome.smart.protocol.third.ThirdCommand;
import la.iok.hzsvn.lewin.smarthome.smart.protocol.third.ThirdPacket;
import la.iok.hzsvn.lewin.smarthome.smart.protocol.third.ThirdProtocolMessage;
import la.iok.hzsvn.lewin.smarthome.smart.udp.param.ControlIndicatorLightParam;

public class ControlIndicatorLightMessage extends ThirdProtocolMessage {

    private final ControlIndicatorLightParam controlIndicatorLightParam;

    public ControlIndicatorLightMessage(ThirdPacket thirdPacket) {
        super(thirdPacket);
        controlIndicatorLightParam = new ControlIndicatorLightParam();
    }

    public ControlIndicatorLightMessage(ControlIndicatorLightParam controlIndicatorLightParam) {
        super(new ThirdPacket());
        this.controlIndicatorLightParam = controlIndicatorLightParam;
    }

    @Override
    public void encode(ByteBuffer buffer) {
        // Write order is the wire layout: source type and id, destination type and id, then the
        // control byte.
        encodeShort(buffer, controlIndicatorLightParam.getSrcDeviceType());
        encodeShort(buffer, controlIndicatorLightParam.getSrcDeviceId());
        encodeShort(buffer, controlIndicatorLightParam.getDestDeviceType());
        encodeShort(buffer, controlIndicatorLightParam.getDestDeviceId());
        encodeByte(buffer, controlIndicatorLightParam.getControl());

        // Takes array bytes 0 to position-1 as the body, so with position 9 the body is
        // array[0..8].
        byte[] old = buffer.array();
        int position = buffer.position();
        byte[] bytes = new byte[position];
        System.arraycopy(old, 0, bytes, 0, bytes.length);

        thirdPacket.setStartLow(ThirdPacket.START_LOW);
        thirdPacket.setStartHigh(ThirdPacket.START_HIGH);
        thirdPacket.setVersion(ThirdPacket.THIS_VERSION);
        thirdPacket.generateCommandId();

        // 设置功能码
        thirdPacket.setFunCode(ThirdCommand.FUN_CODE_CONTROL_SMART_SOCKET_LIGHT.getCmd());
        thirdPacket.setBody(bytes, position);

        // The high byte of dataLength() goes into the field named low and the low byte into the
        // field named high, so 300 (0x012C) gives 0x01 and 0x2C.
        thirdPacket.setBodyLengthLow((byte) (thirdPacket.dataLength() >> 8));
        thirdPacket.setBodyLengthHigh((byte) (thirdPacket.dataLength() & 0xff));

        thirdPacket.calculateCrc();
    }

    @Override
    public void decode(ByteBuffer buffer) {

    }
}
