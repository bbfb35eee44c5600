/*
 * Drives the app under Robolectric against the gateway held by run and, in two tests, a
 * SmartSocket, checking local-network behaviour through real screens and clicks. Each test starts
 * its own AppRun (true where the gateway is used) and stops it in finally, so a failed assertion
 * never leaves it running. Clicks are followed by run.waitFor or run.idle because answers from the
 * gateway, the cloud or the socket arrive after the click. The private helpers find dialogs by
 * their text, read the toast a click produced and unwrap the error code from an answer message.
 */
package la.iok.hzsvn.lewin.smarthome;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import la.iok.hzsvn.android.androidutil.SharedPreferenceUtils;
import la.iok.hzsvn.lewin.smarthome.common.runtime.SystemRuntime;
import la.iok.hzsvn.lewin.smarthome.device.view.DeviceControlActivity;
import la.iok.hzsvn.lewin.smarthome.login.view.LoginActivity;
import la.iok.hzsvn.lewin.smarthome.main.view.MainActivity;
import la.iok.hzsvn.lewin.smarthome.setting.SettingActivity;
import la.iok.hzsvn.lewin.smarthome.smart.view.SmartActivity;
import la.iok.hzsvn.share.common.message.BaseMessage;
import la.iok.hzsvn.share.common.message.ErrorMessage;
import la.iok.hzsvn.share.common.message.NotifyWifiInfoMessage;
import la.iok.hzsvn.share.protocol.ErrorCode;
import standin.socket.SmartSocket;

/** 局域网: 经网关登录和控制, 网关的wifi, 智能插座 */
@RunWith(RobolectricTestRunner.class)
public class LanTest {

    /**
     * Logs in once with the cloud up, then stops the cloud and logs in again, so the second login
     * and the switch click must succeed through the gateway alone.
     */
    @Test
    public void loginAndControlThroughGateway() {
        AppRun run = AppRun.start(true);
        try {
            MainActivity first = run.login("admin", "admin123");
            // The cloud is stopped only after the first login has saved "share.controlPoint", so
            // the relogin always runs with that preference present.
            run.waitFor(() -> SharedPreferenceUtils.getSharedPreferences(first, "share.controlPoint", Map.class) != null);
            run.cloud.stop();
            relogin(run, first);
            MainActivity main = run.next(MainActivity.class);
            // The relogin counts as done only once the login user reports a successful gateway
            // login; clicking a zone earlier would not test the gateway path.
            run.waitFor(() -> SystemRuntime.getInstance().getLoginUser().isGatewayLoginSuccess());
            run.click(main.getWindow().getDecorView(), "Master Bedroom\n主卧");
            DeviceControlActivity zone = run.next(DeviceControlActivity.class);
            ((ViewGroup) zone.findViewById(R.id.propertyControlContainer)).getChildAt(0).performClick();
            // Clicking the first control in the master bedroom zone is expected to set gateway
            // point 41 to 1; the wait polls the gateway until that write arrives.
            run.waitFor(() -> run.gateway.pointValue(41) == 1);
        } finally {
            run.stop();
        }
    }

    /**
     * Walks the gateway wifi cycle: nothing stored, a password entered in settings, the gateway
     * reporting the wifi as invalid for a wrong and for the right network, and the app asking for
     * a password again after the next login.
     */
    @Test
    public void gatewayWifi() throws Exception {
        AppRun run = AppRun.start(true);
        try {
            MainActivity main = run.login("admin", "admin123");
            // Before any wifi is set the gateway's request is answered with WIFI_INFO_NOT_EXIST;
            // if any other message type came back, the cast in code() would throw and fail the
            // test.
            assertEquals(ErrorCode.WIFI_INFO_NOT_EXIST.getCode(), code(run.gateway.requestWifiInfo().get(5, TimeUnit.SECONDS)));
            WifiManager wifi = (WifiManager) main.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // The shadow WifiManager gets exactly one scan result, so HomeNet is the only network
            // the settings flow can find and the ssid the gateway is later expected to store.
            shadowOf(wifi).setScanResults(Collections.singletonList(ShadowScanResult.newInstance("HomeNet", "00:11:22:33:44:55", "", -50, 2412)));
            SettingActivity setting = run.menu(main, R.id.systemSetMenu, SettingActivity.class);
            setting.findViewById(R.id.setWifiTextView).performClick();
            enterWifiPassword(run, setting, "pw123456");
            run.waitFor(() -> run.gateway.wifiInfo() != null);
            assertEquals("HomeNet", run.gateway.wifiInfo().getSsid());
            // Once wifi is set, the same request is answered with a NotifyWifiInfoMessage instead
            // of an error, carrying the password typed into the dialog.
            NotifyWifiInfoMessage info = (NotifyWifiInfoMessage) run.gateway.requestWifiInfo().get(5, TimeUnit.SECONDS);
            assertEquals("pw123456", info.getParam().getPassword());
            // An invalid report for a network other than the stored one is rejected with
            // WIFI_INFO_INVALID, the one for HomeNet is answered OK, and from then on the stored
            // wifi counts as invalid, so the next request answers WIFI_INFO_INVALID.
            assertEquals(ErrorCode.WIFI_INFO_INVALID.getCode(), code(run.gateway.notifyWifiInvalid("OtherNet", "pw123456").get(5, TimeUnit.SECONDS)));
            assertEquals(ErrorCode.OK.getCode(), code(run.gateway.notifyWifiInvalid("HomeNet", "pw123456").get(5, TimeUnit.SECONDS)));
            assertEquals(ErrorCode.WIFI_INFO_INVALID.getCode(), code(run.gateway.requestWifiInfo().get(5, TimeUnit.SECONDS)));
            setting.onBackPressed();
            // With the stored wifi marked invalid, the app is expected to open the password dialog
            // on its own after logging in again.
            relogin(run, main);
            MainActivity again = run.loggedIn();
            run.waitFor(() -> wifiDialog(again) != null);
        } finally {
            run.stop();
        }
    }

    /**
     * Happy path for a smart socket: the settings reach the socket, the light switches on and off,
     * and a phone connection reported by the socket shows on screen.
     */
    @Test
    public void smartSocket() {
        AppRun run = AppRun.start(false);
        SmartSocket socket = SmartSocket.start(20000);
        try {
            SmartActivity smart = fillSmartSocket(run);
            smart.findViewById(R.id.bnt_smart_socket).performClick();
            // The outcome is shown in a dialog, not a toast, so the test waits until the latest
            // dialog shows the success text.
            run.waitFor(() -> resultShown("设置成功"));
            assertEquals("HomeNet", socket.ssid());
            // 42 is the point address the socket is expected to receive for the master bedroom
            // socket picked in fillSmartSocket.
            assertEquals(42, socket.pointAddress());
            smart.findViewById(R.id.btn_open_smart_light).performClick();
            run.waitFor(socket::lightOn);
            smart.findViewById(R.id.btn_close_smart_light).performClick();
            run.waitFor(() -> !socket.lightOn());
            // A phone connection reported from the socket side must change smart_connect_wifi to a
            // text containing "已连接".
            socket.phoneConnected("TEST");
            TextView connected = smart.findViewById(R.id.smart_connect_wifi);
            run.waitFor(() -> connected.getText().toString().contains("已连接"));
        } finally {
            socket.stop();
            run.stop();
        }
    }

    /**
     * Covers the failure answers of the socket and the local checks on the form, in that order, on
     * one filled-in screen.
     */
    @Test
    public void smartSocketRefusesBlanksAndReportsFailures() {
        AppRun run = AppRun.start(false);
        SmartSocket socket = SmartSocket.start(20000);
        try {
            SmartActivity smart = fillSmartSocket(run);
            View set = smart.findViewById(R.id.bnt_smart_socket);
            // A non-zero error code from the socket yields the retry message; after the socket is
            // stopped, the shorter "设置失败" is expected.
            socket.setErrorCode(1);
            set.performClick();
            run.waitFor(() -> resultShown("设置失败，请重新设置"));
            socket.stop();
            set.performClick();
            run.waitFor(() -> resultShown("设置失败"));
            ((Spinner) smart.findViewById(R.id.spinnerSocketZone)).setSelection(0);
            // Each field is broken in turn while the earlier ones stay broken, which fixes the
            // check order: with only the zone cleared the zone tip shows, an empty password then
            // wins over it, and a blank name wins over both, so name is checked first, then
            // password, then zone; a single space counts as empty.
            assertEquals(smart.getString(R.string.selectZone), toastAfterSet(run, set));
            ((EditText) smart.findViewById(R.id.socketWifiPassword)).setText("");
            assertEquals("wifi密码为空", toastAfterSet(run, set));
            ((EditText) smart.findViewById(R.id.socketWifiName)).setText(" ");
            assertEquals("wifi名为空", toastAfterSet(run, set));
        } finally {
            socket.stop();
            run.stop();
        }
    }

    /** 登录后从主菜单打开智能插座界面, 填好wifi名称和密码, 选中主卧的插座 */
    private static SmartActivity fillSmartSocket(AppRun run) {
        // The wifi name HomeNet and password pw123456 typed here are the values the socket and the
        // success test later assert on.
        SmartActivity smart = run.menu(run.login("admin", "admin123"), R.id.set_smart_socket, SmartActivity.class);
        ((EditText) smart.findViewById(R.id.socketWifiName)).setText("HomeNet");
        ((EditText) smart.findViewById(R.id.socketWifiPassword)).setText("pw123456");
        run.pick(smart.findViewById(R.id.spinnerSocketZone), "主卧");
        run.pick(smart.findViewById(R.id.spinnerSocketDevice), "插座");
        return smart;
    }

    /** 点击设置后的提示 */
    private static String toastAfterSet(AppRun run, View set) {
        set.performClick();
        // idle runs the work the click posted, so the toast read next is the one this click made
        // rather than an earlier one.
        run.idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** 最后的对话框是否显示该设置结果 */
    private static boolean resultShown(String result) {
        // getLatestDialog also returns a dialog that was already dismissed, hence the isShowing
        // check before its texts are searched.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.isShowing() && AppRun.texts(dialog.getWindow().getDecorView()).contains(result);
    }

    /** 应用回答网关的错误码 */
    private static int code(BaseMessage answer) {
        return ((ErrorMessage) answer).getParam();
    }

    /** 从主界面返回登录界面, 再次登录 */
    private static void relogin(AppRun run, MainActivity main) {
        // Back from the main screen returns to the login screen, which run.next picks up before
        // the credentials are entered.
        main.onBackPressed();
        run.enter(run.next(LoginActivity.class), "admin", "admin123");
    }

    /** 正在显示的设置网关wifi对话框, 没有时为null */
    private static AlertDialog wifiDialog(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may be a different one, such as a result dialog, so it is accepted
        // only when it shows the inputWifiPassword text.
        boolean shown = dialog != null && dialog.isShowing()
                && AppRun.texts(dialog.getWindow().getDecorView()).contains(activity.getString(R.string.inputWifiPassword));
        return shown ? (AlertDialog) dialog : null;
    }

    /** 在wifi对话框中输入密码并确定 */
    private static void enterWifiPassword(AppRun run, Activity activity, String password) {
        // The dialog can open only after asynchronous work, so it is waited for before the
        // password field is looked up.
        run.waitFor(() -> wifiDialog(activity) != null);
        AlertDialog dialog = wifiDialog(activity);
        ((EditText) dialog.findViewById(R.id.et_wifi_password)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle lets the positive button's handling run before the caller starts waiting on the
        // gateway.
        run.idle();
    }
}
