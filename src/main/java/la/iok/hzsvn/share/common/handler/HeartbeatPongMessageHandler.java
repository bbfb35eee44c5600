/*
 * Handles heartbeat replies registered under Command.HEARTBEAT. decode wraps the packet and its
 * connection in a HeartbeatMessage, and handle only logs it without sending anything back.
 */
package la.iok.hzsvn.share.common.handler;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.message.HeartbeatMessage;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.Packet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HeartbeatPongMessageHandler extends BaseMessageHandler<HeartbeatMessage> {
    private static final Logger LOGGER = LoggerFactory.getLogger(HeartbeatPongMessageHandler.class);

    @Override
    public Command key() {
        return Command.HEARTBEAT;
    }

    @Override
    public HeartbeatMessage decode(Packet packet, Connection connection) {
        return new HeartbeatMessage(packet, connection);
    }

    @Override
    public void handle(HeartbeatMessage message) {
        LOGGER.info("received heartbeat pong message:{}", message);
    }
}
