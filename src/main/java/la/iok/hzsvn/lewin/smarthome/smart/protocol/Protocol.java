/*
 * A packet that reports its command value and can render itself as a frame.
 */
package la.iok.hzsvn.lewin.smarthome.smart.protocol;

public interface Protocol<T> {
    T getCommand();
    Object toFrame();
}
