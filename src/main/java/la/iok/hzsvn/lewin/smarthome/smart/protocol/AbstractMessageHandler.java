/*
 * Gives MessageHandler a fixed pipeline: decode the packet into a message, decode its body, then
 * pass it to the typed handle. A null message skips both later steps, and any exception is printed
 * and dropped.
 */
package la.iok.hzsvn.lewin.smarthome.smart.protocol;

public abstract class AbstractMessageHandler<T, P extends Protocol<T>, M extends Message<T, P>>
    implements MessageHandler<T, P> {
    public AbstractMessageHandler() {
    }

    @Override
	public void handle(P packet) {
        try {
            M message = decode(packet);
            if (message != null) {
                message.decodeBody();
            }
            if (message != null) {
                handle(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract M decode(P protocol);
    public abstract void handle(M message);
}
