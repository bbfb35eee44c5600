/*
 * Carries a phone code string in a ThirdPacket in both directions. decodeBody copies a received
 * packet's body into a fresh buffer, and decode reads the phone code from it into the param.
 * encode writes no fields of its own: it packs whatever the caller already wrote into the buffer
 * as the body, then sets header, length and CRC.
 */
package la.iok.hzsvn.lewin.smarthome.smart.udp.message;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import la.iok.hzsvn.lewin.smarthome.smart.protocol.third.ThirdCommand;
import la.iok.hzsvn.lewin.smarthome.smart.protocol.third.ThirdPacket;
import la.iok.hzsvn.lewin.smarthome.smart.protocol.third.ThirdProtocolMessage;
import la.iok.hzsvn.lewin.smarthome.smart.udp.param.PhoneConnectParam;

public class PhoneConnectMessage extends ThirdProtocolMessage {

    private final PhoneConnectParam phoneConnectParam;

    public PhoneConnectMessage() {
        super(new ThirdPacket());
        phoneConnectParam = new PhoneConnectParam();
    }
    public PhoneConnectMessage(ThirdPacket thirdPacket) {
        super(thirdPacket);
        phoneConnectParam = new PhoneConnectParam();
    }

    public PhoneConnectMessage(PhoneConnectParam phoneConnectParam) {
        super(new ThirdPacket());
        this.phoneConnectParam = phoneConnectParam;
    }

    @Override
    public void decode(ByteBuffer buffer) {
        phoneConnectParam.setPhoneCode(decodeString(buffer));
    }

    @Override
    public void encode(ByteBuffer buffer) {
        // The body is the buffer's backing array from index 0 up to position, so a buffer still at
        // position 0 gives an empty body.
        byte[] old = buffer.array();
        int position = buffer.position();
        byte[] bytes = new byte[position];
        System.arraycopy(old, 0, bytes, 0, bytes.length);

        thirdPacket.setStartLow(ThirdPacket.START_LOW);
        thirdPacket.setStartHigh(ThirdPacket.START_HIGH);
        thirdPacket.setVersion(ThirdPacket.THIS_VERSION);
        thirdPacket.generateCommandId();

        // 设置功能码
        thirdPacket.setFunCode(ThirdCommand.FUN_CODE_USER_PHONE_SOCKET.getCmd());
        thirdPacket.setBody(bytes, position);

        // These are read after setBody. The high byte of dataLength() goes into the low field and
        // the low byte into the high field.
        thirdPacket.setBodyLengthLow((byte) (thirdPacket.dataLength() >> 8));
        thirdPacket.setBodyLengthHigh((byte) (thirdPacket.dataLength() & 0xff));

        thirdPacket.calculateCrc();
    }

    @Override
    public void decodeBody() {
        // With no packet, decode is skipped and the param keeps whatever it held.
        if (thirdPacket != null) {
            byte[] body = thirdPacket.getBody();
            ByteBuffer buffer = ByteBuffer.allocate(body.length);
            buffer.put(body);
            ((Buffer) buffer).position(0); // reset position
            decode(buffer);
        }
    }

    public PhoneConnectParam getPhoneConnectParam() {
        return phoneConnectParam;
    }
}
