/*
 * Holds device info objects in memory: replaceAll swaps in a whole new set and findDevice looks
 * one up by name.
 */
package la.iok.hzsvn.lewin.smarthome.monitor.service;

import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.List;

import la.iok.hzsvn.share.utils.CollectionUtils;
import la.iok.hzsvn.share.utils.ObjectUtils;

public class YSDeviceStorage {
    private List<EZDeviceInfo> allDevices = new ArrayList<>();

    /**
     * Returns the first stored device whose name equals the argument exactly, or null when none
     * does.
     */
    public EZDeviceInfo findDevice(String deviceName) {
        for (EZDeviceInfo info : allDevices) {
            if (ObjectUtils.equals(info.getDeviceName(), deviceName)) {
                return info;
            }
        }
        return null;
    }

    public void replaceAll(List<EZDeviceInfo> list) {
        // Clearing first means a null or empty list leaves the storage empty; null entries are
        // dropped.
        allDevices.clear();
        if (CollectionUtils.isNotEmpty(list)) {
            for (EZDeviceInfo info : list) {
                if (info != null) {
                    allDevices.add(info);
                }
            }
        }
    }
}
