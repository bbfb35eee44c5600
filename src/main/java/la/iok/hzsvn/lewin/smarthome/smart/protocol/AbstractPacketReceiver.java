/*
 * Dispatches incoming packets to handlers keyed by their command value. Registering a command
 * again replaces its handler, a packet with no handler is dropped, and any Throwable from a
 * handler is swallowed.
 */
package la.iok.hzsvn.lewin.smarthome.smart.protocol;

import java.util.HashMap;
import java.util.Map;

public class AbstractPacketReceiver<T, P extends Protocol<T>> {
    private final Map<T, MessageHandler<T, P>> handlers = new HashMap<>();

    public void register(T command, MessageHandler<T, P> handler) {
        handlers.put(command, handler);
    }

    @SuppressWarnings("rawtypes")
    public MessageHandler unregister(T command) {
        return handlers.remove(command);
    }

    public void onReceive(P protocol) {
        MessageHandler<T, P> handler = handlers.get(protocol.getCommand());
        if (handler == null) {
            return;
        }
        try {
            handler.handle(protocol);
        } catch (Throwable err) {
            err.getMessage();
        }
    }
}
