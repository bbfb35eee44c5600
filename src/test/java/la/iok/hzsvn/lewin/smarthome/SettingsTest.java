/*
 * Covers the settings screen and the features around it: switches persisted to shared preferences,
 * skin selection and its effect on login and zones, access to the wifi row by account type, the
 * new-version prompt, the contents of the generated QR code, and the ad photo banner. Every test
 * logs in through AppRun and stops it in finally. Helpers click a dialog entry by its text, sample
 * an image's center pixel, count the shown dialogs that carry a message, and reset UpdateManager's
 * static displayHint so a later login behaves like a fresh process while stored data stays.
 */
package la.iok.hzsvn.lewin.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.suke.widget.SwitchButton;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import la.iok.hzsvn.android.androidutil.SharedPreferenceUtils;
import la.iok.hzsvn.lewin.smarthome.common.runtime.StyleService;
import la.iok.hzsvn.lewin.smarthome.device.view.DeviceTypeActivity;
import la.iok.hzsvn.lewin.smarthome.information.view.ShowInformationActivity;
import la.iok.hzsvn.lewin.smarthome.login.view.LoginActivity;
import la.iok.hzsvn.lewin.smarthome.main.view.MainActivity;
import la.iok.hzsvn.lewin.smarthome.main.view.PhotoPollingActivity;
import la.iok.hzsvn.lewin.smarthome.main.view.ZoneFragmentMQ;
import la.iok.hzsvn.lewin.smarthome.qrcode.view.QRCodeBuildingActivity;
import la.iok.hzsvn.lewin.smarthome.setting.SettingActivity;
import la.iok.hzsvn.lewin.smarthome.update.service.UpdateManager;

/** 系统设置、皮肤、版本检查、二维码和广告图片 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingSwitchesVersionAndMessages() {
        AppRun run = AppRun.start(false);
        try {
            MainActivity main = run.login("admin", "admin123");
            SettingActivity setting = run.menu(main, R.id.systemSetMenu, SettingActivity.class);
            assertTrue(AppRun.texts(setting.getWindow().getDecorView()).contains("版本：1.7.7"));
            // These are parallel arrays: the i-th switch writes the preference named by the i-th
            // key, so toggling each one once must read back true for that key.
            int[] switches = {R.id.showDeviceTypeButton, R.id.autoOpenTheBluetoothButton, R.id.autoCloseTheBluetoothButton};
            int[] keys = {R.string.systemSetKeyShowDeviceType, R.string.systemSetKeyAutoOpenBluetooth, R.string.systemSetKeyAutoCloseBluetooth};
            for (int i = 0; i < 3; i++) {
                ((SwitchButton) setting.findViewById(switches[i])).toggle();
                run.idle();
                assertEquals(true, SharedPreferenceUtils.getSharedPreferences(setting, setting.getString(keys[i]), Boolean.class));
            }
            setting.findViewById(R.id.enterMessageInfo).performClick();
            // Finishing the message screen and idling brings the settings screen back to the front
            // before 返回 is clicked on it.
            run.next(ShowInformationActivity.class).finish();
            run.idle();
            run.click(setting.getWindow().getDecorView(), "返回");
            // A zone tile's text is its English and Chinese names joined by a newline. Clicking it
            // must pass the Chinese name on as the zoneName extra.
            run.click(main.getWindow().getDecorView(), "Living Room\n客厅");
            assertEquals("客厅", run.next(DeviceTypeActivity.class).getIntent().getStringExtra("zoneName"));
        } finally {
            run.stop();
        }
    }

    @Test
    public void skinIsStoredLoadedAndLaysOutLoginAndZones() {
        AppRun run = AppRun.start(false);
        try {
            MainActivity main = run.login("admin", "admin123");
            SettingActivity setting = run.menu(main, R.id.systemSetMenu, SettingActivity.class);
            setting.findViewById(R.id.switchSkinTextView).performClick();
            View skins = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertEquals(Arrays.asList(StyleService.skinNames), AppRun.texts(skins));
            // Choosing 萨尔那幽蓝 sends the app back to login and stores "MQ" under
            // SystemSetSwitchSkin. Under that skin the login button has no text.
            item(skins, "萨尔那幽蓝");
            LoginActivity login = run.next(LoginActivity.class);
            assertEquals("MQ", SharedPreferenceUtils.getSharedPreferences(login, "SystemSetSwitchSkin", String.class));
            assertEquals("", ((TextView) login.findViewById(R.id.buttonLogin)).getText().toString());
            run.enter(login, "admin", "admin123");
            main = run.loggedIn();
            // The first child of the mainFragment container must belong to ZoneFragmentMQ, which
            // shows that the stored skin chose the zone layout.
            assertTrue(FragmentManager.findFragment(((ViewGroup) main.findViewById(R.id.mainFragment)).getChildAt(0)) instanceof ZoneFragmentMQ);
            setting = run.menu(main, R.id.systemSetMenu, SettingActivity.class);
            setting.findViewById(R.id.switchSkinTextView).performClick();
            // Unlike the first switch, choosing 酷炫黑 stores "LY" and leaves the settings screen on
            // top.
            item(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "酷炫黑");
            assertEquals("LY", SharedPreferenceUtils.getSharedPreferences(login, "SystemSetSwitchSkin", String.class));
            assertSame(setting, run.current());
        } finally {
            run.stop();
        }
    }

    @Test
    public void wifiRowOpensWifiDialogForUserAccount() {
        AppRun run = AppRun.start(false);
        try {
            MainActivity main = run.login("admin", "admin123");
            WifiManager wifi = (WifiManager) main.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // A single WPA2 scan result gives the wifi dialog one network to list next to the
            // password prompt.
            shadowOf(wifi).setScanResults(Collections.singletonList(ShadowScanResult.newInstance("HomeAP", "00:11:22:33:44:55", "[WPA2]", -40, 2412)));
            SettingActivity setting = run.menu(main, R.id.systemSetMenu, SettingActivity.class);
            setting.findViewById(R.id.setWifiTextView).performClick();
            run.idle();
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertTrue(AppRun.texts(dialog).containsAll(Arrays.asList(main.getString(R.string.inputWifiPassword), "HomeAP")));
            // Once the dialog is open, the wifi row is disabled, so a second click cannot open
            // another one.
            assertFalse(setting.findViewById(R.id.setWifiTextView).isEnabled());
        } finally {
            run.stop();
        }
    }

    @Test
    public void wifiRowRefusesSubAccount() {
        AppRun run = AppRun.start(false);
        try {
            // The guest account is expected to be refused: it gets the wifiInfoModifyDenied toast
            // and no dialog.
            SettingActivity setting = run.menu(run.login("guest", "guest123"), R.id.systemSetMenu, SettingActivity.class);
            setting.findViewById(R.id.setWifiTextView).performClick();
            run.idle();
            assertEquals(setting.getString(R.string.wifiInfoModifyDenied), ShadowToast.getTextOfLatestToast());
            // No dialog at all and a dialog that is not showing both pass, since the refusal path
            // may never create one.
            assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            run.stop();
        }
    }

    /** 服务器的1.7.10比安装的1.7.7新(版本号逐段按数字比较): 提示一次, 回答后再登录不再提示 */
    @Test
    public void versionCheckPromptsNewerVersionOnceAnswered() throws Exception {
        AppRun run = AppRun.start(false);
        try {
            // Clears the in-process flag first so this test's first login starts as a fresh
            // process would.
            newProcess();
            run.cloud.setClientVersion(5, "1.7.10");
            MainActivity main = run.login("admin", "admin123");
            String prompt = main.getString(R.string.updateMessageConfirm, "1.7.10");
            // prompts counts every dialog shown with this text, so 1 means the prompt appeared
            // exactly once.
            assertEquals(1, prompts(prompt));
            Dialog dialog = ShadowDialog.getLatestDialog();
            run.click(dialog.getWindow().getDecorView(), main.getString(R.string.str_ok));
            assertFalse(dialog.isShowing());
            newProcess();
            main.findViewById(R.id.commonBtnBack).performClick();
            run.enter(run.next(LoginActivity.class), "admin", "admin123");
            run.loggedIn();
            // The in-process flag was cleared again, yet the count is still 1 after the second
            // login, so the saved answer alone keeps the prompt from repeating.
            assertEquals(1, prompts(prompt));
        } finally {
            run.stop();
        }
    }

    @Test
    public void qrCodeCarriesHouseholdAndAccount() throws Exception {
        AppRun run = AppRun.start(false);
        try {
            MainActivity main = run.login("admin", "admin123");
            QRCodeBuildingActivity qr = run.menu(main, R.id.qrCodeBuilding, QRCodeBuildingActivity.class);
            ((EditText) qr.findViewById(R.id.editTextTimes)).setText("3");
            ((EditText) qr.findViewById(R.id.editTextDurationHour)).setText("2");
            qr.findViewById(R.id.create_qr_code).performClick();
            run.idle();
            // The QR code appears in a popup, which is fetched from the application shadow rather
            // than from the activity.
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            assertTrue(AppRun.texts(popup.getContentView()).get(0).startsWith("使用次数：3\n有效期："));
            Bitmap bitmap = ((BitmapDrawable) ((ImageView) popup.getContentView().findViewById(R.id.qr_code_popup_window)).getDrawable()).getBitmap();
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            // Reads the bitmap's ARGB pixels and decodes them with ZXing, so the assertion checks
            // what a scanner would read, not the input fields.
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
            StringBuilder expected = new StringBuilder();
            // Every character of the plain payload is lowered by 10 before comparing. For example,
            // 'V' (86) becomes 'L' (76), and the '\n' (10) of each separator becomes char 0.
            for (char c : "VillageId:null\n\rHousehold:01-02-1-0301\n\rTimes:3\n\rHour:2\n\rMinute:0\n\rSecond:1\n\rAccount:admin".toCharArray()) {
                expected.append((char) (c - 10)); // 二维码里每个字节减10
            }
            assertEquals(expected.toString(), text);
        } finally {
            run.stop();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoPollingShowsAdPhotosInTwoLists() {
        AppRun run = AppRun.start(false);
        try {
            MainActivity main = run.login("admin", "admin123");
            PhotoPollingActivity photos = run.open(PhotoPollingActivity.class, new Intent(main, PhotoPollingActivity.class));
            ImageView image = (ImageView) ((Banner) photos.findViewById(R.id.PhotoBanner)).getChildAt(0);
            // Polls until the banner's first child shows the first list's image, then settle lets
            // pending work finish before the list is switched.
            run.waitFor(() -> color(image) == 0xffcc8833);
            run.settle();
            // virtual_show switches the banner to the second list, and the same ImageView child is
            // expected to change to that list's image.
            photos.findViewById(R.id.virtual_show).performClick();
            run.waitFor(() -> color(image) == 0xff9944cc);
            // zone_management must leave the photo screen for MainActivity.
            photos.findViewById(R.id.zone_management).performClick();
            run.next(MainActivity.class);
        } finally {
            run.stop();
        }
    }

    /** 点击对话框里显示该文字的列表项(文字所在的可点击控件) */
    private static void item(View view, String text) {
        // Only an exact, whole-text match counts, so a longer label that contains the text is not
        // clicked.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            // The click goes to the nearest clickable ancestor, since in a list row the label
            // itself is usually not clickable.
            while (!view.isClickable()) {
                view = (View) view.getParent();
            }
            view.performClick();
        } else if (view instanceof ViewGroup) {
            // The search does not stop at a match, so every view in the tree with this text is
            // clicked.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                item(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** 图片中心的颜色(概述1.png橙色, 实景1.png紫色), 没有图片时为0 */
    private static int color(ImageView image) {
        // A missing drawable or a non-bitmap drawable yields 0, which no expected color equals, so
        // waitFor keeps polling.
        if (!(image.getDrawable() instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Samples the middle pixel. For a 200×100 bitmap that is (100, 50).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** 显示过该提示的对话框个数 */
    private static long prompts(String message) {
        // Shown dialogs include ones that were dismissed later, so the count covers the whole test
        // and not just what is open now.
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> AppRun.texts(d.getWindow().getDecorView()).contains(message)).count();
    }

    /** 像应用重新启动一样: 进程内"本次已提示"的标记清零, 保存的提示时间还在 */
    private static void newProcess() throws Exception {
        // displayHint is a static int, so it is set through reflection with a null target.
        java.lang.reflect.Field displayHint = UpdateManager.class.getDeclaredField("displayHint");
        displayHint.setAccessible(true);
        displayHint.setInt(null, 0);
    }
}
