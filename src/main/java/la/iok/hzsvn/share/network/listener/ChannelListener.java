/*
 * Callback contract notified when a network channel becomes active or inactive.
 */
package la.iok.hzsvn.share.network.listener;

public interface ChannelListener {
    void onChannelActive();
    void onChannelInActive();
}
