/*
 * Gives activities a common startup sequence and an optional broadcast receiver. onCreate calls
 * initViewState, then initLayout, then initWidgets, so subclasses set content in the second and
 * look up views in the third. registerBroadcastReceiver builds one receiver for all the given
 * handlers and keeps it in a field that the no-argument unregisterReceiver releases.
 */
package la.iok.hzsvn.android.common.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import la.iok.hzsvn.android.common.broadcast.BroadcastHandler;
import la.iok.hzsvn.android.common.broadcast.BroadcastUtils;

public class BaseActivity extends AppCompatActivity {
    /**
     * Set by registerBroadcastReceiver and cleared by unregisterReceiver; null means nothing is
     * registered.
     */
    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*  初始化视图  */
        initViewState();

        /* 加载布局 */
        initLayout();

        /* 组件初始化 */
        initWidgets();
    }

    protected void registerBroadcastReceiver(BroadcastHandler... handlers) {
        IntentFilter intentFilter = new IntentFilter();
        broadcastReceiver = BroadcastUtils.createSystemBroadcast(intentFilter, handlers);
        // The receiver is not exported, so broadcasts from other apps are not delivered;
        // createSystemBroadcast has filled the filter with each handler's command.
        ContextCompat.registerReceiver(this, broadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    protected void unregisterReceiver() {
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            // Cleared so a second call does nothing instead of unregistering again.
            broadcastReceiver = null;
        }
    }

    /**
     * 设置视图的样式信息
     */
    protected void initViewState() {
        // Must run before any content view is set, which is why onCreate calls this before
        // initLayout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//屏幕常亮
    }

    /**
     * 初始化布局
     */
    protected void initLayout() {

    }

    /**
     * 初始化布局控件
     */
    protected void initWidgets() {

    }
}
