/*
 * Runs the post-login main screen: a two-page ViewPager, with the home page at index 0 and the
 * personal page at index 1, and tab labels that follow the selected page. On creation it may
 * prompt for Wi-Fi settings, registers one Bluetooth receiver for six system actions, and starts a
 * bridge service plus native P2P setup on a worker thread. Each resume registers broadcast
 * handlers and re-checks Bluetooth, loading saved device ids and starting discovery. Each pause
 * unregisters the handlers. Destruction clears the runtime login user, broadcasts a logout
 * carrying that user as JSON, and removes the Bluetooth receiver.
 */
package la.iok.hzsvn.lewin.smarthome.main.view;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import la.iok.hzsvn.android.androidutil.ControlUtils;
import la.iok.hzsvn.android.androidutil.SharedPreferenceUtils;
import la.iok.hzsvn.android.common.activity.MyActivityManager;
import la.iok.hzsvn.android.common.broadcast.BroadcastUtils;
import la.iok.hzsvn.android.common.wifi.WifiOperation;
import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.bluetooth.service.BluetoothBroadcastReceiver;
import la.iok.hzsvn.lewin.smarthome.common.activity.CommonActivity;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.BroadcastHandler;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.SimpleResultBroadcastHandler;
import la.iok.hzsvn.android.common.fragment.adapter.FragmentAdapter;
import la.iok.hzsvn.lewin.smarthome.common.runtime.SystemRuntime;
import la.iok.hzsvn.lewin.smarthome.ipmonitor.service.BridgeService;
import la.iok.hzsvn.lewin.smarthome.login.model.LoginUser;
import la.iok.hzsvn.lewin.smarthome.login.view.LoginActivity;
import la.iok.hzsvn.lewin.smarthome.tools.AndroidUtils;
import la.iok.hzsvn.lewin.smarthome.wifi.WifiInfoStatus;
import la.iok.hzsvn.lewin.smarthome.wifi.WifiSetDialog;
import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;
import la.iok.hzsvn.share.utils.CollectionUtils;
import la.iok.hzsvn.share.utils.JsonUtils;
import la.iok.hzsvn.share.utils.StringUtils;

import skin.support.content.res.SkinCompatResources;

import vstc2.nativecaller.NativeCaller;

public class MainActivity extends CommonActivity {

    private static final Logger logger = LoggerFactory.getLogger(MainActivity.class);

    /**
     * Single receiver instance shared by every Bluetooth registration; checkBluetoothState also
     * feeds the saved device ids into its door machine collection.
     */
    private BluetoothBroadcastReceiver bluetoothBroadcastReceiver = new BluetoothBroadcastReceiver();
    /**
     * Null until initViewPager runs; the page index equals the list position, so the ad-image
     * handler and the tab clicks depend on this order.
     */
    List<Fragment> mFragmentList;
    /**
     * Maps Android permission identifiers to display labels; it is filled at the end of onCreate.
     */
    private final Map<String, String> permissionName = new HashMap<>();
    private WifiOperation wifiOperation;
    private BluetoothAdapter thisBluetooth = BluetoothAdapter.getDefaultAdapter();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before checkWifiCredential, which reads it; onDestroy releases it.
        wifiOperation = WifiOperation.withContext(this);
        checkWifiCredential();
        registerBluetooth();
        startPlay();

        permissionName.put("android.permission.WRITE_EXTERNAL_STORAGE", "文件读写权限");
        permissionName.put("android.permission.ACCESS_COARSE_LOCATION", "模糊位置信息权限");
        permissionName.put("android.permission.ACCESS_FINE_LOCATION", "定位权限");
    }

    // 启动桥接服务并初始化P2P库
    private void startPlay() {
        // Explicit intent: BridgeService is started by class, not by action.
        Intent startIntent = new Intent();
        startIntent.setClass(MainActivity.this, BridgeService.class);
        startService(startIntent);
        // Native setup runs on its own thread because it blocks for at least three seconds; the
        // activity does not wait for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    NativeCaller.PPPPInitialOther("ADCBBFAOPPJAHGJGBBGLFLAGDBJJHNJGGMBFBKHIBBNKOKLDHOBHCBOEHOKJJJKJBPMFLGCPPJMJAPDOIPNL");
                    // The data path is set only after a fixed three-second pause following
                    // initialisation. Any exception, including an interrupted sleep, is only
                    // printed, and the remaining steps are skipped.
                    Thread.sleep(3000);
                    Log.d("vst", "path" + getApplicationContext().getFilesDir().getAbsolutePath());
                    NativeCaller.SetAPPDataPath(getApplicationContext().getFilesDir().getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Shows the Wi-Fi setup dialog only when all of these hold: Wi-Fi is on, the logged-in user is
     * a user account, a gateway is known, and the status saved under "wifiStatus" is missing or
     * reports a failed connection. For example, with Wi-Fi off it returns at once; with everything
     * else in place and nothing saved, the dialog opens.
     */
    private void checkWifiCredential() {
        //检查wifi账户是否保存过
        String wifiKey = "wifiStatus";
        boolean wifiEnabled = wifiOperation.isWifiEnabled();
        if (!wifiEnabled) {
            return;
        }
        LoginUser loginUser = SystemRuntime.getInstance().getLoginUser();
        if (loginUser == null || !loginUser.isUserAccount()) {
            return;
        }
        if (SystemRuntime.getInstance().getLoginUserGateway() != null) {
            WifiInfoStatus wifiInfoStatus = SharedPreferenceUtils.getSharedPreferences(MainActivity.this, wifiKey, WifiInfoStatus.class);

            if (wifiInfoStatus == null || wifiInfoStatus.connectFailed()) {
                WifiSetDialog.withContext(this, wifiOperation).showDialog(null);
            }
        } else {
            logger.debug("not find login user gateway");
        }
    }

    /**
     * Runs on every resume. Saved device ids are first copied into the receiver, then the adapter
     * is handled by its state. If it is on, discovery starts unless already running. If it is off,
     * it is switched on when auto-open is set; otherwise the user is told to open Bluetooth.
     */
    private void checkBluetoothState() {
        //检查蓝牙连接配置
        String bluetoothOpenKey = getString(R.string.systemSetKeyAutoOpenBluetooth);
        String bluetoothDevicesKey = getString(R.string.systemSetKeyBluetoothDevicesMap);
        Boolean bluetoothOpen = SharedPreferenceUtils.getSharedPreferences(MainActivity.this, bluetoothOpenKey, Boolean.class);
        Set<String> bluetoothDevices = SharedPreferenceUtils.getSharedPreferences(MainActivity.this, bluetoothDevicesKey, Set.class);
        // A flag that was never saved counts as auto-open being off.
        if (bluetoothOpen == null) {
            bluetoothOpen = false;
        }
        //更新蓝牙设备列表
        if (bluetoothDevices != null && bluetoothDevices.size() > 0) {
            for (String deviceUid : bluetoothDevices) {
                // Null entries in the saved set are skipped.
                if (deviceUid != null) {
                    bluetoothBroadcastReceiver.getDoorMachine().add(deviceUid);
                }
            }
        }
        // thisBluetooth comes from getDefaultAdapter(), which is null on devices without
        // Bluetooth. Nothing more is done then.
        if (thisBluetooth == null) {
            return;
        }
        if (thisBluetooth.isEnabled()) {
            if (!thisBluetooth.isDiscovering()) {
                //正确打开蓝牙就要搜索蓝牙
                thisBluetooth.startDiscovery();//搜索
            }
        } else {
            if (bluetoothOpen) {
                thisBluetooth.enable();//打开
                // BluetoothAdapter.enable() returns before the adapter is on, so discovery is
                // started five seconds later on the Timer's thread rather than immediately.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        thisBluetooth.startDiscovery();//搜索
                    }
                }, 5000);//延时5秒启动扫描
            } else {
                tipError(R.string.pleaseOpenBluetooth);
            }
        }
    }

    @Override
    protected void onResume() {
        // Handlers are registered anew on each resume, and onPause calls unregisterReceiver(), so
        // refreshAdImage broadcasts are handled between resume and pause.
        super.onResume();
        //读取广播信号
        registerBroadcastReceiver(
                new SimpleResultBroadcastHandler(),
                new BroadcastHandler("la.iok.hzsvn.lewin.smarthome.refreshAdImage") {
                    @Override
                    public void handle(Context context, Object data) {
                        // Broadcasts may arrive off the UI thread, so fragment work is posted to
                        // it, and skipped once the page is destroyed. Index 0 must stay the
                        // SmartHomeFragment because of the cast.
                        runOnUiThread(() -> {
                            if (!isDestroyed() && CollectionUtils.isNotEmpty(mFragmentList)) {
                                ((SmartHomeFragment) mFragmentList.get(0)).refreshAdImage();
                            }
                        });
                    }
                }
        );
        // Because this runs on every resume, a change made while the page was hidden, such as
        // Bluetooth being switched on, leads to discovery here.
        checkBluetoothState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver();
        Log.e("~~~~~~~~~~~~~~~~~~", "onPause关闭广播");
    }

    @Override
    protected void initWidgets() {
        setTitle(getString(R.string.title));
        initViewPager();
    }

    private void initViewPager() {
        mFragmentList = new ArrayList<>();
        // 添加tab对应的fragment
        mFragmentList.add(new SmartHomeFragment());
        mFragmentList.add(new MeFragment());

        ViewPager viewPager = this.findViewById(R.id.mainViewPager);
        FragmentAdapter mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);
        // With two pages, a limit of 2 keeps both alive off screen, so switching tabs does not
        // recreate them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(mFragmentAdapter);
        viewPager.setCurrentItem(0);
        // The page listener is attached after setCurrentItem(0), so the first highlight is applied
        // by hand.
        changeTextColor(0);
        viewPager.setOnPageChangeListener(
                new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        changeTextColor(position);
                    }
                });
        TextView txtTab1 = this.findViewById(R.id.item_home);
        TextView txtTab2 = this.findViewById(R.id.item_me);
        // Tab clicks only move the pager; the highlight then changes through onPageSelected.
        View.OnClickListener multipleClick =
                v -> {
                    if (v.getId() == R.id.item_home) {
                        viewPager.setCurrentItem(0, true);
                    } else if (v.getId() == R.id.item_me) {
                        viewPager.setCurrentItem(1, true);
                    }
                };
        txtTab1.setOnClickListener(multipleClick);
        txtTab2.setOnClickListener(multipleClick);
    }

    /**
     * Clears both tab highlights, then selects the one for the position; any position other than 0
     * or 1 leaves both unselected.
     */
    private void changeTextColor(int position) {
        ControlUtils.unSelect(this, R.id.item_home, R.id.item_me);
        if (position == 0) {
            ControlUtils.select(this, R.id.item_home);
        } else if (position == 1) {
            ControlUtils.select(this, R.id.item_me);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back leads to LoginActivity: back(null) opens it without a user name and finishes this
        // activity.
        back(null);
    }

    /**
     * Opens the login screen and passes userName as the "userName" extra only when it is not
     * blank, then finishes this activity.
     */
    public void back(String userName) {
        logger.debug("main activity back to login");
        Intent intent = new Intent(this, LoginActivity.class);
        if (StringUtils.isNotBlank(userName)) {
            intent.putExtra("userName", userName);
        }
        MyActivityManager.getInstance().startActivity(intent, this, LoginActivity.class);
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        wifiOperation.destroy();
        // The user is read before it is cleared so that the logout broadcast still carries it,
        // serialised with JsonUtils.toJsonTreeWithExpose.
        LoginUser loginUser = SystemRuntime.getInstance().getLoginUser();
        SystemRuntime.getInstance().setLoginUser(null);
        BroadcastUtils.broadcast(this, "la.iok.hzsvn.lewin.smarthome.logout", JsonUtils.toJsonTreeWithExpose(loginUser));

        unregisterBluetooth();//解注册蓝牙广播接收器
        Log.e("~~~~~~~~~~~~~~~~~~", "onDestroy成功登出");
    }


    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_zone_list);
        boolean allScreenDevice = AndroidUtils.isAllScreenDevice(this);
        // The background drawable is applied only on devices that are not all-screen, and only if
        // the skin resources supply it; otherwise the layout keeps its own background.
        if (!allScreenDevice) {
            LinearLayout mainLayout = findViewById(R.id.mainViewPager_all);//非全面屏时设置主页背景
            Drawable d = SkinCompatResources.getDrawable(this, R.drawable.background_zone1);
            if (d != null) {
                mainLayout.setBackground(d);
            }
        }
    }


    /**
     * Registers the same receiver six times, each with a one-action filter for bond state change,
     * discovery finished, pairing request, device found, ACL connected or ACL disconnected; called
     * from onCreate and undone in onDestroy.
     */
    public void registerBluetooth() {
        /*** 注册蓝牙广播接收器 ***/
        // 注册广播执行后绑定状态改变的回调
        IntentFilter filter0 = new IntentFilter();
        filter0.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
        this.registerReceiver(bluetoothBroadcastReceiver, filter0);
        // 注册广播执行必须先调用startDiscovery(),然后在扫描结束后发出广播消息时执行注册的回调
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
        this.registerReceiver(bluetoothBroadcastReceiver, filter1);
        // 注册广播执行必须进行连接并且需要配对时的回调
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
        this.registerReceiver(bluetoothBroadcastReceiver, filter2);
        // 注册广播执行必须先调用startDiscovery()，然后扫描到设备后发出广播消息时执行的回调
        IntentFilter filter3 = new IntentFilter();
        filter3.addAction("android.bluetooth.device.action.FOUND");
        this.registerReceiver(bluetoothBroadcastReceiver, filter3);
        // 注册广播执行连接成功后执行的回调
        IntentFilter filter4 = new IntentFilter();
        filter4.addAction("android.bluetooth.device.action.ACL_CONNECTED");
        this.registerReceiver(bluetoothBroadcastReceiver, filter4);
        // 注册广播执行连接断开时的回调
        IntentFilter filter5 = new IntentFilter();
        filter5.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
        this.registerReceiver(bluetoothBroadcastReceiver, filter5);
    }

    private void unregisterBluetooth() {
        // A single unregisterReceiver call removes the receiver from all six filters it was
        // registered with.
        this.unregisterReceiver(bluetoothBroadcastReceiver);
    }
}
