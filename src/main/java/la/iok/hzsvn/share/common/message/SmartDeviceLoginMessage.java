/*
 * Represents a smart device login that carries a login time and a MAC address in a
 * MacAddressLoginParam. A received message starts with an empty param that decode fills in. An
 * outgoing one wraps a param supplied by the caller under the SMART_DEVICE_LOGIN command. encode
 * writes the time before the MAC string, the same order decode reads them in.
 */
package la.iok.hzsvn.share.common.message;

import io.netty.buffer.ByteBuf;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.message.param.MacAddressLoginParam;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.ErrorCode;
import la.iok.hzsvn.share.protocol.Packet;
import la.iok.hzsvn.share.tools.exception.SystemException;

/**
 * 智能设备登录消息
 */
public class SmartDeviceLoginMessage extends ByteBufMessage {

    private final MacAddressLoginParam param;

    public SmartDeviceLoginMessage(Packet packet, Connection connection) {
        super(packet, connection);
        this.param = new MacAddressLoginParam();
    }

    /**
     * Builds an outgoing message; the given param is stored as is and used directly by encode and
     * getParam.
     */
    public SmartDeviceLoginMessage(MacAddressLoginParam param, Connection connection) {
        super(new Packet(Command.SMART_DEVICE_LOGIN), connection);
        this.param = param;
    }

    @Override
    public MacAddressLoginParam getParam() {
        return param;
    }

    @Override
    public void decode(ByteBuf buf) {
        // A SystemException while reading the time is reported through LOGIN_TIME_ERROR.fail,
        // carrying the original exception message.
        try {
            param.setLoginTime(decodeTime(buf));
        } catch (SystemException e) {
            ErrorCode.LOGIN_TIME_ERROR.fail(e.getMessage());
        }
        // Covers the case where decoding returned no time without throwing, so the MAC address is
        // read only after a time is present.
        ErrorCode.LOGIN_TIME_ERROR.assertNotNull(param.getLoginTime(), "登录时间不能为空");
        param.setMacAddress(decodeString(buf));
        ErrorCode.MAC_ADDRESS_EMPTY.assertNotBlank(param.getMacAddress());
    }

    @Override
    public void encode(ByteBuf buf) {
        encodeTime(buf, param.getLoginTime());
        encodeString(buf, param.getMacAddress());
    }

    @Override
    public String toString() {
        return "SmartDeviceLoginMessage{" +
                "param=" + param +
                ", packet=" + packet +
                ", connection=" + connection +
                '}';
    }
}
