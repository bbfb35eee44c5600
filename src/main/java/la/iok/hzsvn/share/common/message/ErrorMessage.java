/*
 * Carries an error code and optional text as a message body. Replies are built through the from
 * factories, which turn a request packet into an ERROR response on the same connection; a null
 * code becomes ErrorCode.UNKNOWN. On the wire the code is a short followed by the text, and
 * decoding accepts a body that ends after the code.
 */
package la.iok.hzsvn.share.common.message;

import io.netty.buffer.ByteBuf;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.number.NumberUtils;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.ErrorCode;
import la.iok.hzsvn.share.protocol.Packet;
import la.iok.hzsvn.share.response.ErrorCodeEnum;

public class ErrorMessage extends ByteBufMessage {
    private int code;
    private String message;

    public ErrorMessage(int code, String message, Packet packet, Connection connection) {
        super(packet, connection);
        this.code = code;
        this.message = message;
    }

    @Override
    public void decode(ByteBuf bb) {
        // The code travels as a short and is widened back to int through NumberUtils.toInt,
        // matching the encodeShort call in encode.
        code = NumberUtils.toInt(decodeShort(bb));
        // Message text is optional on read: when nothing remains after the code, message keeps the
        // value it already had, such as the one given to the constructor.
        if (bb.readableBytes() > 0) {
            message = decodeString(bb);
        }
    }

    @Override
    public void encode(ByteBuf bb) {
        encodeShort(bb, code);
        encodeString(bb, message);
    }

    public static ErrorMessage from(Integer code, String message, Packet packet, Connection connection) {
        return new ErrorMessage(code == null ? ErrorCode.UNKNOWN.getCode() : code, message, packet.response(Command.ERROR), connection);
    }

    public static ErrorMessage from(ErrorCodeEnum errorCodeEnum, Packet packet, Connection connection) {
        return from(errorCodeEnum.getCode(), errorCodeEnum.getMessage(), packet, connection);
    }

    /**
     * The numeric code is what this message exposes as its parameter.
     */
    @Override
    public Integer getParam() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ErrorMessage{code=" + code + ", message='" + message + "', connection=" + connection
                + ", packet=" + packet + "}";
    }

}
