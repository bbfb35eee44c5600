/*
 * Fluent wrapper that fills one Packet and finalizes it in build, which computes the CRC from
 * whatever was set. Set everything before build, because later setter calls change the same
 * returned packet without updating its CRC.
 */
package la.iok.hzsvn.share.protocol;

public class PacketBuilder {
    private Packet packet;

    public PacketBuilder() {
        packet = new Packet();
    }

    public PacketBuilder(Command command) {
        packet = new Packet(command);
    }

    public PacketBuilder(Command command, short session) {
        packet = new Packet(command, session);
    }

    public PacketBuilder version(byte version) {
        packet.setVersion(version);
        return this;
    }

    public PacketBuilder commandId(short commandId) {
        packet.setCommandId(commandId);
        return this;
    }

    public PacketBuilder fun(byte funCode) {
        packet.setFunCode(funCode);
        return this;
    }

    /**
     * Sets the length together with the body so the CRC computed in build matches.
     */
    public PacketBuilder body(byte[] body) {
        packet.setBody(body);
        packet.setBodyLength();
        return this;
    }

    public Packet build() {
        packet.setCrc16();
        return packet;
    }
}
