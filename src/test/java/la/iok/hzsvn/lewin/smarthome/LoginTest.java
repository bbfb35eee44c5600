/*
 * Robolectric tests walk the app from launch through the privacy consent dialog and the agreement
 * screen to login and the main screen. They also check that ConnectionService stops its sender
 * threads when it is destroyed. Each test gets a fresh AppRun, because JUnit builds a new instance
 * for every test method, and @After stops it. The tests act only through views and read results
 * from toasts, shared preferences, adapters and the live thread list.
 */
package la.iok.hzsvn.lewin.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import la.iok.hzsvn.android.androidutil.SharedPreferenceUtils;
import la.iok.hzsvn.lewin.smarthome.device.model.Zone;
import la.iok.hzsvn.lewin.smarthome.launch.model.Agreement;
import la.iok.hzsvn.lewin.smarthome.launch.view.AgreementActivity;
import la.iok.hzsvn.lewin.smarthome.launch.view.LaunchActivity;
import la.iok.hzsvn.lewin.smarthome.login.view.LoginActivity;
import la.iok.hzsvn.lewin.smarthome.main.view.MainActivity;
import la.iok.hzsvn.lewin.smarthome.service.connection.ConnectionService;

/** 启动、隐私政策和登录 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final AppRun run = AppRun.start(false);

    @After
    public void stop() {
        run.stop();
    }

    /** 不同意隐私政策时应用关闭 */
    @Test
    public void disagreeingClosesTheApp() {
        LaunchActivity launch = run.launch(LaunchActivity.class);
        // The refusal button is found by its label text inside the latest dialog's window.
        // Refusing must finish the launch screen without starting any service.
        run.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), launch.getString(R.string.notAgreePrivacy));
        assertTrue(launch.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    /** 隐私政策对话框显示时离开应用再回来, 应用不关闭 */
    @Test
    public void leavingDuringTheConsentDialogKeepsTheApp() {
        ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class).setup();
        // Taking the activity to the background and back while the dialog is up must not finish
        // it.
        launch.pause().stop().restart().resume();
        assertFalse(launch.get().isFinishing());
    }

    /** 阅读协议: 不勾选时同意不算数, 勾选后保存同意并继续启动, 启动完成后到登录界面 */
    @Test
    public void agreeingNeedsTheTickBoxThenLeadsToLogin() {
        LaunchActivity launch = run.launch(LaunchActivity.class);
        run.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), launch.getString(R.string.readPrivacy));
        AgreementActivity agreement = run.next(AgreementActivity.class);
        ListView rows = agreement.findViewById(R.id.agreementContainer);
        // The tick box and the agree button sit in the last row of the agreement list.
        View last = rows.getChildAt(rows.getChildCount() - 1);
        last.findViewById(R.id.agreePrivacyBt).performClick();
        // Without the tick, the click must change nothing: the screen stays open and no Agreement
        // is stored under "share.agreement".
        assertFalse(agreement.isFinishing());
        assertNull(SharedPreferenceUtils.getSharedPreferences(agreement, "share.agreement", Agreement.class));
        ((CheckBox) last.findViewById(R.id.agreementSelect)).setChecked(true);
        last.findViewById(R.id.agreePrivacyBt).performClick();
        assertTrue(SharedPreferenceUtils.getSharedPreferences(agreement, "share.agreement", Agreement.class).getAgree());
        // Once the agreement is stored, launch continues to the login screen and the launch
        // activity finishes.
        run.next(LoginActivity.class);
        assertTrue(launch.isFinishing());
    }

    /** 空用户名或密码被拒绝, 错误的密码显示服务器的拒绝, 正确的登录下载区域和点位后到主界面 */
    @Test
    public void loginRefusesBadInputAndShowsTheZones() {
        LoginActivity login = run.agree();
        run.enter(login, "", "admin123");
        assertEquals(login.getString(R.string.userNameEmpty), ShadowToast.getTextOfLatestToast());
        // A password of one space counts as empty, so the password check treats blanks as missing.
        run.enter(login, "admin", " ");
        assertEquals(login.getString(R.string.passwordEmpty), ShadowToast.getTextOfLatestToast());
        run.enter(login, "admin", "wrong123");
        // The server's refusal arrives asynchronously, so the test waits for its toast instead of
        // asserting at once.
        run.waitFor(() -> "登录密码错误".equals(ShadowToast.getTextOfLatestToast()));
        run.enter(login, "admin", "admin123");
        MainActivity main = run.next(MainActivity.class);
        GridView zones = main.findViewById(R.id.twoColumnGridView);
        // The home in run.cloud lists three zones, with 客厅 in the first cell.
        assertEquals("客厅", ((Zone) zones.getAdapter().getItem(0)).getName());
        assertEquals(3, zones.getAdapter().getCount());
        assertTrue(login.isFinishing());
    }

    /** 系统结束连接服务后, 它发送命令的线程也结束 */
    @Test
    public void destroyedConnectionServiceEndsItsSender() {
        // Sender threads that are already alive are recorded first, so that only threads started
        // by this service are tracked.
        Set<Thread> before = senders();
        // startCommand(0, 1) passes flags 0 and start id 1, as the system would when it starts the
        // service.
        ServiceController<ConnectionService> service = Robolectric.buildService(ConnectionService.class).create().startCommand(0, 1);
        Set<Thread> started = new HashSet<>();
        // Waits until at least one new sender thread appears, which shows that the service started
        // one.
        run.waitFor(() -> {
            started.addAll(senders());
            started.removeAll(before);
            return !started.isEmpty();
        });
        service.destroy();
        // Every thread tracked above must have ended after destroy.
        run.waitFor(() -> started.stream().noneMatch(Thread::isAlive));
    }

    /** 发送命令的线程 */
    private static Set<Thread> senders() {
        Set<Thread> senders = new HashSet<>();
        // getAllStackTraces covers every live thread, and senders are picked by their name prefix
        // alone.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("lewin-cloud-command-sender")) {
                senders.add(thread);
            }
        }
        return senders;
    }

    /** 记住密码后, 再打开登录界面时填好用户名和密码, 下拉列表列出记住的用户 */
    @Test
    public void rememberedUserIsFilledAndListed() {
        LoginActivity login = run.agree();
        ((CheckBox) login.findViewById(R.id.rememberPassword)).setChecked(true);
        run.enter(login, "admin", "admin123");
        MainActivity main = run.next(MainActivity.class);
        LoginActivity again = run.open(LoginActivity.class, new Intent(main, LoginActivity.class));
        assertEquals("admin", ((EditText) again.findViewById(R.id.editTextName)).getText().toString());
        assertEquals("admin123", ((EditText) again.findViewById(R.id.editTextPassword)).getText().toString());
        again.findViewById(R.id.expandUserInfo).performClick();
        // Idling lets the popup open before the latest popup window is read.
        run.idle();
        assertTrue(AppRun.texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).contains("admin"));
    }
}
