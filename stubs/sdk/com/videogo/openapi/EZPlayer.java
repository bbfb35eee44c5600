/*
 * Stand-in for EZPlayer of the EZVIZ open SDK (com.videogo, not served by any registry here);
 * written from this app's calls. A camera is a device and is not rebuilt: the player draws no
 * picture. startRealPlay answers through the handler, from the devices file read anew (see
 * EZOpenSDK): MSG_REALPLAY_PLAY_SUCCESS when the camera can be played, else
 * MSG_REALPLAY_PLAY_FAIL with the ErrorInfo.
 */
package com.videogo.openapi;

import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.errorlayer.ErrorInfo;

/**
 * 萤石播放器（替身）
 */
public class EZPlayer {

    private final String deviceSerial;
    private final int cameraNo;
    private Handler handler;

    EZPlayer(String deviceSerial, int cameraNo) {
        this.deviceSerial = deviceSerial;
        this.cameraNo = cameraNo;
    }

    /** 接收播放结果的Handler */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** 画面所在的Surface; 替身不画画面 */
    public void setSurfaceHold(SurfaceHolder holder) {
    }

    /** 开始实时预览, 结果发给Handler */
    public void startRealPlay() {
        ErrorInfo error = EZOpenSDK.getInstance().realPlayError(deviceSerial, cameraNo);
        if (handler != null) {
            handler.obtainMessage(error == null ? EZConstants.EZRealPlayConstants.MSG_REALPLAY_PLAY_SUCCESS
                    : EZConstants.EZRealPlayConstants.MSG_REALPLAY_PLAY_FAIL, error).sendToTarget();
        }
    }

    /** 停止实时预览 */
    public void stopRealPlay() {
    }

    /** 释放播放器 */
    public void release() {
        // Only the handler is dropped here, so a later startRealPlay posts no result; in the EZVIZ
        // SDK, release also frees the player itself.
        handler = null;
    }
}
