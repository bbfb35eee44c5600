/*
 * Application entry for the app: onCreate records the singleton, sets up the style service,
 * swipe-back support, activity tracking, the skin system and the smart system runtime, then
 * installs a process-wide uncaught exception handler. getInstance returns null until onCreate has
 * run. The camera SDK is not initialized here; initYsSdk does it on request with caller-supplied
 * parameters.
 */
package la.iok.hzsvn.lewin.smarthome;

import android.os.Looper;

import androidx.multidex.MultiDexApplication;

import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.videogo.openapi.EZOpenSDK;

import la.iok.hzsvn.android.common.activity.MyActivityManager;
import la.iok.hzsvn.android.common.service.ServiceUtils;
import la.iok.hzsvn.lewin.smarthome.common.runtime.StyleService;
import la.iok.hzsvn.lewin.smarthome.monitor.util.SdkInitParams;
import la.iok.hzsvn.lewin.smarthome.monitor.util.SdkInitTool;
import la.iok.hzsvn.lewin.smarthome.monitor.util.SpTool;
import la.iok.hzsvn.lewin.smarthome.service.connection.ConnectionService;
import la.iok.hzsvn.lewin.smarthome.service.netty.udp.NettyUdpService;
import la.iok.hzsvn.lewin.smarthome.smart.smartruntime.SmartSystemRuntime;
import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;

import skin.support.SkinCompatManager;
import skin.support.app.SkinAppCompatViewInflater;
import skin.support.app.SkinCardViewInflater;
import skin.support.constraint.app.SkinConstraintViewInflater;
import skin.support.design.app.SkinMaterialViewInflater;

public class SmartHomeApp extends MultiDexApplication {
    private static final Logger logger = LoggerFactory.getLogger(SmartHomeApp.class);
    private static SmartHomeApp instance;

    public static SmartHomeApp getInstance(){
        return instance;
    }

    public static EZOpenSDK getOpenSDK(){
        return EZOpenSDK.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so getInstance is non-null for everything that runs later in onCreate.
        instance = this;

        StyleService.initInstance(this);
        QMUISwipeBackActivityManager.init(this);
        // MyActivityManager receives lifecycle callbacks for every activity of the app.
        registerActivityLifecycleCallbacks(MyActivityManager.getInstance());
        this.startSystemService();

        // init换肤
        SkinCompatManager.withoutActivity(this)
            .addInflater(new SkinAppCompatViewInflater()) // 基础控件换肤初始化
            .addInflater(new SkinMaterialViewInflater()) // material design 控件换肤初始化
            .addInflater(new SkinConstraintViewInflater()) // ConstraintLayout 控件换肤初始化
            .addInflater(new SkinCardViewInflater()) // CardView 控件换肤初始化
            .setSkinStatusBarColorEnable(false) // 关闭状态栏换肤
            .setSkinWindowBackgroundEnable(false) //关闭windowBackground换肤
            .loadSkin();

        // 智能系统初始化
        SmartSystemRuntime.getInstance().init(this);

        //设定全局的异常捕获处理器，捕获意外的异常
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Wraps the handler that was previously installed, captured just above, so it can still be
        // delegated to.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // Every uncaught exception is logged with its thread, whichever thread threw it.
                logger.error("t:{}",t,e);
                // 主线程停下后应用无法响应, 交给系统默认的处理器结束应用; 其它线程的异常只记录
                if (defaultHandler != null && t == Looper.getMainLooper().getThread()) {
                    defaultHandler.uncaughtException(t, e);
                }
            }
        });
    }

    private void startSystemService(){
    }

    /**
     * Stops the UDP and connection services through ServiceUtils.
     */
    private void stopSystemService() {
         ServiceUtils.stopService(this, NettyUdpService.class);
         ServiceUtils.stopService(this, ConnectionService.class);
    }

    // 萤石SDK初始化
    public void initYsSdk(SdkInitParams params){
        // SpTool gets the application context before SDK initialization; any exception is only
        // logged, so callers cannot tell whether initialization succeeded.
        try {
            SpTool.init(getApplicationContext());
            SdkInitTool.initSdk(this, params);
        }catch(Exception ex){
            logger.error("初始化萤石sdk失败", ex);
        }
    }


}
