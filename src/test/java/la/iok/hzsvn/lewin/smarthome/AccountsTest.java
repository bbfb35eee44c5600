/*
 * Robolectric tests that drive the account screens the way a user would, through AppRun. Each test
 * starts a local cloud server (and, for the login-screen case, a gateway server), taps through the
 * real activities and services, then checks toasts, lists and the server's stored users.
 * run.stop() sits in finally so servers and activities are torn down even when an assertion fails.
 */
package la.iok.hzsvn.lewin.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import la.iok.hzsvn.lewin.smarthome.login.view.LoginActivity;
import la.iok.hzsvn.lewin.smarthome.main.view.MainActivity;
import la.iok.hzsvn.lewin.smarthome.user.manager.view.AccountManagerActivity;
import la.iok.hzsvn.lewin.smarthome.user.manager.view.CancelAccountActivity;
import la.iok.hzsvn.lewin.smarthome.user.manager.view.ModifyUserActivity;
import la.iok.hzsvn.lewin.smarthome.user.manager.view.RegisterActivity;
import la.iok.hzsvn.share.common.message.param.UserInfo;

/** 账号: 注册, 修改, 注销, 子账号的重置密码与删除, 退出登录; 经应用的界面、处理器和服务到云端替身 */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /** 子账号管理里添加子账号: 注册结果回来后列表多出它, 服务器记下它的主账号 */
    @Test
    public void registersSubAccountFromAccountManager() {
        // false: no gateway server, so only run.cloud answers the app.
        AppRun run = AppRun.start(false);
        try {
            // login walks the launch screen, the privacy agreement and the login form, then waits
            // for the post-login download. menu asserts the item is visible before selecting it.
            AccountManagerActivity manager = run.menu(run.login("admin", "admin123"), R.id.subAccountMenu, AccountManagerActivity.class);
            manager.findViewById(R.id.buttonAddSubAccount).performClick();
            fill(run, run.next(RegisterActivity.class), "child", "王五", "child123", "child123");
            // The register screen finishes on success; AppRun's idle pops it and resumes the
            // manager, which makes it current again.
            run.waitFor(() -> run.current() == manager);
            ListView list = manager.findViewById(R.id.listViewSubAccount);
            // The new account is expected as the last list item.
            assertEquals("child", ((UserInfo) list.getItemAtPosition(list.getCount() - 1)).getUsername());
            // Confirms on the server side that the sub-account was created under the logged-in
            // account.
            assertEquals("admin", run.cloud.user("child").managerName);
        } finally {
            run.stop();
        }
    }

    /** 注册表单拒绝空的用户名、姓名、密码、确认密码和不一致的密码; 不是8位的密码由消息编码拒绝, 不发出, 界面等到超时 */
    @Test
    public void registerFormRefusesBadInput() {
        AppRun run = AppRun.start(false);
        try {
            AccountManagerActivity manager = run.menu(run.login("admin", "admin123"), R.id.subAccountMenu, AccountManagerActivity.class);
            manager.findViewById(R.id.buttonAddSubAccount).performClick();
            RegisterActivity form = run.next(RegisterActivity.class);
            // Each row is username, full name, password, confirm password, and the toast expected
            // for it. The same form stays open after each refusal, so every row refills it.
            String[][] cases = {{"", "王五", "child123", "child123", "请输入用户名"}, {"child", "", "child123", "child123", "请输入姓名"},
                    {"child", "王五", "", "child123", "请输入密码"}, {"child", "王五", "child123", "", "请输入确认密码"},
                    {"child", "王五", "child123", "child124", "两次输入的密码不一致"}, {"child", "王五", "child12", "child12", "注册超时"}};
            for (String[] c : cases) {
                fill(run, form, c[0], c[1], c[2], c[3]);
                // For the last row the app sends nothing, so this waits for the app's own register
                // timeout; that timeout must fit inside waitFor's 10 second limit.
                run.waitFor(() -> c[4].equals(ShadowToast.getTextOfLatestToast()));
            }
            // None of the rows may have created the account on the server.
            assertNull(run.cloud.user("child"));
        } finally {
            run.stop();
        }
    }

    /** 登录界面的注册: 要先选网关(局域网里找到的), 选好后因没有登录用户显示处理器自己的提示 */
    @Test
    public void registerFromLoginScreenShowsNotLoggedIn() {
        // true also starts the gateway server, which the register form can find on the local
        // network.
        AppRun run = AppRun.start(true);
        try {
            run.agree().findViewById(R.id.buttonRegister).performClick();
            RegisterActivity form = run.next(RegisterActivity.class);
            fill(run, form, "owner", "赵六", "owner123", "owner123");
            // The first submit, with no gateway chosen, is refused locally.
            assertEquals("请选择网关", ShadowToast.getTextOfLatestToast());
            EditText gateway = form.findViewById(R.id.editTextGateway);
            String mac = run.cloud.getHome().getGatewayMac();
            // 局域网里找到的网关到达之前选择框是空的, 再点开
            run.waitFor(() -> gateway.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, gateway.getWidth(), 1, 0))
                    && AppRun.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), mac) != null);
            run.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), mac);
            assertEquals(mac, gateway.getText().toString());
            // Submitting again with a gateway chosen reaches the processor, which refuses because
            // no user is logged in.
            fill(run, form, "owner", "赵六", "owner123", "owner123");
            run.waitFor(() -> "用户未登录".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            run.stop();
        }
    }

    /** 修改用户后回到登录界面并填好新用户名, 新密码可以登录 */
    @Test
    public void modifiedUserLogsInWithNewNameAndPassword() {
        AppRun run = AppRun.start(false);
        try {
            ModifyUserActivity modify = run.menu(run.login("admin", "admin123"), R.id.modifyUserMenu, ModifyUserActivity.class);
            ((EditText) modify.findViewById(R.id.editTextSourcePassword)).setText("admin123");
            fill(run, modify, "boss", "张三", "boss1234", "boss1234");
            // The modify screen opens the login screen once the change is accepted.
            LoginActivity login = run.next(LoginActivity.class);
            assertEquals("boss", ((EditText) login.findViewById(R.id.editTextName)).getText().toString());
            run.enter(login, "boss", "boss1234");
            // Reaching MainActivity shows that the new name and password were accepted. The test
            // does not wait for the post-login download because it ends here.
            run.next(MainActivity.class);
        } finally {
            run.stop();
        }
    }

    /** 注销账号(确认后)回到登录界面, 该账号不能再登录 */
    @Test
    public void cancelledAccountNoLongerLogsIn() {
        AppRun run = AppRun.start(false);
        try {
            CancelAccountActivity cancel = run.menu(run.login("admin", "admin123"), R.id.cancelAccount, CancelAccountActivity.class);
            ((EditText) cancel.findViewById(R.id.editTextUserPassword)).setText("admin123");
            // buttonOk2 opens a confirmation dialog; nothing is sent until its OK button is
            // clicked.
            cancel.findViewById(R.id.buttonOk2).performClick();
            run.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), cancel.getString(R.string.ok));
            run.enter(run.next(LoginActivity.class), "admin", "admin123");
            // Logging in again with the old credentials now gets the server's unregistered-user
            // reply.
            run.waitFor(() -> "用户名未注册".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            run.stop();
        }
    }

    /** 子账号列表来自登录回复; 长按菜单重置子账号密码, 再删除它, 列表和下次登录的列表里都没有它 */
    @Test
    public void resetsAndDeletesSubAccount() {
        AppRun run = AppRun.start(false);
        try {
            MainActivity main = run.login("admin", "admin123");
            AccountManagerActivity manager = run.menu(main, R.id.subAccountMenu, AccountManagerActivity.class);
            ListView list = manager.findViewById(R.id.listViewSubAccount);
            // The single sub-account row shows its username and its full name.
            assertEquals("[guest, 李四]", AppRun.texts(list).toString());
            // The long click opens the item menu as a dialog, and idle lets it show before it is
            // searched.
            list.getChildAt(0).performLongClick();
            run.idle();
            run.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), manager.getString(R.string.resetPwd));
            run.waitFor(() -> "重置密码成功".equals(ShadowToast.getTextOfLatestToast()));
            // The reset password is fixed, and is read back from the server's copy of the account.
            assertEquals("12345678", run.cloud.user("guest").password);
            list.getChildAt(0).performLongClick();
            run.idle();
            run.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), manager.getString(R.string.deleteSubAccount));
            // Both the server deletion and the toast are awaited, because the list update depends
            // on the reply arriving.
            run.waitFor(() -> run.cloud.user("guest") == null && "删除成功".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(0, list.getCount());
            // Finishing the manager and idling pops it, so the main screen's back button is the
            // one that is clicked next.
            manager.finish();
            run.idle();
            run.enter(leave(run, main), "admin", "admin123");
            // loggedIn waits for the new main screen and its download. An empty list shows that
            // the fresh login reply no longer carries the deleted account.
            manager = run.menu(run.loggedIn(), R.id.subAccountMenu, AccountManagerActivity.class);
            assertEquals(0, ((ListView) manager.findViewById(R.id.listViewSubAccount)).getCount());
        } finally {
            run.stop();
        }
    }

    /** 离开主界面即登出, 服务器结束这次登录 */
    @Test
    public void leavingMainLogsOut() {
        AppRun run = AppRun.start(false);
        try {
            MainActivity main = run.login("admin", "admin123");
            // 广告图显示出来时主界面的首批回复(点位在前, 广告图在后)都已处理, 不会在登出后才到
            ImageView ad = (ImageView) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
            run.waitFor(() -> ad.getDrawable() != null);
            // Leaving the main screen triggers the logout.
            leave(run, main);
            // The server's session list empties only once it has handled the logout.
            run.waitFor(() -> run.cloud.getHome().sessions().isEmpty());
        } finally {
            run.stop();
        }
    }

    /** 修改用户的原密码错、注销账号的密码错时显示服务器的拒绝, 账号不变 */
    @Test
    public void wrongPasswordsAreRefusedWithTheServersMessage() {
        AppRun run = AppRun.start(false);
        try {
            MainActivity main = run.login("admin", "admin123");
            ModifyUserActivity modify = run.menu(main, R.id.modifyUserMenu, ModifyUserActivity.class);
            ((EditText) modify.findViewById(R.id.editTextSourcePassword)).setText("wrong123");
            fill(run, modify, "boss", "张三", "boss1234", "boss1234");
            run.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
            // Finishing and idling returns to the main screen, whose menu opens the next screen.
            modify.finish();
            run.idle();
            CancelAccountActivity cancel = run.menu(main, R.id.cancelAccount, CancelAccountActivity.class);
            ((EditText) cancel.findViewById(R.id.editTextUserPassword)).setText("wrong123");
            cancel.findViewById(R.id.buttonOk2).performClick();
            run.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), cancel.getString(R.string.ok));
            run.waitFor(() -> "用户密码错误".equals(ShadowToast.getTextOfLatestToast()));
            // The server still holds the original password after both refusals.
            assertEquals("admin123", run.cloud.user("admin").password);
            // A refused cancellation leaves the cancel screen open.
            assertFalse(cancel.isFinishing());
        } finally {
            run.stop();
        }
    }

    /** 没有add_sub_account权限的用户菜单里没有子账号管理 */
    @Test
    public void subAccountMenuNeedsTheAuthority() {
        AppRun run = AppRun.start(false);
        try {
            run.login("guest", "guest123").findViewById(R.id.commonBtnMore).performClick();
            // The popup is read directly, because run.menu asserts that the item is visible.
            assertFalse(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.subAccountMenu).isVisible());
        } finally {
            run.stop();
        }
    }

    /** 点首页的返回离开主界面, 返回打开的登录界面 */
    private static LoginActivity leave(AppRun run, MainActivity main) {
        // The back button on the main screen leads to the login screen.
        main.findViewById(R.id.commonBtnBack).performClick();
        return run.next(LoginActivity.class);
    }

    /** 填写注册(或修改)表单的用户名、姓名、密码、确认密码并提交 */
    private static void fill(AppRun run, Activity form, String name, String fullName, String password, String confirm) {
        ((EditText) form.findViewById(R.id.editTextName)).setText(name);
        ((EditText) form.findViewById(R.id.editTextFullName)).setText(fullName);
        ((EditText) form.findViewById(R.id.editTextPassword)).setText(password);
        ((EditText) form.findViewById(R.id.editTextConfirmPassword)).setText(confirm);
        // The register form submits with buttonRegister; the other form used here,
        // ModifyUserActivity, submits with buttonOk.
        form.findViewById(form instanceof RegisterActivity ? R.id.buttonRegister : R.id.buttonOk).performClick();
        // idle processes the click, any services it starts, and any screen it finishes.
        run.idle();
    }
}
