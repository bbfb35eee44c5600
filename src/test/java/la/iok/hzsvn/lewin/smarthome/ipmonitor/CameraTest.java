/*
 * Robolectric tests cover the cameras. They exercise the cloud camera list and live view, driven
 * by the ezviz.devices system property, and binding a camera to a zone, then playing it back,
 * renaming it, unbinding it and changing its password. They also cover sound-wave configuration
 * with its stop and timeout, AP-mode configuration, and the input checks on the AP and bind
 * screens. Each test starts its own AppRun and stops it in finally. Helpers prepare the shadow
 * WifiManager, open screens from the main menu, drive a camera's long-press menu, collect toasts,
 * and read texts after letting the main looper draw.
 */
package la.iok.hzsvn.lewin.smarthome.ipmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import la.iok.hzsvn.android.androidutil.SharedPreferenceUtils;
import la.iok.hzsvn.lewin.smarthome.AppRun;
import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.common.runtime.SystemRuntime;
import la.iok.hzsvn.lewin.smarthome.device.view.DeviceControlActivity;
import la.iok.hzsvn.lewin.smarthome.ipmonitor.view.BindCameraIntoZoneActivity;
import la.iok.hzsvn.lewin.smarthome.ipmonitor.view.ConfigCameraActivity;
import la.iok.hzsvn.lewin.smarthome.ipmonitor.view.ConfigCameraByApActivity;
import la.iok.hzsvn.lewin.smarthome.ipmonitor.view.ModifyCameraNameActivity;
import la.iok.hzsvn.lewin.smarthome.ipmonitor.view.ModifyCameraPasswordActivity;
import la.iok.hzsvn.lewin.smarthome.ipmonitor.view.SelectBindCameraActivity;
import la.iok.hzsvn.lewin.smarthome.main.view.MainActivity;
import la.iok.hzsvn.lewin.smarthome.monitor.view.EZRealPlayActivity;

/** 摄像头: 萤石云列表和实时预览, 绑定的摄像头, 改名, 改密码, 配网 */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    @Test
    public void cloudCameraListRefreshesExpiredTokenAndPlaysLiveView() throws Exception {
        // The property must point at the device file before AppRun starts, and it is cleared in
        // finally because system properties are shared by the whole JVM.
        System.setProperty("ezviz.devices", new File(AppRun.DATA, "ezviz.properties").getPath());
        AppRun run = AppRun.start(false);
        try {
            MainActivity main = run.login("admin", "admin123");
            run.waitFor(() -> SystemRuntime.getInstance().getYsDeviceStorage().findDevice("客厅") != null);
            // By the time the living-room camera is stored, run.cloud must have issued two tokens.
            assertEquals(2, run.cloud.ysTokensIssued());
            run.click(main.getWindow().getDecorView(), "Living Room\n客厅");
            DeviceControlActivity zone = run.next(DeviceControlActivity.class);
            zone.findViewById(R.id.commonBtnMore).performClick();
            EZRealPlayActivity play = run.next(EZRealPlayActivity.class);
            assertEquals("客厅(C00000001)\n客厅门口 实时预览\n正在播放", text(play, R.id.realPlayInfo));
            // Finishing the first preview and idling lets run.next pick up a new preview.
            play.finish();
            run.idle();
            // 设备已不在萤石云上
            System.setProperty("ezviz.devices", File.createTempFile("ezviz", ".properties").getPath());
            zone.findViewById(R.id.commonBtnMore).performClick();
            play = run.next(EZRealPlayActivity.class);
            assertEquals("客厅(C00000001)\n客厅门口 实时预览\n播放失败, 错误码 120002", text(play, R.id.realPlayInfo));
        } finally {
            System.clearProperty("ezviz.devices");
            run.stop();
        }
    }

    @Test
    public void boundCameraIsPlayedBackRenamedAndUnbound() {
        AppRun run = AppRun.start(false);
        try {
            SelectBindCameraActivity select = bound(run, run.login("admin", "admin123"), "VSTC100001AAAAA");
            // Playing back the only bound camera connects to it.
            cameraMenu(run, select, R.id.playBackVideo);
            assertEquals("VSTC100001AAAAA: 已连接", text(select, R.id.cameraStatus));
            // The menu item with this id opens the rename screen.
            cameraMenu(run, select, R.id.unbindCameraName);
            ModifyCameraNameActivity rename = run.next(ModifyCameraNameActivity.class);
            ((EditText) rename.findViewById(R.id.editNextCameraName)).setText("大门");
            rename.findViewById(R.id.ok_modify_camera_name).performClick();
            // Going back and idling returns to the camera grid, which must show the new name.
            rename.onBackPressed();
            run.idle();
            assertTrue(shown(select).contains("大门"));
            cameraMenu(run, select, R.id.unbindCameraIntoZone);
            // Unbinding removes the camera from the grid.
            assertTrue(!shown(select).contains("大门"));
        } finally {
            run.stop();
        }
    }

    @Test
    public void selectedCameraPasswordIsChanged() {
        AppRun run = AppRun.start(false);
        try {
            SelectBindCameraActivity select = bound(run, run.login("admin", "admin123"), "VSTC100002AAAAA");
            // Clicking the camera by its name connects it before the password screen opens.
            run.click(select.getWindow().getDecorView(), "门口");
            assertEquals("VSTC100002AAAAA: 已连接", text(select, R.id.cameraStatus));
            ModifyCameraPasswordActivity modify = run.open(ModifyCameraPasswordActivity.class,
                    new Intent(select, ModifyCameraPasswordActivity.class));
            // Confirming with an empty field is refused with a toast.
            modify.findViewById(R.id.ok_modify_camera_psw).performClick();
            assertEquals("密码不可为空", ShadowToast.getTextOfLatestToast());
            ((EditText) modify.findViewById(R.id.editCameraNewPsw)).setText("654321");
            modify.findViewById(R.id.ok_modify_camera_psw).performClick();
            run.idle();
            assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
            // The new password is remembered in shared preferences under "rememberCameraPassword",
            // keyed by the camera's VUID.
            Map<?, ?> passwords = SharedPreferenceUtils.getSharedPreferences(select, "rememberCameraPassword", Map.class);
            assertEquals("654321", passwords.get("VSTC100002AAAAA"));
        } finally {
            run.stop();
        }
    }

    @Test
    public void soundWaveConfigShowsCameraOnline() {
        AppRun run = AppRun.start(false);
        try {
            soundWave(run, run.login("admin", "admin123"), "VSTC100003AAAAA");
            run.waitFor(() -> configured());
        } finally {
            run.stop();
        }
    }

    @Test
    public void soundWaveConfigEndsOnStopAndTimeout() throws Exception {
        AppRun run = AppRun.start(false);
        try {
            // The run is started with an empty VUID. Its status text is read after one drawn frame
            // so it can be compared once the run is stopped.
            ConfigCameraActivity config = soundWave(run, run.login("admin", "admin123"), "");
            shown(config);
            String left = text(config, R.id.timeAndMessage);
            config.findViewById(R.id.stop_sound_wave_config_camera).performClick();
            assertNotPolling(config);
            // After stopping, the status text must stay as it was at the moment of the stop.
            assertEquals(left, text(config, R.id.timeAndMessage));
            ((EditText) config.findViewById(R.id.inputCameraVuid)).setText("");
            config.findViewById(R.id.start_sound_wave_config_camera).performClick();
            // Advancing the main looper's clock by 120 seconds without pressing stop must end the
            // second run and bring back the "Wifi信息" text.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
            assertEquals("Wifi信息", text(config, R.id.timeAndMessage));
            assertNotPolling(config);
        } finally {
            run.stop();
        }
    }

    /** 声波配网开始后离开, 再AP配网; 离开后别的界面连上摄像头时, 离开了的配网界面不再答它 */
    @Test
    public void apModeConfigSendsChosenWifiToCamera() {
        AppRun run = AppRun.start(false);
        try {
            MainActivity main = run.login("admin", "admin123");
            // A sound-wave run is started and its screen finished first, so that later connections
            // must not reach that screen either.
            soundWave(run, main, "").finish();
            run.idle();
            ConfigCameraByApActivity ap = apMode(run, main);
            ListView wifiList = ap.findViewById(R.id.wifiListView);
            shown(ap);
            // Position 1 is HomeWifi, the second network set up by apMode.
            wifiList.performItemClick(wifiList.getChildAt(1), 1, 1);
            ((EditText) ap.findViewById(R.id.editTextWifiPassword)).setText("wifi-pass");
            ((EditText) ap.findViewById(R.id.inputCameraVuid)).setText("VSTC100005AAAAA");
            ap.findViewById(R.id.buttonConfigByAp).performClick();
            run.idle();
            // The chosen SSID is shown in selectedWifi, and the success dialog is up.
            assertEquals("HomeWifi", text(ap, R.id.selectedWifi));
            assertTrue(configured());
            // Dismissing the dialog ensures that none is still showing, so configured() below can
            // only see a new one.
            ShadowDialog.getLatestDialog().dismiss();
            assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
            ap.finish();
            run.idle();
            SelectBindCameraActivity select = bound(run, main, "VSTC100006AAAAA");
            run.click(select.getWindow().getDecorView(), "门口");
            assertEquals("VSTC100006AAAAA: 已连接", text(select, R.id.cameraStatus));
            // Connecting to another camera from the zone screen must not bring up a success dialog
            // from either finished configuration screen.
            assertTrue(!configured());
        } finally {
            run.stop();
        }
    }

    @Test
    public void cameraInputIsChecked() {
        AppRun run = AppRun.start(false);
        try {
            ConfigCameraByApActivity ap = apMode(run, run.login("admin", "admin123"));
            // On the AP screen, nothing chosen gives the network tip, picking row 0 then gives the
            // password tip, and typing the password gives the VUID tip because no VUID was typed.
            assertEquals(List.of("请选择WiFi", "请输入WiFi密码", "摄像头VUID格式不正确"), tips(run, ap, R.id.buttonConfigByAp,
                    () -> ((ListView) ap.findViewById(R.id.wifiListView)).performItemClick(null, 0, 0),
                    () -> ((EditText) ap.findViewById(R.id.editTextWifiPassword)).setText("wifi-pass")));
            ap.finish();
            run.idle();
            // The bind screen checks that a VUID is present, then the zone, and only then the
            // VUID's format. "VSTC-12-AB" passes the first check but fails the last once the zone
            // at position 1 is chosen.
            BindCameraIntoZoneActivity bind = run.menu((MainActivity) run.current(), R.id.bind_camera_into_zone, BindCameraIntoZoneActivity.class);
            assertEquals(List.of("请输入摄像头VUID", "请选择区域", "摄像头VUID格式不正确"), tips(run, bind, R.id.ok_bind_camera_into_zone,
                    () -> ((EditText) bind.findViewById(R.id.editTextCameraVuid)).setText("VSTC-12-AB"),
                    () -> ((Spinner) bind.findViewById(R.id.bindCameraSpinnerZone)).setSelection(1)));
        } finally {
            run.stop();
        }
    }

    /** 按一次按钮, 每改一处输入再按一次, 依次的提示 */
    private static List<String> tips(AppRun run, Activity activity, int button, Runnable... inputs) {
        List<String> tips = new ArrayList<>();
        // The loop runs once more than there are inputs: one press before any change and one after
        // each change, so two inputs give three tips.
        for (int i = 0; i <= inputs.length; i++) {
            if (i > 0) {
                inputs[i - 1].run();
            }
            activity.findViewById(button).performClick();
            run.idle();
            tips.add(ShadowToast.getTextOfLatestToast());
        }
        return tips;
    }

    /** 声波配网已结束: 等上一轮查询过去后填上摄像头VUID, 不再连接它 */
    private static void assertNotPolling(ConfigCameraActivity config) throws InterruptedException {
        // Real 1.2-second sleeps are used here, not looper idling. The first lets any round
        // already under way pass before a valid VUID is typed; the second gives a poll that is
        // still running the chance to connect and show the dialog.
        Thread.sleep(1200);
        ((EditText) config.findViewById(R.id.inputCameraVuid)).setText("VSTC100004AAAAA");
        Thread.sleep(1200);
        shown(config);
        assertTrue(!configured());
    }

    /** 配网成功的对话框显示着 */
    private static boolean configured() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing latest dialog with the success text counts, so a dismissed or different
        // dialog does not.
        return dialog != null && dialog.isShowing() && AppRun.texts(dialog.getWindow().getDecorView()).contains("摄像头配网成功");
    }

    /** 手机扫描到wifi Neighbour和HomeWifi, 从主菜单进AP配网 */
    private static ConfigCameraByApActivity apMode(AppRun run, MainActivity main) {
        List<ScanResult> scan = new ArrayList<>();
        for (String ssid : new String[]{"Neighbour", "HomeWifi"}) {
            ScanResult result = new ScanResult();
            result.SSID = ssid;
            scan.add(result);
        }
        // Scan results must be set before the screen opens, because it scans while building its
        // widgets.
        shadowOf((WifiManager) main.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setScanResults(scan);
        return run.menu(main, R.id.ip_camera_ap_config, ConfigCameraByApActivity.class);
    }

    /** 手机连着wifi HomeWifi, 从主菜单进声波配网, 输入摄像头VUID和wifi密码, 开始 */
    private static ConfigCameraActivity soundWave(AppRun run, MainActivity main, String vuid) {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("HomeWifi");
        shadowOf(wifi).setBSSID("12:34:56:78:9a:bc");
        // The sound-wave screen shows the connected network as its SSID, which is checked right
        // after the screen opens.
        shadowOf((WifiManager) main.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        ConfigCameraActivity config = run.menu(main, R.id.ip_camera_voice_config, ConfigCameraActivity.class);
        assertEquals("HomeWifi", text(config, R.id.textWifiSSID));
        ((EditText) config.findViewById(R.id.inputCameraVuid)).setText(vuid);
        ((EditText) config.findViewById(R.id.editTextWifiPassword)).setText("wifi-pass");
        config.findViewById(R.id.start_sound_wave_config_camera).performClick();
        return config;
    }

    /** 从主菜单绑定摄像头"门口"到主卧, 进主卧的监控 */
    private static SelectBindCameraActivity bound(AppRun run, MainActivity main, String vuid) {
        BindCameraIntoZoneActivity bind = run.menu(main, R.id.bind_camera_into_zone, BindCameraIntoZoneActivity.class);
        ((EditText) bind.findViewById(R.id.editTextCameraVuid)).setText(vuid);
        ((EditText) bind.findViewById(R.id.editTextCameraName)).setText("门口");
        run.pick(bind.findViewById(R.id.bindCameraSpinnerZone), "主卧");
        bind.findViewById(R.id.ok_bind_camera_into_zone).performClick();
        // Finishing the bind screen and idling returns to the main screen. There the bedroom zone
        // is opened, and its camera list is reached through commonBtnMore.
        bind.finish();
        run.idle();
        run.click(main.getWindow().getDecorView(), "Master Bedroom\n主卧");
        run.next(DeviceControlActivity.class).findViewById(R.id.commonBtnMore).performClick();
        return run.next(SelectBindCameraActivity.class);
    }

    /** 长按唯一的摄像头, 选菜单项 */
    private static void cameraMenu(AppRun run, Activity activity, int itemId) {
        ((GridView) activity.findViewById(R.id.cameraGridView)).getChildAt(0).findViewById(R.id.zoneTextView).performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The menu item's listener is called directly with the item, so the popup never has to be
        // drawn or clicked.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        run.idle();
    }

    /** 画出下一帧后界面上的文字 */
    private static List<String> shown(Activity activity) {
        // 100 ms of main-looper time lets pending layout and updates run before the texts are
        // collected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return AppRun.texts(activity.getWindow().getDecorView());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
