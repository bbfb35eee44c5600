/*
 * Carries the reply to a token refresh as a single string. The reply constructor gets its packet
 * from the request through response(...) with the response command and reuses the request's
 * connection. The received constructor leaves the token null until decode reads it.
 */
package la.iok.hzsvn.share.common.message;

import io.netty.buffer.ByteBuf;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.Packet;

public class RefreshYsAccessTokenResponseMessage extends ByteBufMessage{

    private String newAccessToken;

    public RefreshYsAccessTokenResponseMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    public RefreshYsAccessTokenResponseMessage(BaseMessage request, String newToken) {
        super(request.getPacket().response(Command.REFRESH_YS_ACCESS_TOKEN_RESPONSE), request.getConnection());

        this.newAccessToken = newToken;
    }

    @Override
    public void decode(ByteBuf buf) {
        this.newAccessToken = decodeString(buf);
    }

    @Override
    public void encode(ByteBuf buf) {
        encodeString(buf, this.newAccessToken);
    }

    public String getNewAccessToken() {
        return newAccessToken;
    }

    /**
     * Returns the bare token string as the param, since this message has no separate param object.
     */
    @Override
    public Object getParam() {
        return newAccessToken;
    }

    @Override
    public String toString() {
        return "RefreshYsAccessTokenResponseMessage{" +
                "newAccessToken='" + newAccessToken + '\'' +
                ", packet=" + packet +
                ", connection=" + connection +
                '}';
    }
}
