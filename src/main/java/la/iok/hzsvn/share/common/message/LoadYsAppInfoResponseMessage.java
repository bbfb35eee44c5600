/*
 * Carries the reply holding a YS app key and access token. A received message starts with an empty
 * param that decode fills. An outgoing one is built from the request, taking its packet through
 * response(...) with the response command and reusing the request's connection. The body is the
 * key string followed by the token string, and encode and decode must keep that order.
 */
package la.iok.hzsvn.share.common.message;

import io.netty.buffer.ByteBuf;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.message.param.LoadYsAppInfoParam;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.Packet;

public class LoadYsAppInfoResponseMessage extends ByteBufMessage{
    private final LoadYsAppInfoParam param;

    public LoadYsAppInfoResponseMessage(Packet packet, Connection connection) {
        super(packet, connection);
        this.param = new LoadYsAppInfoParam();
    }

    public LoadYsAppInfoResponseMessage(BaseMessage request, String appKey, String accessToken) {
        super(request.getPacket().response(Command.LOAD_YS_APP_INFO_RESPONSE), request.getConnection());
        this.param = new LoadYsAppInfoParam(appKey, accessToken);
    }

    @Override
    public void decode(ByteBuf buf) {
        this.param.setYsAppKey(decodeString(buf));
        this.param.setYsAccessToken(decodeString(buf));
    }

    @Override
    public void encode(ByteBuf buf) {
        encodeString(buf, this.param.getYsAppKey());
        encodeString(buf, this.param.getYsAccessToken());
    }

    /**
     * Convenience accessors that read straight through to the param that decode fills or the reply
     * constructor builds.
     */
    public String getYsAppKey() {
        return param.getYsAppKey();
    }

    public String getYsAccessToken() {
        return param.getYsAccessToken();
    }

    @Override
    public LoadYsAppInfoParam getParam() {
        return param;
    }

    @Override
    public String toString() {
        return "LoadYsAppInfoResponseMessage{" +
                "param=" + param +
                ", packet=" + packet +
                ", connection=" + connection +
                '}';
    }
}
