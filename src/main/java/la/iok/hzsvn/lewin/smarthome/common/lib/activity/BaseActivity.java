/*
 * Base screen that fixes the setup order in onCreate: window state first, then layout, then
 * widgets, with the last two left empty for subclasses. The default window state hides the title
 * bar and turns on full screen and keep-screen-on. It also holds one in-app broadcast receiver:
 * registerBroadcastReceiver builds a filter from the handlers' commands and registers a receiver
 * that other apps cannot reach, and unregisterReceiver releases it.
 */
package la.iok.hzsvn.lewin.smarthome.common.lib.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import la.iok.hzsvn.lewin.smarthome.common.lib.broadcast.BroadcastHandler;
import la.iok.hzsvn.lewin.smarthome.common.lib.broadcast.BroadcastUtils;

public abstract class BaseActivity extends AppCompatActivity {

    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 在布局之前完成
        initViewState();
        // 初始化布局
        initLayout();
        // 初始化控件
        initWidgets();
    }

    /**
     * The receiver is stored in a single field, which is the one that unregisterReceiver later
     * releases.
     */
    protected void registerBroadcastReceiver(BroadcastHandler... broadcastHandlers) {
        IntentFilter intentFilter = new IntentFilter();
        // The filter starts empty, and createSystemBroadcast adds the command of each non-null
        // handler to it before registration.
        broadcastReceiver = BroadcastUtils.createSystemBroadcast(intentFilter, broadcastHandlers);
        ContextCompat.registerReceiver(this, broadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    protected void unregisterReceiver() {
        // Without a registered receiver this does nothing, and nulling the field keeps a second
        // call from unregistering the same receiver twice.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
    }

    /**
     * Overrides must still call requestWindowFeature before any content is set, because Android
     * only accepts window features before content is added.
     */
    protected void initViewState() {
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 设置屏幕一直处于点亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    protected void initLayout() {
    }

    protected void initWidgets() {
    }

}
