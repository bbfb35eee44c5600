/*
 * Checks that, after login, every activity declared in the package's manifest can be created with
 * the extras its callers pass. The loop reads the declared activities from PackageManager, and the
 * opened set on AppRun skips classes already opened. Every remaining class gets an Intent built by
 * extras(), which puts every key those screens read into a single intent, so each screen finds its
 * own key and ignores the others.
 */
package la.iok.hzsvn.lewin.smarthome;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import la.iok.hzsvn.lewin.smarthome.device.model.DeviceStatus;
import la.iok.hzsvn.lewin.smarthome.device.service.CardViewFactory;
import la.iok.hzsvn.lewin.smarthome.ipmonitor.model.CameraInfo;

/** 应用从清单启动并登录后, 清单声明的其余每个界面都能按调用者给的参数打开(布局、控件和资源齐全) */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void everyDeclaredActivityOpens() throws Exception {
        AppRun run = AppRun.start(false);
        try {
            Activity main = run.login("admin", "admin123");
            ActivityInfo[] activities = main.getPackageManager()
                    .getPackageInfo(main.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo info : activities) {
                Class<? extends Activity> cls = Class.forName(info.name).asSubclass(Activity.class);
                // Set.add returns false for a class that is already present, so each class is
                // opened at most once.
                if (run.opened.add(cls)) {
                    run.open(cls, extras(new Intent(main, cls)));
                }
            }
        } finally {
            run.stop();
        }
    }

    /** 各界面的调用者给的参数 */
    private static Intent extras(Intent intent) {
        intent.putExtra("zoneName", "客厅");
        Bundle camera = new Bundle();
        CameraInfo cameraInfo = new CameraInfo();
        cameraInfo.setvUid("VSTC123456ABCDE");
        cameraInfo.setCameraName("门口");
        cameraInfo.setZoneName("客厅");
        camera.putSerializable("CAMERA_NAME", cameraInfo);
        intent.putExtra("CAMERA_NAME", camera);
        Bundle video = new Bundle();
        // Keeps the key of a device whose type is 影音. If there are several, the last one in the
        // map's iteration order wins. If there are none, the bundle stays empty.
        for (DeviceStatus status : CardViewFactory.getDeviceStatusMap().values()) {
            if (status.getPlugin().getDeviceType().equals("影音")) {
                video.putString("VIDEO_VIOCE", status.deviceKey());
            }
        }
        intent.putExtra("VIDEO_VIOCE", video);
        // The same EZCameraInfo goes in alone and also inside the EZDeviceInfo camera list, so the
        // camera extra and the device extra agree on id C1.
        EZCameraInfo ezCamera = new EZCameraInfo("C1", 1, "门口");
        intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", ezCamera);
        intent.putExtra("com.videogo.EXTRA_DEVICE_INFO", new EZDeviceInfo("C1", "客厅", Collections.singletonList(ezCamera)));
        return intent;
    }
}
