/*
 * Ties a decoded message to its packet, with hooks to parse or build its body.
 */
package la.iok.hzsvn.lewin.smarthome.smart.protocol;

public interface Message<T, P extends Protocol<T>> {
    P getPacket();
    void setPacket(P protocol);
    void decodeBody();
    void encodeBody();
}
