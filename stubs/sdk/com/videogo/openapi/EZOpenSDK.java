/*
 * Stand-in for EZOpenSDK of the EZVIZ open SDK (com.videogo, not served by any registry here);
 * written from this app's calls. The camera cloud is played by a small data file, read again on
 * every call, whose path is the system property "ezviz.devices" (unset: the cloud holds no
 * devices). The file is a UTF-8 properties file:
 *
 *   # access tokens the cloud has marked expired, comma separated
 *   token.expired=at.old
 *   # devices, numbered from 1 without gaps; the app finds a zone's device by its name
 *   device.1.name=客厅
 *   device.1.serial=C00000001
 *   # the device's cameras (channels 1, 2, ...), comma separated; default: one named as the device
 *   device.1.cameras=客厅门口,客厅窗边
 *
 * A missing or expired access token fails with errorCode 110002 (the app then asks its server for
 * a new token); an unreadable file fails with errorCode -1. initLib keeps the app key; a player
 * (EZPlayer) plays a camera of the file only while the SDK has an app key (else errorCode 10017)
 * and the device serial and camera number stand in the file (else errorCode 120002).
 */
package com.videogo.openapi;

import android.app.Application;

import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 萤石开放平台SDK（替身）
 */
public class EZOpenSDK {

    /** 数据文件路径的系统属性名 */
    private static final String DEVICES_PROPERTY = "ezviz.devices";

    /** 访问令牌缺失或过期的错误码 */
    private static final int ERROR_TOKEN_EXPIRED = 110002;

    /** 没有appKey的错误码 */
    private static final int ERROR_NO_APP_KEY = 10017;

    /** 设备或摄像头不存在的错误码 */
    private static final int ERROR_NO_CAMERA = 120002;

    private static final EZOpenSDK instance = new EZOpenSDK();

    private static volatile String appKey;

    private volatile String accessToken;

    private EZOpenSDK() {
    }

    public static EZOpenSDK getInstance() {
        return instance;
    }

    /** 用应用的appKey初始化SDK */
    public static void initLib(Application application, String appKey) {
        EZOpenSDK.appKey = appKey;
    }

    /** 设备deviceSerial的第cameraNo个摄像头的播放器 */
    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        return new EZPlayer(deviceSerial, cameraNo);
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * 分页取账号下的设备：第pageIndex页（从0开始），每页pageSize个
     */
    public List<EZDeviceInfo> getDeviceList(int pageIndex, int pageSize) throws BaseException {
        List<EZDeviceInfo> devices = devices();
        long from = Math.min((long) pageIndex * pageSize, devices.size());
        long to = Math.min(from + pageSize, devices.size());
        return new ArrayList<>(devices.subList((int) from, (int) to));
    }

    /** 播放设备deviceSerial的第cameraNo个摄像头时的错误, 能播放时为null */
    ErrorInfo realPlayError(String deviceSerial, int cameraNo) {
        if (appKey == null) {
            return new ErrorInfo(ERROR_NO_APP_KEY, "app key missing");
        }
        try {
            for (EZDeviceInfo device : devices()) {
                if (device.getDeviceSerial().equals(deviceSerial)
                        && cameraNo >= 1 && cameraNo <= device.getCameraInfoList().size()) {
                    return null;
                }
            }
        } catch (BaseException e) {
            return e.getObject();
        }
        return new ErrorInfo(ERROR_NO_CAMERA, "no camera " + cameraNo + " of device " + deviceSerial);
    }

    /** 读一遍数据文件, 账号下的全部设备 */
    private List<EZDeviceInfo> devices() throws BaseException {
        List<EZDeviceInfo> devices = new ArrayList<>();
        String path = System.getProperty(DEVICES_PROPERTY);
        if (path == null) {
            return devices;
        }
        Properties cloud = new Properties();
        try (Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            cloud.load(reader);
        } catch (IOException e) {
            throw new BaseException("camera cloud unreachable: " + e.getMessage(), -1);
        }
        String token = accessToken;
        if (token == null || splitList(cloud.getProperty("token.expired", "")).contains(token)) {
            throw new BaseException("access token expired", ERROR_TOKEN_EXPIRED);
        }
        for (int i = 1; cloud.getProperty("device." + i + ".name") != null; i++) {
            String name = cloud.getProperty("device." + i + ".name");
            String serial = cloud.getProperty("device." + i + ".serial", "");
            List<String> cameraNames = splitList(cloud.getProperty("device." + i + ".cameras", name));
            List<EZCameraInfo> cameras = new ArrayList<>();
            for (int no = 1; no <= cameraNames.size(); no++) {
                cameras.add(new EZCameraInfo(serial, no, cameraNames.get(no - 1)));
            }
            devices.add(new EZDeviceInfo(serial, name, cameras));
        }
        return devices;
    }

    private static List<String> splitList(String value) {
        List<String> items = new ArrayList<>();
        for (String item : value.split(",")) {
            if (!item.trim().isEmpty()) {
                items.add(item.trim());
            }
        }
        return items;
    }
}
