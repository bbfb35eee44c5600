/*
 * Turns a gateway's reply to the search broadcast into an app-wide broadcast. decode wraps the
 * packet and connection in a SearchGatewayResponseMessage. handle reads the MAC address, TCP port
 * and user lists from that message and takes the IP from the UDP sender. It then broadcasts a
 * GatewayInfo as JSON under the gateway action.
 */
package la.iok.hzsvn.lewin.smarthome.service.netty.udp.handler;

import android.content.Context;

import com.google.gson.JsonElement;

import la.iok.hzsvn.android.common.broadcast.BroadcastUtils;
import la.iok.hzsvn.lewin.smarthome.service.connection.GatewayInfo;
import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.handler.BaseMessageHandler;
import la.iok.hzsvn.share.common.message.SearchGatewayResponseMessage;
import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;
import la.iok.hzsvn.share.protocol.Packet;
import la.iok.hzsvn.share.protocol.UDPPacket;
import la.iok.hzsvn.share.utils.JsonUtils;

public class SearchGatewayResponseHandler extends BaseMessageHandler<SearchGatewayResponseMessage> {

    private Logger logger = LoggerFactory.getLogger(SearchGatewayResponseHandler.class);

    private Context context;

    public SearchGatewayResponseHandler(Context context) {
        this.context = context;
    }

    @Override
    public SearchGatewayResponseMessage decode(Packet packet, Connection connection) {
        return new SearchGatewayResponseMessage(packet, connection);
    }

    @Override
    public void handle(SearchGatewayResponseMessage message){
        String macAddress = message.getMacAddress();
        short tcpPort = message.getTcpPort();
        // The IP comes from the datagram's source address, not the message body, and the cast
        // requires the packet to be a UDPPacket.
        String inetAddress = ((UDPPacket)message.getPacket()).sender().getAddress().getHostAddress();

        // Serialised to a JsonElement first so that the broadcast extra carries JSON rather than
        // the GatewayInfo object.
        JsonElement jsonElement = JsonUtils.toJsonTreeWithExpose(new GatewayInfo(macAddress, inetAddress, tcpPort, message.getParam().getMainUser(), message.getParam().getSubUsers()));
        BroadcastUtils.broadcast(context, "la.iok.hzsvn.lewin.smarthome.gateway", jsonElement);
        logger.debug("收到 网关消息:macAddress=" + macAddress + " ipAddress=" + inetAddress);
    }

}
