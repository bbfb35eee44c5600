/*
 * Serializes a request that passes the userWIFI and userPassword strings between two devices.
 * encode writes the self and goal device pairs and then the two strings, and copies the written
 * bytes out as the body. It then fills header, function code, lengths and CRC on the packet from
 * the constructor.
 */
package la.iok.hzsvn.lewin.smarthome.smart.udp.message;

import java.nio.ByteBuffer;

import la.iok.hzsvn.lewin.smarthome.smart.protocol.third.ThirdCommand;
import la.iok.hzsvn.lewin.smarthome.smart.protocol.third.ThirdPacket;
import la.iok.hzsvn.lewin.smarthome.smart.protocol.third.ThirdProtocolMessage;
import la.iok.hzsvn.lewin.smarthome.smart.udp.param.UserSmartSocketParam;

public class UserSmartSocketMessage extends ThirdProtocolMessage {

    private final UserSmartSocketParam userSmartSocketParam;

    public UserSmartSocketMessage(ThirdPacket thirdPacket) {
        super(thirdPacket);
        userSmartSocketParam = new UserSmartSocketParam();
    }

    public UserSmartSocketMessage(UserSmartSocketParam userSmartSocketParam) {
        super(new ThirdPacket());
        this.userSmartSocketParam = userSmartSocketParam;
    }

    @Override
    public void encode(ByteBuffer buffer) {
        // Self type and id come before goal type and id, in the same slots the other messages fill
        // with source and destination.
        encodeShort(buffer, userSmartSocketParam.getSelfDeviceType());
        encodeShort(buffer, userSmartSocketParam.getSelfDeviceId());
        encodeShort(buffer, userSmartSocketParam.getGoalDeviceType());
        encodeShort(buffer, userSmartSocketParam.getGoalDeviceId());
        encodeString(buffer, userSmartSocketParam.getUserWIFI());
        encodeString(buffer, userSmartSocketParam.getUserPassword());

        // The body is the written prefix of the backing array, so position 20 yields a 20-byte
        // body.
        byte[] old = buffer.array();
        int position = buffer.position();
        byte[] bytes = new byte[position];
        System.arraycopy(old, 0, bytes, 0, bytes.length);

        thirdPacket.setStartLow(ThirdPacket.START_LOW);
        thirdPacket.setStartHigh(ThirdPacket.START_HIGH);
        thirdPacket.setVersion(ThirdPacket.THIS_VERSION);
        thirdPacket.generateCommandId();

        // 设置功能码
        thirdPacket.setFunCode(ThirdCommand.FUN_CODE_USER_SMART_SOCKET.getCmd());
        thirdPacket.setBody(bytes, position);

        thirdPacket.setBodyLengthLow((byte) (thirdPacket.dataLength() >> 8));
        thirdPacket.setBodyLengthHigh((byte) (thirdPacket.dataLength() & 0xff));

        // Runs last, after the body, the length bytes and every header field are set.
        thirdPacket.calculateCrc();
    }

    @Override
    public void decode(ByteBuffer buffer) {

    }
}
