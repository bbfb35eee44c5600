/*
 * Picks one camera out of a device's camera list.
 */
package la.iok.hzsvn.lewin.smarthome.monitor.util;

import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.List;

/**
 * 萤石设备工具
 */
public final class EZUtils {

    private EZUtils() {
    }

    /**
     * 设备的第index个摄像头, 没有时返回null
     */
    public static EZCameraInfo getCameraInfoFromDevice(EZDeviceInfo deviceInfo, int index) {
        List<EZCameraInfo> cameras = deviceInfo.getCameraInfoList();
        // Gives null when the list is missing or the index is out of range; e.g. index 2 on a
        // two-camera list gives null. deviceInfo itself must not be null.
        return cameras != null && index >= 0 && index < cameras.size() ? cameras.get(index) : null;
    }
}
