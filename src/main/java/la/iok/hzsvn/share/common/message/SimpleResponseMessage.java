/*
 * Carries a single short result code as the whole body. decode requires at least two readable
 * bytes and reads it, encode writes it back, and getParam returns it boxed as a Short.
 */
package la.iok.hzsvn.share.common.message;

import com.google.gson.annotations.Expose;

import io.netty.buffer.ByteBuf;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.protocol.ErrorCode;
import la.iok.hzsvn.share.protocol.Packet;

public class SimpleResponseMessage extends ByteBufMessage {

    /**
     * Marked with Gson's Expose, so serializers set up to honour that annotation include this
     * field.
     */
    @Expose
    private short result;

    public SimpleResponseMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    public short getResult() {
        return result;
    }

    public void setResult(short result) {
        this.result = result;
    }

    @Override
    public void decode(ByteBuf buf) {
        // Two bytes is the size of the short read next; a shorter body fails with BODY_LESS_MIN
        // instead of reading past the end of the buffer.
        ErrorCode.BODY_LESS_MIN.assertFalse(buf.readableBytes() < 2);
        result = decodeShort(buf);
    }

    @Override
    public void encode(ByteBuf buf) {
        encodeShort(buf, result);
    }

    @Override
    public Object getParam() {
        return result;
    }
    
    @Override
    public String toString() {
        return "SimpleResponseMessage{" +
                "result=" + result +
                ", packet=" + packet +
                ", connection=" + connection +
                '}';
    }
}
