/*
 * Reply listing ad image URLs, carried as a string array on the wire. The reply constructor
 * derives a LOAD_AD_IMAGE_URL_RESPONSE packet from the request and reuses its connection.
 */
package la.iok.hzsvn.share.common.message;

import com.google.gson.annotations.Expose;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.Packet;

public class LoadAdImageUrlResponseMessage extends ByteBufMessage {

    @Expose
    private List<String> adImages;

    public LoadAdImageUrlResponseMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    public LoadAdImageUrlResponseMessage(BaseMessage message, List<String> adImages) {
        super(message.getPacket().response(Command.LOAD_AD_IMAGE_URL_RESPONSE), message.getConnection());
        this.adImages = adImages;
    }

    @Override
    public void decode(ByteBuf bb) {
        // Arrays.asList returns a fixed-size list backed by the decoded array, so entries can be
        // replaced but not added or removed.
        adImages = Arrays.asList(decodeStrings(bb));
    }

    @Override
    public void encode(ByteBuf bb) {
        // Going through getAdImages means a null list is encoded as an empty array.
        encodeStrings(bb, getAdImages().toArray(new String[]{}));
    }

    public List<String> getAdImages() {
        return adImages == null ? new ArrayList<>() : adImages;
    }

    @Override
    public Object getParam() {
        // Unlike getAdImages, this returns the raw field, which may be null.
        return adImages;
    }

    @Override
    public String toString() {
        return "LoadAdImageUrlResponseMessage{adImages=" + adImages + ", packet=" + packet
                + ", connection=" + connection + "}";
    }

}
