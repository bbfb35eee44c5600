/*
 * Contract for starting heartbeat monitoring, given an interval and the maximum number of missed
 * heartbeats.
 */
package la.iok.hzsvn.share.network.listener;

public interface HeartbeatChecker {
    void startHeartBeat(int heartbeatInterval,int maxHeartbeatTimeoutTimes);
}
