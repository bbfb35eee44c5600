/*
 * Carries a delete-sub-account request whose only payload is a username string. The incoming form
 * pairs a received packet and connection with an empty parameter that decode fills from the
 * buffer. The outgoing form wraps a caller-supplied parameter that encode writes.
 */
package la.iok.hzsvn.lewin.smarthome.common.message;

import io.netty.buffer.ByteBuf;

import la.iok.hzsvn.lewin.smarthome.common.message.param.DeleteSubAccountParam;
import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.message.ByteBufMessage;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.ErrorCode;
import la.iok.hzsvn.share.protocol.Packet;
import la.iok.hzsvn.share.protocol.exception.ErrorCodeException;
import la.iok.hzsvn.share.utils.StringUtils;

public class DeleteSubAccountMessage extends ByteBufMessage {

    private DeleteSubAccountParam param;

    public DeleteSubAccountMessage(Packet packet, Connection conn) {
        super(packet, conn);
        // The parameter starts empty here, so getParam returns no username until decode has run on
        // this message.
        param = new DeleteSubAccountParam();
    }

    public DeleteSubAccountMessage(DeleteSubAccountParam param) {
        // Outgoing form: the parameter is taken as given and sent under the DELETE_SUB_USER
        // command.
        super(new Packet(Command.DELETE_SUB_USER), null);
        this.param = param;
    }

    @Override
    public void decode(ByteBuf buf) {
        param.setUsername(decodeString(buf));
        // A blank username stops decoding with an ErrorCodeException carrying USER_NAME_EMPTY,
        // after the blank value has already been stored in the parameter.
        if (StringUtils.isBlank(param.getUsername())) {
            throw new ErrorCodeException(ErrorCode.USER_NAME_EMPTY);
        }
    }

    @Override
    public void encode(ByteBuf buf) {
        // Writes just the username string, matching what decode reads, so sender and receiver must
        // agree on this single-field layout.
        encodeString(buf, param.getUsername());
    }

    @Override
    public DeleteSubAccountParam getParam() {
        return param;
    }

    @Override
    public String toString() {
        return "DeleteSubAccountMessage{" +
                "param=" + param +
                ", packet=" + packet +
                ", connection=" + connection +
                '}';
    }
}
