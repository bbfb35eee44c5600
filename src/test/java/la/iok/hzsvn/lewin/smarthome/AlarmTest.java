/*
 * Robolectric tests for the alarm features of a door sensor whose arm state comes from point 51.
 * They cover saving, arming and deleting a defence; alarm pushes from the cloud server turning
 * into notifications and information rows; and the information list's seven-day window and order.
 * Checks read the app's SQLite tables through the Operate* classes as well as the screens.
 */
package la.iok.hzsvn.lewin.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import la.iok.hzsvn.lewin.smarthome.alarm.view.AlarmFragment;
import la.iok.hzsvn.lewin.smarthome.alarm.view.EditAlarmLinkageActivity;
import la.iok.hzsvn.lewin.smarthome.data.service.DatabaseHelper;
import la.iok.hzsvn.lewin.smarthome.data.service.OperateAlarmDevices;
import la.iok.hzsvn.lewin.smarthome.data.service.OperateDefences;
import la.iok.hzsvn.lewin.smarthome.data.service.OperateInformation;
import la.iok.hzsvn.lewin.smarthome.device.view.DeviceControlActivity;
import la.iok.hzsvn.lewin.smarthome.information.view.ShowInformationActivity;
import la.iok.hzsvn.lewin.smarthome.main.view.MainActivity;
import la.iok.hzsvn.lewin.smarthome.main.view.MeFragment;
import la.iok.hzsvn.lewin.smarthome.setting.SettingActivity;

/** 报警联动(门厅的门磁, 布防状态点位51): 防区的保存、布撤防和删除, 推送的报警通知和信息, 信息列表 */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    /**
     * Information text as stored and shown: zone, device and state joined by newlines.
     */
    private static final String ALARM = "门厅\n门磁\n防区报警";
    private static final String NORMAL = "门厅\n门磁\n正常状态";

    @Test
    public void defenceSavedArmedAndDeleted() {
        AppRun run = AppRun.start(false);
        try {
            MainActivity main = login(run);
            // The me-page view is taken from the fragment before its tab is selected; the clicks
            // below go through that view.
            View me = fragment(main, MeFragment.class).getView();
            main.findViewById(R.id.item_me).performClick();
            me.findViewById(R.id.tabItemAlarm).performClick();
            me.findViewById(R.id.commonBtnMore).performClick();
            EditAlarmLinkageActivity edit = run.next(EditAlarmLinkageActivity.class);
            ((EditText) edit.findViewById(R.id.editTextNameAlarm)).setText("夜间");
            // The grid tile's text is the zone and the device name on two lines.
            run.click(edit.findViewById(R.id.twoColumnGridView), "门厅\n门磁");
            // commonBtnMore on the edit screen saves the defence, and idle returns to the alarm
            // list.
            edit.findViewById(R.id.commonBtnMore).performClick();
            run.idle();
            ListView list = fragment(main, AlarmFragment.class).getView().findViewById(R.id.fragmentListView);
            assertEquals(Arrays.asList("夜间", "启用"), texts(list));
            // After saving, the door sensor is both alarmed and selected.
            assertEquals("1/1", device());
            // Clicking the enable label disarms the defence, which clears the device's isalarm and
            // the defence's isenable.
            run.click(list, "启用");
            assertEquals("0/1", device());
            assertEquals("0", column(new OperateDefences().selectAll(), "isenable"));
            me.findViewById(R.id.commonBtnBack).performClick();
            // Called only for its 100 ms advance of the main looper, so the list rows exist before
            // getChildAt(0).
            texts(list);
            list.getChildAt(0).findViewById(R.id.ivAutomationDelete).performClick();
            run.waitFor(() -> list.getAdapter().getCount() == 0);
            // Deleting the defence keeps the device row but clears both flags.
            assertEquals("0/0", device());
            assertEquals(0, new OperateDefences().selectAll().getCount());
        } finally {
            run.stop();
        }
    }

    @Test
    public void pushedAlarmNotifiesAndTheCardDisarms() {
        AppRun run = AppRun.start(false);
        try {
            MainActivity main = login(run);
            NotificationManager nm = main.getSystemService(NotificationManager.class);
            // Value 1 on point 51 raises an alarm, and it arrives only after the login above has
            // recorded the alarm device.
            run.cloud.push(51, 1);
            run.waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty());
            // The notification body ends with zone-device and state on its last line.
            assertTrue(shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText().toString().endsWith("\n门厅-门磁  防区报警"));
            // The newest information row, by datetime descending, must be the alarm.
            assertEquals(ALARM, column(new OperateInformation().select(null, "datetime desc"), "message"));
            run.cloud.push(51, 0);
            // Pushing 0 clears the notification and records the normal state.
            run.waitFor(() -> shadowOf(nm).getAllNotifications().isEmpty());
            assertEquals(NORMAL, column(new OperateInformation().select(null, "datetime desc"), "message"));
            // The device card is opened directly with the zone extra rather than through the UI.
            DeviceControlActivity card = run.open(DeviceControlActivity.class,
                    new Intent(main, DeviceControlActivity.class).putExtra("zoneName", "门厅"));
            assertTrue(AppRun.texts(card.getWindow().getDecorView()).containsAll(Arrays.asList("门磁", "布撤防")));
            // Clicking the switch on the card clears both of the device's flags.
            run.click(card.getWindow().getDecorView(), "开关");
            assertEquals("0/0", device());
            run.cloud.push(51, 1);
            // The alarm is still recorded as a fourth information row, but with the device at 0/0
            // no notification appears.
            run.waitFor(() -> new OperateInformation().selectAll().getCount() == 4);
            assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        } finally {
            run.stop();
        }
    }

    @Test
    public void informationListShowsTheLastSevenDaysNewestFirst() {
        long now = System.currentTimeMillis();
        // 没有网关应答时登录不知道网关mac, 打开的数据库是"null_admin"
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication(), "null_admin").getWritableDatabase();
        // A row 8 days old, which the app must keep out of the list.
        db.insert("information", null, information(ALARM, now - TimeUnit.DAYS.toMillis(8)));
        // The NORMAL row is one minute old, so it is the latest state the app finds at login.
        db.insert("information", null, information(NORMAL, now - 60000));
        // Closed before the app opens the same database file.
        db.close();
        AppRun run = AppRun.start(false);
        try {
            MainActivity main = login(run);
            // 登录时门磁最近的信息已是"正常状态", 不再记录; 8天前的一条被标记而不显示
            run.cloud.push(51, 1);
            // Two seeded rows plus the new alarm.
            run.waitFor(() -> new OperateInformation().selectAll().getCount() == 3);
            SettingActivity setting = run.menu(main, R.id.systemSetMenu, SettingActivity.class);
            setting.findViewById(R.id.enterMessageInfo).performClick();
            ListView list = run.next(ShowInformationActivity.class).findViewById(R.id.defenceItem);
            List<String> texts = texts(list);
            // The two shown rows give four texts each. The message is the last of each row's four,
            // and the newest (the alarm) comes first.
            assertEquals(8, texts.size());
            assertEquals(Arrays.asList(ALARM, NORMAL), Arrays.asList(texts.get(3), texts.get(7)));
        } finally {
            run.stop();
        }
    }

    /** 登录并等到布撤防设备的点位值到达(记下报警设备) */
    private static MainActivity login(AppRun run) {
        MainActivity main = run.login("admin", "admin123");
        // Points arrive after login; a row in the alarm-device table shows that point 51 has been
        // handled.
        run.waitFor(() -> new OperateAlarmDevices().selectAll().getCount() > 0);
        return main;
    }

    private static ContentValues information(String message, long datetime) {
        ContentValues row = new ContentValues();
        row.put("message", message);
        row.put("datetime", datetime);
        // Both flags start at "0", the same as fresh, unread rows; the app decides which rows are
        // over seven days old.
        row.put("over7", "0");
        row.put("isread", "0");
        return row;
    }

    private static <T extends Fragment> T fragment(MainActivity main, Class<T> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        // Fails the test with the missing fragment class when the main screen has not attached
        // one.
        throw new AssertionError(cls);
    }

    /** 门磁的 isalarm/isselect */
    private static String device() {
        Cursor c = new OperateAlarmDevices().selectAll();
        // Both columns are read from the first row, which assumes the device table holds a single
        // device.
        return column(c, "isalarm") + "/" + column(c, "isselect");
    }

    private static String column(Cursor c, String name) {
        // Only the first row is read; callers query tables in which that row is the one of
        // interest.
        c.moveToFirst();
        return c.getString(c.getColumnIndex(name));
    }

    /** 列表排好后显示的文字 */
    private static List<String> texts(ListView list) {
        // idleFor moves the main looper's clock forward 100 ms, so posted delayed work such as
        // reordering runs before the texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return AppRun.texts(list);
    }
}
