/*
 * Stand-in for EZDeviceInfo of the EZVIZ open SDK (com.videogo, not served by any registry here);
 * written from this app's use: a device of the camera cloud with its cameras, handed between
 * screens as an Intent extra.
 */
package com.videogo.openapi.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备信息
 */
public class EZDeviceInfo implements Serializable {

    private final String deviceSerial;
    private final String deviceName;
    private final ArrayList<EZCameraInfo> cameraInfoList;

    public EZDeviceInfo(String deviceSerial, String deviceName, List<EZCameraInfo> cameraInfoList) {
        this.deviceSerial = deviceSerial;
        this.deviceName = deviceName;
        this.cameraInfoList = new ArrayList<>(cameraInfoList);
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /** 设备的摄像头（通道），按通道号排列 */
    public List<EZCameraInfo> getCameraInfoList() {
        return cameraInfoList;
    }
}
