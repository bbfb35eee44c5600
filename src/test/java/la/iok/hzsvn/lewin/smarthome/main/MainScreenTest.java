/*
 * Drives the logged-in app under Robolectric and checks what the home screen, the zone screens and
 * the TV remote show and what they send. Each test logs in through run, finds views by walking the
 * view tree with all, card and items, and acts through clicks, touch events or listener calls.
 * Writes from the app are read back through run.cloud.pointValue or the home's deviceValue, and
 * values pushed through run.cloud must show up in the views. run.waitFor holds each check until
 * its condition is met. Skin and preference changes are made before the screen they affect is
 * opened.
 */
package la.iok.hzsvn.lewin.smarthome.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import la.iok.hzsvn.android.androidutil.SharedPreferenceUtils;
import la.iok.hzsvn.lewin.smarthome.AppRun;
import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.common.runtime.StyleService;
import la.iok.hzsvn.lewin.smarthome.device.model.Zone;
import la.iok.hzsvn.lewin.smarthome.device.view.DeviceControlActivity;
import la.iok.hzsvn.lewin.smarthome.device.view.DeviceTypeActivity;
import la.iok.hzsvn.lewin.smarthome.device.view.VideoControlActivity;
import la.iok.hzsvn.lewin.smarthome.main.model.HexagonButton;
import la.iok.hzsvn.lewin.smarthome.main.view.MainActivity;
import la.iok.hzsvn.lewin.smarthome.plugins.service.PluginManager;

/** 主界面: 区域, 场景卡片, 广告图, 设备卡片的控制(控制点协议与智能网关协议), 设备类型, 电视遥控 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * JUnit makes a new test instance for each test method, so every test gets its own AppRun, and
     * stop ends it after that test.
     */
    private final AppRun run = AppRun.start(false);

    @After
    public void stop() {
        run.stop();
    }

    @Test
    public void homeTabShowsZonesSceneCardAndAdImages() {
        MainActivity main = run.login("admin", "admin123");
        // The first ImageView under the banner stands for the ad images, and the zone checks wait
        // until it has a drawable.
        ImageView banner = all(main.findViewById(R.id.banner), ImageView.class).get(0);
        run.waitFor(() -> banner.getDrawable() != null);
        // items reads the grid adapter, not the laid-out children, so a zone that would need
        // scrolling on screen is still counted.
        List<Object> zones = items(main.findViewById(R.id.twoColumnGridView));
        // 全区只有场景, 不进网格, 它的场景是下面的卡片; 门厅在网格第二行(默认的小屏上要滚动才见)
        assertEquals(Arrays.asList("客厅", "主卧", "门厅"), zones.stream().map(zone -> ((Zone) zone).getName()).collect(Collectors.toList()));
        // The four scene names are looked up anywhere among the zone container's texts, so their
        // order and position are not checked.
        assertTrue(AppRun.texts(main.findViewById(R.id.zoneRootContainer)).containsAll(Arrays.asList("回家", "离家", "上班", "下班")));
    }

    @Test
    public void switchAndSliderReachTheStandInAndShowItsPushedState() {
        CardView light = card(openZone(run.login("admin", "admin123"), "Living Room\n客厅", DeviceControlActivity.class), "吊灯");
        // The first Button in the property container is taken as the on/off switch, and its click
        // must set point 11 to 1.
        Button onOff = all(light.findViewById(R.id.devicePropertyContainer), Button.class).get(0);
        onOff.performClick();
        run.waitFor(() -> run.cloud.pointValue(11) == 1);
        // Pushing 0 back must clear the button's selected state, so the switch follows the pushed
        // value and not only its own click.
        run.cloud.push(11, 0);
        run.waitFor(() -> !onOff.isSelected());
        SeekBar dimmer = all(light, SeekBar.class).get(0);
        // setProgress reports the change with fromUser false and never calls onStopTrackingTouch,
        // so the test calls that listener method itself to act as a finished drag, after which
        // point 12 must read 50.
        dimmer.setProgress(50);
        shadowOf(dimmer).getOnSeekBarChangeListener().onStopTrackingTouch(dimmer);
        run.waitFor(() -> run.cloud.pointValue(12) == 50);
        // A pushed 80 must move the slider and also show as the text 80%.
        run.cloud.push(12, 80);
        run.waitFor(() -> dimmer.getProgress() == 80 && AppRun.texts(light).contains("80%"));
    }

    @Test
    public void sceneRunsAtOnceOrAfterConfirmingAndTheStandInAppliesItsPoints() {
        View home = run.login("admin", "admin123").getWindow().getDecorView();
        // 上班 runs without a dialog, so point 1 goes to 3 straight away.
        run.click(home, "上班");
        run.waitFor(() -> run.cloud.pointValue(1) == 3);
        run.click(home, "离家");
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppRun.texts(confirm).contains("是否启动离家模式"));
        // While the confirm dialog is open, point 1 still holds 3 from 上班, so 离家 has not run yet.
        // Only after 确认 do points 1 and 13 both become 2.
        assertEquals(3, run.cloud.pointValue(1));
        run.click(confirm, "确认");
        run.waitFor(() -> run.cloud.pointValue(1) == 2 && run.cloud.pointValue(13) == 2);
    }

    @Test
    public void withDeviceTypesShownAZoneOpensItsTypesAndATypeItsDevices() {
        MainActivity main = run.login("admin", "admin123");
        // The preference is saved before the zone is opened, so the click on the zone leads to
        // DeviceTypeActivity instead of DeviceControlActivity.
        SharedPreferenceUtils.saveSharedPreferences(main, main.getString(R.string.systemSetKeyShowDeviceType), true);
        DeviceTypeActivity types = openZone(main, "Living Room\n客厅", DeviceTypeActivity.class);
        GridView grid = types.findViewById(R.id.twoColumnGridView);
        assertEquals(Arrays.asList("灯光", "窗帘", "空调", "影音"), items(grid));
        // The click looks for the label 灯 光 with a space, while the adapter item is 灯光, so the
        // shown text and the item text differ.
        run.click(grid, "灯 光");
        DeviceControlActivity lights = run.next(DeviceControlActivity.class);
        assertEquals(Arrays.asList("吊灯"), names(lights));
    }

    @Test
    public void tvRemoteSendsTheValueOfEachButton() {
        DeviceControlActivity devices = openZone(run.login("admin", "admin123"), "Living Room\n客厅", DeviceControlActivity.class);
        run.click(card(devices, "电视盒子"), "遥控");
        VideoControlActivity remote = run.next(VideoControlActivity.class);
        // Points 21 to 32 are set to 0 first, so each key press can be counted by how many of them
        // read 1.
        IntStream.rangeClosed(21, 32).forEach(address -> run.cloud.push(address, 0));
        int sent = 0;
        for (Button key : all(remote.findViewById(R.id.videoControlContainer), Button.class)) {
            // Only buttons with a touch listener count as remote keys; the others are skipped and
            // not counted.
            if (shadowOf(key).getOnTouchListener() != null) {
                // The key gets a down event and an up event rather than a click, because it acts
                // through its touch listener.
                key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
                key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
                // pressed is a final copy of the running count for the lambda. After the third
                // key, exactly three of the twelve points must read 1, so every key must set a
                // point of its own and none may clear an earlier one.
                long pressed = ++sent;
                run.waitFor(() -> IntStream.rangeClosed(21, 32).filter(address -> run.cloud.pointValue(address) == 1).count() == pressed);
            }
        }
        // Twelve keys must have been pressed, one for each point from 21 to 32.
        assertEquals(12, sent);
    }

    @Test
    public void skinMqShowsEveryZoneAsAHexagon() {
        // The MQ style is saved before login, so the main screen is built with the MQ zone
        // fragment.
        StyleService.getInstance().saveCurrentStyle(RuntimeEnvironment.getApplication(), "MQ");
        MainActivity main = run.login("admin", "admin123");
        List<HexagonButton> hexagons = all(main.findViewById(R.id.MQ_zoneFragment), HexagonButton.class);
        List<String> zones = new ArrayList<>();
        for (HexagonButton hexagon : hexagons) {
            // Hidden hexagons are left out. Unlike the two-column grid, the visible ones include
            // 全区.
            if (hexagon.getVisibility() == View.VISIBLE) {
                zones.add(hexagon.getTextString());
            }
        }
        assertEquals(Arrays.asList("Whole House\n全区", "Living Room\n客厅", "Master Bedroom\n主卧", "Hallway\n门厅"), zones);
        // Index 2 counts all hexagons in tree order, hidden ones too, so it lands on 主卧 only while
        // the first three hexagons are the visible ones.
        hexagons.get(2).performClick();
        assertEquals("主卧", run.next(DeviceControlActivity.class).getIntent().getStringExtra("zoneName"));
    }

    @Test
    public void smartGatewayProtocolDownloadsZonesAndPluginsAndSendsDeviceControl() {
        // Protocol 0 is set on the cloud home before login, so that login works with it. The
        // finally block undoes only the plugin registration, not this setting.
        run.cloud.getHome().setDeviceControlProtocol(0);
        try {
            DeviceControlActivity bedroom = openZone(run.login("admin", "admin123"), "Master Bedroom\n主卧", DeviceControlActivity.class);
            // 晾衣架的插件16不是内置的: 按zones.ini下载16.zip
            run.click(card(bedroom, "晾衣架"), "上升");
            // The wait ends once the home holds 1 for the device value addressed by these four
            // numbers, which the 上升 click must set.
            run.waitFor(() -> Integer.valueOf(1).equals(run.cloud.getHome().deviceValue(3, 16, 3, 1)));
        } finally {
            // 插件管理器是进程级的: 忘掉插件16, 免得本JVM之后的登录在主卧显示晾衣架
            PluginManager.getInstance().getPlugIdAndTypeMap().remove(16);
        }
    }

    /** 在主界面点开区域, 打开它的界面 */
    private <T extends Activity> T openZone(MainActivity main, String zone, Class<T> screen) {
        // A zone is matched by its label as shown, with the English name, a line break and the
        // Chinese name. The next activity must be of the given class.
        run.click(main.findViewById(R.id.mainFragment), zone);
        return run.next(screen);
    }

    /** 显示该设备名称的卡片 */
    private static CardView card(Activity activity, String device) {
        // The first matching card in tree order wins. Every CardView in the window must hold a
        // deviceName TextView, or the cast or getText fails.
        for (CardView card : all(activity.getWindow().getDecorView(), CardView.class)) {
            if (((TextView) card.findViewById(R.id.deviceName)).getText().toString().equals(device)) {
                return card;
            }
        }
        // A missing card fails the test with the device name instead of returning null.
        throw new AssertionError("no card " + device);
    }

    /** 界面上各卡片的设备名称 */
    private static List<String> names(Activity activity) {
        List<String> names = new ArrayList<>();
        // Names come in tree order, one per CardView, so comparing them with a list also checks
        // the order and the number of cards.
        for (CardView card : all(activity.getWindow().getDecorView(), CardView.class)) {
            names.add(((TextView) card.findViewById(R.id.deviceName)).getText().toString());
        }
        return names;
    }

    /** 网格的各项 */
    private static List<Object> items(GridView grid) {
        List<Object> items = new ArrayList<>();
        // getCount and getItemAtPosition go to the adapter, so items off screen are included.
        // Items keep their adapter type: the tests compare them as Zone objects for zones and as
        // Strings for device types.
        for (int i = 0; i < grid.getCount(); i++) {
            items.add(grid.getItemAtPosition(i));
        }
        return items;
    }

    /** 该类型的全部控件, 按出现的顺序 */
    private static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // The search is pre-order and depth-first: the root comes first, then each child's subtree
        // in child order. For a layout holding button A and then a group holding button B, the
        // result is [A, B].
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        // A view that is not a ViewGroup ends the recursion, because the loop condition fails at
        // once.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(all(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }
}
