/*
 * Callback that receives one packet for the command it was registered under.
 */
package la.iok.hzsvn.lewin.smarthome.smart.protocol;

public interface MessageHandler<T, P extends Protocol<T>> {
    void handle(P packet);
}
