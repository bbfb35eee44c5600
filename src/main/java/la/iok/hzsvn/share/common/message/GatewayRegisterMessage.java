/*
 * Gateway registration body with register id, register time, upload time, MAC address, version,
 * then device type and model. Decode reads them in that order and rejects a blank register id or
 * MAC address and any time that fails to decode, each under its own ErrorCode. The last two fields
 * are optional on read. Encode always writes all seven, trimming register, MAC and version to
 * empty strings.
 */
package la.iok.hzsvn.share.common.message;

import io.netty.buffer.ByteBuf;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.message.param.GatewayRegisterParam;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.ErrorCode;
import la.iok.hzsvn.share.protocol.Packet;
import la.iok.hzsvn.share.tools.exception.SystemException;
import la.iok.hzsvn.share.utils.StringUtils;

/**
 * 网关客户端发送到服务器端注册数据结构
 */
public class GatewayRegisterMessage extends ByteBufMessage {

    private final GatewayRegisterParam param;

    public GatewayRegisterMessage(Packet packet, Connection connection) {
        super(packet, connection);
        this.param = new GatewayRegisterParam();
    }

    public GatewayRegisterMessage(GatewayRegisterParam gatewayRegisterParam, Connection connection) {
        super(new Packet(Command.GATEWAY_REGISTER), connection);
        this.param = gatewayRegisterParam;
    }

    @Override
    public void decode(ByteBuf bb) {
        param.setRegister(decodeString(bb));
        ErrorCode.REGISTER_EMPTY.assertNotBlank(param.getRegister());
        // Each time field has its own try, so the failure names which time was bad:
        // REGISTER_TIME_ERROR or UPLOAD_TIME_ERROR.
        try {
            param.setRegisterTime(decodeTime(bb));
        } catch (SystemException ex) {
            ErrorCode.REGISTER_TIME_ERROR.fail(ex.getMessage());
        }
        try {
            param.setUploadTime(decodeTime(bb));
        } catch (SystemException ex) {
            ErrorCode.UPLOAD_TIME_ERROR.fail(ex.getMessage());
        }
        param.setMacAddress(decodeString(bb));
        ErrorCode.MAC_ADDRESS_EMPTY.assertNotBlank(param.getMacAddress());
        param.setVersion(decodeString(bb));
        // Device type and model are each read only when at least two bytes remain, so a body that
        // ends after the version leaves them unset.
        if (bb.readableBytes() >= 2) {
            // Masking with 0xFFFF reads the short as unsigned; for example, a raw short of -1
            // becomes 65535.
            param.setDeviceType(decodeShort(bb) & 0xFFFF);
        }
        if (bb.readableBytes() >= 2) {
            param.setModel(decodeString(bb));
        }
    }

    @Override
    public void encode(ByteBuf bb) {
        encodeString(bb, StringUtils.trimToEmpty(param.getRegister()));
        encodeTime(bb, param.getRegisterTime());
        encodeTime(bb, param.getUploadTime());
        encodeString(bb, StringUtils.trimToEmpty(param.getMacAddress()));
        encodeString(bb, StringUtils.trimToEmpty(param.getVersion()));
        encodeShort(bb, param.getDeviceType());
        // Model is written as is, without the trimming applied to the earlier strings.
        encodeString(bb, param.getModel());
    }

    @Override
    public GatewayRegisterParam getParam() {
        return param;
    }

    @Override
    public String toString() {
        return "GatewayRegisterMessage{param=" + param + ", packet=" + packet + ", connection="
                + connection + "}";
    }

}
