/*
 * Client-side handler for the server's handshake-ok reply, used only when the connection's session
 * reports security or needs heartbeat setup. For secured sessions, beforeDecode installs an AES
 * cipher keyed by the client key alone so the reply can be read. handle then replaces that cipher
 * with one keyed by a mix of the client and server keys. It also copies the heartbeat settings
 * from the reply into the session, marks the handshake done and starts the heartbeat checker. Both
 * methods read the client configuration from the channel's CONFIG_KEY attribute.
 */
package la.iok.hzsvn.share.network.client.handler;

import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.api.connection.SessionContext;
import la.iok.hzsvn.share.common.handler.BaseMessageHandler;
import la.iok.hzsvn.share.common.message.HandshakeResponseMessage;
import la.iok.hzsvn.share.common.security.AesCipher;
import la.iok.hzsvn.share.common.security.CipherBox;
import la.iok.hzsvn.share.network.client.ClientConfig;
import la.iok.hzsvn.share.network.client.TcpClientChannelHandler;
import la.iok.hzsvn.share.network.listener.HeartbeatChecker;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.Packet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HandshakeResponseMessageHandler extends BaseMessageHandler<HandshakeResponseMessage> {
    private static final Logger LOGGER = LoggerFactory.getLogger(HandshakeResponseMessageHandler.class);
    /**
     * Supplied by the constructor; started only after a successful handshake, with the interval
     * and timeout count from the server.
     */
    private final HeartbeatChecker heartbeatChecker;

    public HandshakeResponseMessageHandler(HeartbeatChecker heartbeatChecker) {
        this.heartbeatChecker = heartbeatChecker;
    }

    @Override
    public HandshakeResponseMessage decode(Packet packet, Connection connection) {
        return new HandshakeResponseMessage(packet,connection);
    }

    @Override
    public Command key() {
        return Command.HANDSHAKE_OK;
    }

    @Override
    public void handle(HandshakeResponseMessage message) {
        try {
            Connection connection = message.getConnection();
            ClientConfig config = connection.getChannel().attr(TcpClientChannelHandler.CONFIG_KEY).get();
            SessionContext sessionContext = connection.getSessionContext();
            //1. generate session key (use mixed key update old cipher)
            if (sessionContext.isSecurity()) {
                // The mixed key replaces the temporary client-key cipher set in beforeDecode, so
                // later traffic uses a key both sides contributed to; the configured IV is reused
                // unchanged.
                byte[] mixKey = CipherBox.mixKey(config.getClientKey(), message.getParam().getServerKey());
                sessionContext.changeCipher(new AesCipher(mixKey, config.getIv()));
            }

            //2. update heartbeat timeout times
            sessionContext
                    .setHeartbeat(message.getParam().getHeartbeatInterval())
                    .setMaxHeartbeatTimeoutTimes(message.getParam().getMaxHeartbeatTimeoutTimes())
                    .setHandshakeOk(true);
            // The checker gets the same two values just stored in the session, so both stay
            // consistent.
            heartbeatChecker.startHeartBeat(message.getParam().getHeartbeatInterval(), message.getParam().getMaxHeartbeatTimeoutTimes());

            LOGGER.debug("handshake success, clientConfig={},connection={}", config, connection);
        } catch (Exception e) {
            // Any exception is logged and swallowed. If an earlier step throws, later ones never
            // run, for example the handshake flag stays unset and no heartbeat starts.
            LOGGER.error(e.getMessage(), e);
        }
    }

    @Override
    protected void beforeDecode(Packet packet, Connection connection) {

        //set temp cipher, cause: the real key not generated yet
        if(connection.getSessionContext().isSecurity()){
            ClientConfig config = connection.getChannel().attr(TcpClientChannelHandler.CONFIG_KEY).get();
            // Temporary cipher keyed only by the client key and IV, needed because the server key
            // arrives inside the reply being decoded.
            connection.getSessionContext().changeCipher(new AesCipher(config.getClientKey(), config.getIv()));
        }
    }
}
