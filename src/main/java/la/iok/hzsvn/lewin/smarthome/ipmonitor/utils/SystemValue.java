/*
 * Holds the camera being worked on as shared static state. Connecting to a camera writes both
 * fields before the session starts.
 */
package la.iok.hzsvn.lewin.smarthome.ipmonitor.utils;

/**
 * 当前操作的摄像头
 */
public final class SystemValue {
    /**
     * 摄像头的P2P设备号
     */
    public static String deviceId;
    /**
     * 摄像头的VUID
     */
    public static String deviceVUId;

    private SystemValue() {
    }
}
