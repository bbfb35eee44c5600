/*
 * Holds the handlers for incoming third-protocol packets, keyed by a one-byte function code.
 * UDPReceive passes each decoded packet to the inherited onReceive.
 */
package la.iok.hzsvn.lewin.smarthome.smart.protocol.third;

import la.iok.hzsvn.lewin.smarthome.smart.protocol.AbstractPacketReceiver;
import la.iok.hzsvn.lewin.smarthome.smart.protocol.MessageHandler;

public class ThirdProtocolMessageDispatcher extends AbstractPacketReceiver<Byte, ThirdPacket> {
    public ThirdProtocolMessageDispatcher() {

    }

    /**
     * Takes a primitive byte, which is boxed to the Byte key type used by AbstractPacketReceiver.
     */
    public void register(byte functionCode, MessageHandler<Byte, ThirdPacket> handler) {
        super.register(functionCode, handler);
    }

}
