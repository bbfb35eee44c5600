/*
 * Response carrying one chunk of a file: a type byte, file name, total size, offset, SHA-1 string
 * and the data bytes, always in that fixed order. Only the received-packet constructor exists, so
 * the param starts empty and is filled by decode.
 */
package la.iok.hzsvn.share.common.message;

import io.netty.buffer.ByteBuf;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.message.param.FetchFileResponseParam;
import la.iok.hzsvn.share.number.NumberUtils;
import la.iok.hzsvn.share.protocol.Packet;

public class FetchFileResponseMessage extends ByteBufMessage {

    private final FetchFileResponseParam param = new FetchFileResponseParam();

    public FetchFileResponseMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    @Override
    public void decode(ByteBuf bb) {
        param.setType(decodeByte(bb));
        param.setFileName(decodeString(bb));
        // Size and offset travel as ints and are widened to long through NumberUtils.toLong;
        // encode writes them back with encodeInt, so the wire holds both in int form.
        param.setFileSize(NumberUtils.toLong(decodeInt(bb)));
        param.setFileOffset(NumberUtils.toLong(decodeInt(bb)));
        param.setSha1(decodeString(bb));
        // The data bytes come last, after the checksum, matching the order in which encode writes
        // them.
        param.setData(decodeBytes(bb));
    }

    @Override
    public void encode(ByteBuf bb) {
        encodeByte(bb, param.getType());
        encodeString(bb, param.getFileName());
        encodeInt(bb, param.getFileSize());
        encodeInt(bb, param.getFileOffset());
        encodeString(bb, param.getSha1());
        encodeBytes(bb, param.getData());
    }

    @Override
    public String toString() {
        return "FetchFileResponseMessage{param=" + param + ", packet=" + packet + ", connection="
                + connection + "}";
    }

    @Override
    public FetchFileResponseParam getParam() {
        return param;
    }

}
