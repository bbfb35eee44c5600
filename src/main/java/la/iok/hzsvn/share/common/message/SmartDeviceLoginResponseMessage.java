/*
 * Carries the result of a smart device login as a single short error code. The reply constructor
 * takes the command id and connection from the request message, so the reply carries the same
 * command id and goes out on the same connection.
 */
package la.iok.hzsvn.share.common.message;

import io.netty.buffer.ByteBuf;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.message.param.SmartDeviceLoginResponseParam;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.ErrorCode;
import la.iok.hzsvn.share.protocol.Packet;

public class SmartDeviceLoginResponseMessage extends ByteBufMessage{
    private final SmartDeviceLoginResponseParam param;
    
    public SmartDeviceLoginResponseMessage(Packet packet, Connection connection) {
        super(packet, connection);
        this.param = new SmartDeviceLoginResponseParam();
    }

    public SmartDeviceLoginResponseMessage(SmartDeviceLoginResponseParam param, BaseMessage message) {
        super(new Packet(Command.SMART_DEVICE_LOGIN_RESPONSE, message.getCommandId()), message.getConnection());
        this.param = param;
    }
    
    @Override
    public SmartDeviceLoginResponseParam getParam() {
        return param;
    }

    @Override
    public void decode(ByteBuf buf) {
        // A body shorter than the two-byte code fails with BODY_LESS_MIN before anything is read.
        ErrorCode.BODY_LESS_MIN.assertFalse(buf.readableBytes() < 2);
        param.setErrorCode(decodeShort(buf));
    }

    @Override
    public void encode(ByteBuf buf) {
        // Writes the numeric code of the ErrorCode held by the param; decode passes the raw short
        // it read to setErrorCode.
        encodeShort(buf, param.getErrorCode().getCode());
    }

    @Override
    public String toString() {
        return "SmartDeviceLoginResponseMessage [param=" + param + ", connection=" + connection + ", packet=" + packet
                + "]";
    }   
}
