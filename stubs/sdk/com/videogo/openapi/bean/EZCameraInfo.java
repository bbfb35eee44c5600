/*
 * Stand-in for EZCameraInfo of the EZVIZ open SDK (com.videogo, not served by any registry here);
 * written from this app's use: one camera (channel) of a cloud device, handed between screens as
 * an Intent extra.
 */
package com.videogo.openapi.bean;

import java.io.Serializable;

/**
 * 摄像头（通道）信息
 */
public class EZCameraInfo implements Serializable {

    private final String deviceSerial;
    private final int cameraNo;
    private final String cameraName;

    public EZCameraInfo(String deviceSerial, int cameraNo, String cameraName) {
        this.deviceSerial = deviceSerial;
        this.cameraNo = cameraNo;
        this.cameraName = cameraName;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    /** 通道号，从1开始 */
    public int getCameraNo() {
        return cameraNo;
    }

    public String getCameraName() {
        return cameraName;
    }
}
