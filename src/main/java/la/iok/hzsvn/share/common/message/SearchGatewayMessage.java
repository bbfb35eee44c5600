/*
 * Wraps a received gateway search request, which carries no body and has only the constructor for
 * an incoming packet.
 */
package la.iok.hzsvn.share.common.message;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.protocol.Packet;

/**
 * 搜索网关请求,已不再使用
 * */
@Deprecated
public class SearchGatewayMessage extends BodyEmptyMessage {
    public SearchGatewayMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }
}
