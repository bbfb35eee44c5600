/*
 * Base message that keeps the protocol packet it was built from, while subclasses decode and
 * encode the body. The packet field is transient, so Java serialization skips it.
 */
package la.iok.hzsvn.share.api.message;

import la.iok.hzsvn.share.protocol.Protocol;

public abstract class AbstractMessage<T, P extends Protocol<T>> implements Message<T, P> {
    /**
     * 协议数据包
     */
    protected transient P packet;

    public AbstractMessage(P packet) {
        this.packet = packet;
    }

    @Override
    public P getPacket() {
        return packet;
    }

    public void setPacket(P packet) {
        this.packet = packet;
    }

}
