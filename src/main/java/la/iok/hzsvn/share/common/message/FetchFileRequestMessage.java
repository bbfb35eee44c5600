/*
 * Request for a file whose body is a single type byte held in a FetchFileParam. A received packet
 * gets a fresh empty param that decode fills. The sending constructor takes a param built by the
 * caller and fixes the FETCH_FILE_REQUEST command.
 */
package la.iok.hzsvn.share.common.message;

import io.netty.buffer.ByteBuf;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.message.param.FetchFileParam;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.Packet;

public class FetchFileRequestMessage extends ByteBufMessage {

    private final FetchFileParam param;

    public FetchFileRequestMessage(Packet packet, Connection connection) {
        super(packet, connection);
        this.param = new FetchFileParam();
    }

    /**
     * The given param is held by reference, so changes made to it afterwards show up in the next
     * encode.
     */
    public FetchFileRequestMessage(FetchFileParam fetchFileParam, Connection connection) {
        super(new Packet(Command.FETCH_FILE_REQUEST), connection);
        this.param = fetchFileParam;
    }

    @Override
    public void decode(ByteBuf bb) {
        param.setType(decodeByte(bb));
    }

    @Override
    public void encode(ByteBuf bb) {
        encodeByte(bb, param.getType());
    }

    @Override
    public String toString() {
        return "FetchFileRequestMessage{param=" + param + ", packet=" + packet + ", connection="
                + connection + "}";
    }

    @Override
    public FetchFileParam getParam() {
        return param;
    }
}
