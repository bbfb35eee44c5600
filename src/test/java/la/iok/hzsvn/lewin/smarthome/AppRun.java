/*
 * Runs the app under Robolectric against local cloud and gateway servers, acting in place of the
 * Android system. open/next keep a stack of activity controllers: they pause the old top, deliver
 * results when a screen finishes and resume the one below. idle drains service start and stop
 * requests into ServiceControllers, runs the main looper, and then pops finished screens. waitFor
 * and settle repeat idle with short sleeps so that replies from server threads get processed. stop
 * tears everything down; every run must end with it so the servers' ports are freed.
 */
package la.iok.hzsvn.lewin.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import la.iok.hzsvn.lewin.smarthome.common.Constants;
import la.iok.hzsvn.lewin.smarthome.common.ServerConfig;
import la.iok.hzsvn.lewin.smarthome.launch.view.AgreementActivity;
import la.iok.hzsvn.lewin.smarthome.launch.view.LaunchActivity;
import la.iok.hzsvn.lewin.smarthome.login.view.LoginActivity;
import la.iok.hzsvn.lewin.smarthome.main.view.MainActivity;
import la.iok.hzsvn.lewin.smarthome.service.login.LoginSuccessService;

import standin.cloud.CloudServer;
import standin.gateway.GatewayServer;

/**
 * 运行应用(测试和启动命令共用): 启动本机的替身服务器并把应用指向它们, 像系统一样运行应用启动的服务和界面, 推进主线程
 */
public final class AppRun {
    /**
     * Data directory handed to the cloud server when it starts.
     */
    public static final File DATA = new File("stubs/server/data");
    public final CloudServer cloud;
    public final GatewayServer gateway;
    /**
     * One controller per service class name, created on the first start and reused for later
     * starts.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Activity controllers from bottom to top; the last element is the current screen.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Request code for each controller on the stack, -1 when no result was requested; every
     * controller pushed by open has an entry.
     */
    private final Map<ActivityController<? extends Activity>, Integer> requestCodes = new HashMap<>();
    /** 自己结束了的服务 */
    private final List<Service> stopped = new ArrayList<>();
    /** 打开过的界面 */
    public final Set<Class<?>> opened = new HashSet<>();

    private AppRun(boolean withGateway) {
        // Set before the servers start; the name points the app at the loopback address.
        System.setProperty("smarthome.host", "127.0.0.1");
        cloud = CloudServer.start(ServerConfig.CONNECTION_SERVER_PORT, DATA);
        gateway = withGateway ? GatewayServer.start(0, 10000, cloud.getHome()) : null;
        // The app uses the cloud server's public key, so the two can exchange encrypted messages.
        Constants.RSA_PUB_KEY = cloud.getPublicKey();
    }

    /** 启动替身服务器(withGateway时还有家庭网关) */
    public static AppRun start(boolean withGateway) {
        return new AppRun(withGateway);
    }

    /** 打开启动界面 */
    public <T extends Activity> T launch(Class<T> launcher) {
        return open(launcher, new Intent(RuntimeEnvironment.getApplication(), launcher), -1);
    }

    /** 从启动界面起: 阅读并勾选同意隐私政策, 到登录界面 */
    public LoginActivity agree() {
        LaunchActivity launch = launch(LaunchActivity.class);
        // The launch screen shows a dialog first; its read-privacy button leads to the agreement
        // screen.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), launch.getString(R.string.readPrivacy));
        AgreementActivity agreement = next(AgreementActivity.class);
        ListView rows = agreement.findViewById(R.id.agreementContainer);
        // The last row of the agreement list holds the checkbox and the agree button.
        View last = rows.getChildAt(rows.getChildCount() - 1);
        ((CheckBox) last.findViewById(R.id.agreementSelect)).setChecked(true);
        last.findViewById(R.id.agreePrivacyBt).performClick();
        return next(LoginActivity.class);
    }

    /** 在登录界面输入用户名和密码并登录 */
    public void enter(LoginActivity login, String username, String password) {
        ((EditText) login.findViewById(R.id.editTextName)).setText(username);
        ((EditText) login.findViewById(R.id.editTextPassword)).setText(password);
        login.findViewById(R.id.buttonLogin).performClick();
        idle();
    }

    /** 从启动界面起: 同意隐私政策, 用该账号登录, 到主界面 */
    public MainActivity login(String username, String password) {
        enter(agree(), username, password);
        return loggedIn();
    }

    /** 点了登录后: 到主界面, 等登录后的下载结束(它结束时会再打开主界面) */
    public MainActivity loggedIn() {
        MainActivity main = next(MainActivity.class);
        // removeIf returns true only when it removed an entry, so the wait consumes the finished
        // LoginSuccessService, and a later login needs a new one.
        waitFor(() -> stopped.removeIf(service -> service instanceof LoginSuccessService));
        settle();
        return main;
    }

    /** 在栈顶打开界面 */
    public <T extends Activity> T open(Class<T> cls, Intent intent) {
        return open(cls, intent, -1);
    }

    /** 像系统一样在界面栈顶打开界面, 下面的界面暂停 */
    private <T extends Activity> T open(Class<T> cls, Intent intent, int requestCode) {
        // A finishing top is skipped because closeFinished will destroy it instead.
        if (!stack.isEmpty() && !top().get().isFinishing()) {
            top().pause().stop();
        }
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        opened.add(cls);
        stack.add(controller);
        requestCodes.put(controller, requestCode);
        // setup drives create, start and resume; idle then runs whatever those posted.
        controller.setup();
        idle();
        return controller.get();
    }

    /** 等待应用打开下一个界面并打开它 */
    public <T extends Activity> T next(Class<T> cls) {
        // A one-element array lets the lambda hand back the intent it polled.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // Fails the test when the app opened a different screen than expected.
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        // Robolectric把每次启动(不要结果的请求码为-1)记在同一个全局列表末尾: 只取一次, 即刚启动的这个界面的请求码
        ShadowActivity.IntentForResult forResult = stack.isEmpty() ? null : shadowOf(top().get()).getNextStartedActivityForResult();
        return open(cls, started[0], forResult != null ? forResult.requestCode : -1);
    }

    /** 当前的界面 */
    public Activity current() {
        return top().get();
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    /** 关闭已结束的界面, 把结果交给下面的界面并让它回到前台 */
    private void closeFinished() {
        // Walks from the top down, so removing an index does not shift entries that are still to
        // be visited.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                // Unboxing is safe because open stores a request code for every controller it
                // pushes.
                int requestCode = requestCodes.remove(controller);
                // A result goes back only when the finished screen was on top and was started with
                // a request code of 0 or more, following startActivityForResult.
                if (wasTop && !stack.isEmpty() && requestCode >= 0) {
                    ShadowActivity finished = shadowOf(controller.get());
                    shadowOf(top().get()).receiveResult(controller.getIntent(), finished.getResultCode(), finished.getResultIntent());
                }
                // A screen that was already destroyed, such as one torn down by the app, is not
                // destroyed twice.
                if (!controller.get().isDestroyed()) {
                    controller.pause().stop().destroy();
                }
                if (wasTop && !stack.isEmpty()) {
                    // The screen that becomes top goes through restart and resume, as it would
                    // after the screen above it closes.
                    top().restart().resume();
                }
            }
        }
    }

    /** 推进主线程, 运行应用启动的服务 */
    public void idle() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Every start request is served, including ones for services already running, which get
        // onStartCommand again with the service count as startId.
        for (Intent intent; (intent = app.getNextStartedService()) != null; ) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                try {
                    service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                services.put(name, service);
            }
            service.withIntent(intent).startCommand(0, services.size());
        }
        // Services the app stopped with stopService are destroyed and forgotten, so a later start
        // creates a fresh one.
        for (Intent intent; (intent = app.getNextStoppedService()) != null; ) {
            ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
            if (service != null) {
                service.destroy();
            }
        }
        // add always returns true, so every service that stopped itself is destroyed, removed from
        // the map, and recorded in stopped for loggedIn.
        services.values().removeIf(service -> shadowOf(service.get()).isStoppedBySelf() && stopped.add(service.destroy().get()));
        shadowOf(Looper.getMainLooper()).idle();
        // Runs after the looper so screens that finished during those tasks are popped in this
        // same pass.
        closeFinished();
    }

    /** 像用户一样等应用安静下来: 主线程连续1秒没有新的任务(最多10秒) */
    public void settle() {
        long start = System.currentTimeMillis();
        long quietSince = start;
        // Ends after 1 second with no pending work or after 10 seconds overall. Work found at 0.3
        // s, for example, moves the end to at least 1.3 s.
        while (System.currentTimeMillis() - quietSince < 1000 && System.currentTimeMillis() - start < 10000) {
            // Checked before idle() drains the queue; otherwise the looper would always look idle
            // here.
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                quietSince = System.currentTimeMillis();
            }
            idle();
            try {
                // The sleep gives server and network threads time to post their replies.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** 推进主线程直到条件满足, 最多10秒 */
    public void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // idle runs before every check, so the condition sees state after the latest queued
            // work.
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws AssertionError, which ends the loop.
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** 界面上显示的文字 */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // An invisible or gone view hides its whole subtree, and empty texts are skipped.
        // Depth-first order gives texts from top to bottom as laid out in the tree.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }

    /** 点击界面上显示该文字的控件; 它不可点击时点击包含它的可点击控件或列表项 */
    public void click(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            fail("no view shows " + text + " in " + texts(root));
        }
        // Climbs to the nearest clickable ancestor, or stops at a direct child of a list, whose
        // item click is handled by the list.
        while (!(view.getParent() instanceof AdapterView) && !view.isClickable()) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            // Passes id 0; the listeners used here take the position from getPositionForView.
            list.performItemClick(view, list.getPositionForView(view), 0);
        } else {
            view.performClick();
        }
        idle();
    }

    /** 显示该文字的控件, 没有时为null */
    public static View find(View view, String text) {
        // Matches the whole text exactly and ignores visibility, unlike texts; the first match in
        // depth-first order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 关闭对话框、服务(此后不再有回复, 已到的回复趁界面还在处理完)、界面和替身服务器 */
    public void stop() {
        try {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                dialog.dismiss();
            }
            for (ServiceController<? extends Service> service : services.values()) {
                service.destroy();
            }
            // Screens are destroyed from the top down, after services, so replies already in
            // flight are handled while the screens still exist.
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (!stack.get(i).get().isDestroyed()) {
                    stack.get(i).pause().stop().destroy();
                }
            }
        } finally {
            // In finally so both servers stop, releasing their ports, even when UI teardown
            // throws.
            if (gateway != null) {
                gateway.stop();
            }
            cloud.stop();
        }
    }

    /** 主界面"更多"菜单中选一项(须可见), 返回它打开的界面 */
    public <T extends Activity> T menu(MainActivity main, int itemId, Class<T> cls) {
        main.findViewById(R.id.commonBtnMore).performClick();
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        // Fails when the item is hidden, for example by missing authority, instead of selecting it
        // anyway.
        assertTrue(menu.findItem(itemId).isVisible());
        menu.performIdentifierAction(itemId, 0);
        return next(cls);
    }

    /** 选中列表或下拉框中显示该文字的一项 */
    public void pick(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A fresh row view is built for each position, so items off screen can be matched too.
            View item = list.getAdapter().getView(i, null, list);
            if (texts(item).contains(text)) {
                if (list instanceof Spinner) {
                    // A Spinner takes selection instead of item clicks; other lists get an item
                    // click whose id equals the position.
                    list.setSelection(i);
                } else {
                    list.performItemClick(item, i, i);
                }
                idle();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }
}
