/*
 * Configures a Wi-Fi smart socket from the phone by broadcasting UDP frames on the local network.
 * The user enters the Wi-Fi name and password and picks a zone and socket device from two linked
 * spinners; the confirm button then broadcasts a SmartSocketMessage, and two other buttons
 * broadcast indicator-light on and off frames. After a configuration is sent, the main-thread
 * handler shows a waiting dialog and starts a 5-second timer. Whichever comes first, a result
 * broadcast caught by ResultReceiver or the timer's failure message, hides the dialog and shows
 * the outcome. The broadcast address is refreshed on every resume.
 */
package la.iok.hzsvn.lewin.smarthome.smart.view;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import la.iok.hzsvn.lewin.controlpoint.PointItem;
import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.common.ServerConfig;
import la.iok.hzsvn.lewin.smarthome.common.activity.CommonActivity;
import la.iok.hzsvn.lewin.smarthome.common.runtime.SystemRuntime;
import la.iok.hzsvn.lewin.smarthome.device.model.Device;
import la.iok.hzsvn.lewin.smarthome.device.model.DeviceStatus;
import la.iok.hzsvn.lewin.smarthome.device.model.Zone;
import la.iok.hzsvn.lewin.smarthome.device.service.DeviceService;
import la.iok.hzsvn.lewin.smarthome.main.model.DeviceItem;
import la.iok.hzsvn.lewin.smarthome.main.service.ZoneDeviceTranslator;
import la.iok.hzsvn.lewin.smarthome.plugins.service.PluginManager;
import la.iok.hzsvn.lewin.smarthome.scene.service.DeviceSpinnerAdapter;
import la.iok.hzsvn.lewin.smarthome.scene.service.ZoneSpinnerAdapter;
import la.iok.hzsvn.lewin.smarthome.scene.view.AddDeviceActionActivity;
import la.iok.hzsvn.lewin.smarthome.smart.model.DeviceType;
import la.iok.hzsvn.lewin.smarthome.smart.udp.UDPSend;
import la.iok.hzsvn.lewin.smarthome.smart.udp.message.ControlIndicatorLightMessage;
import la.iok.hzsvn.lewin.smarthome.smart.udp.message.SmartSocketMessage;
import la.iok.hzsvn.lewin.smarthome.smart.udp.param.ControlIndicatorLightParam;
import la.iok.hzsvn.lewin.smarthome.smart.udp.param.SmartSocketParam;
import la.iok.hzsvn.lewin.smarthome.tools.Broadcast;
import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;
import la.iok.hzsvn.share.plugin.model.Plugin;
import la.iok.hzsvn.share.plugin.model.PluginProperty;
import la.iok.hzsvn.share.utils.CollectionUtils;
import la.iok.hzsvn.share.utils.ObjectUtils;

/**
 * Wifi智能插座界面
 *
 */
public class SmartActivity extends CommonActivity implements View.OnClickListener{

    private static final Logger logger = LoggerFactory.getLogger(AddDeviceActionActivity.class);

    /**
     * Message codes handled by handler; the receiver and the timer post these instead of touching
     * views directly.
     */
    private final int SHOW_WAITING_DIALOG = 0;
    private final int HIDE_WAITING_DIALOG = 1;
    private final int SHOW_CONNECTED = 2;
    /**
     * Static, so the values saved by the last confirm outlive this activity instance.
     */
    private static String SaveWifiName = null;
    private static String SaveWifiCode = null;
    /**
     * Stays 0 unless the control-point protocol is on and a "开关" point is found. Being a field, a
     * previously found address is reused on later clicks.
     */
    private int smartSocketPointAddress = 0;
    private Button smart_confirm;
    private Button smart_open_light;
    private Button smart_close_light;
    private TextView smartConnect;
    private EditText et_wifi_name;
    private EditText et_wifi_psw;
    private ProgressDialog progressDialog;
    /**
     * Paired with timer; both are replaced together on every wait and cleared together on stop.
     */
    private SettingTimer schedule;
    private Timer timer;
    /**
     * Result of ServerConfig.host applied to getBroadcastIP(); every UDP send in onClick targets
     * this value.
     */
    private String BroadcastIp = null;
    private String Version = null;
    /**
     * Registered in initWidgets and unregistered in onDestroy, so it lives exactly as long as the
     * activity.
     */
    private ResultReceiver resultReceiver = new ResultReceiver();
    private IntentFilter intentFilter = new IntentFilter();
    private Spinner spinnerZoneSmartSocket;
    private Spinner spinnerDeviceSmartSocket;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_smart_socket);
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        initTopbarWidgets(v-> finish(), null);

        initView();

        // Registered only after initView, because messages it triggers update smartConnect and the
        // dialogs.
        intentFilter.addAction(Broadcast.ACTION_SMART_SOCKET);
        registerReceiver(resultReceiver,intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        init(this);

        // Recomputed on each resume so a network change made while the activity was paused is
        // picked up.
        BroadcastIp = ServerConfig.host(getBroadcastIP());
    }

    @Override
    protected void onDestroy() {
        // Cancels the timeout first so no late HIDE_WAITING_DIALOG is queued. It then drops queued
        // messages and dismisses the dialog, so no window is left attached to a destroyed
        // activity.
        stopSettingTimer();
        handler.removeCallbacksAndMessages(null);
        hideProgressDialog();
        super.onDestroy();
        unregisterReceiver(resultReceiver);
    }

    /**
     * The "unselected" placeholder is always entry 0, followed by any known zones. With 2 zones
     * the spinner holds 3 items, and index 0 means no choice.
     */
    private List<Zone> zoneOptions() {
        List<Zone> zoneDevices = PluginManager.getInstance().getZoneDevices();
        List<Zone> options = new ArrayList<>();
        options.add(new Zone(getString(R.string.unselected)));
        if (CollectionUtils.isNotEmpty(zoneDevices)) {
            options.addAll(zoneDevices);
        }
        return options;
    }

    /**
     * Builds the device list for a zone. A placeholder wraps an empty Plugin and comes first. A
     * device is kept only when it has a device, its plugin exists in the plugin map, the plugin id
     * is 13 with device type "智能插座", and it has at least one property passing
     * getAvailableProperties.
     */
    private List<DeviceStatus> deviceOptions(Zone zone) {
        List<DeviceStatus> deviceStatuses = PluginManager.getInstance().getDeviceStatus(zone.getName());
        List<DeviceStatus> options = new ArrayList<>();
        options.add(new DeviceStatus(zone, new Device(getString(R.string.unselected)), new Plugin()));
        for (DeviceStatus e : deviceStatuses) {
            Device device = e.getDevice();
            if (device != null) {
                Plugin plugin = PluginManager.getInstance().getPluginMap().get(device.getPluginId());
                if (plugin != null) {
                    String deviceType = plugin.getDeviceType();
                    if (device.getPluginId() == 13 && deviceType.equals("智能插座")) {
                        if (CollectionUtils.isNotEmpty(getAvailableProperties(e))) {
                            options.add(e);
                        }
                    }
                }
            }
        }
        return options;
    }

    /**
     * Returns the device's properties whose typeShowStatus() is false. The result is an empty list
     * when there are none, which makes deviceOptions drop the device.
     */
    private List<PluginProperty> getAvailableProperties(DeviceStatus deviceStatus) {
        List<PluginProperty> result = new ArrayList<>();
        List<PluginProperty> pluginProperties = DeviceService.getDeviceProperties(deviceStatus);
        if (CollectionUtils.isNotEmpty(pluginProperties)) {
            for (PluginProperty pluginProperty : pluginProperties) {
                if (!pluginProperty.typeShowStatus()) {
                    result.add(pluginProperty);
                }
            }
        }
        return result;
    }

    private void initView() {
        et_wifi_name = (EditText) findViewById(R.id.socketWifiName);
        et_wifi_psw = (EditText) findViewById(R.id.socketWifiPassword);
        smart_confirm = (Button) findViewById(R.id.bnt_smart_socket);
        smart_open_light = (Button) findViewById(R.id.btn_open_smart_light);
        smart_close_light = (Button) findViewById(R.id.btn_close_smart_light);
        smartConnect = (TextView) findViewById(R.id.smart_connect_wifi);

        smart_confirm.setOnClickListener(this);
        smart_open_light.setOnClickListener(this);
        smart_close_light.setOnClickListener(this);

        WifiManager wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
        // Android reports the SSID wrapped in double quotes and returns "<unknown ssid>" when it
        // is unavailable. In that case the name field is left for the user to fill.
        String ssidRaw = wifiManager.getConnectionInfo().getSSID().replace("\"", "");
        if (!ssidRaw.equals("<unknown ssid>")) {
            et_wifi_name.setText(ssidRaw);
        }
        String noConnectText = "      智能插座 : 未连接";
        smartConnect.setText(noConnectText);

        spinnerZoneSmartSocket = findViewById(R.id.spinnerSocketZone);
        spinnerDeviceSmartSocket = findViewById(R.id.spinnerSocketDevice);
        ZoneSpinnerAdapter zoneSpinnerAdapter = new ZoneSpinnerAdapter(this);
        spinnerZoneSmartSocket.setAdapter(zoneSpinnerAdapter);
        // Filling the adapter gives the spinner an initial selection, which fires the zone
        // listener below and fills the device spinner.
        zoneSpinnerAdapter.replaceAll(zoneOptions());
        DeviceSpinnerAdapter deviceSpinnerAdapter = new DeviceSpinnerAdapter(this);
        spinnerDeviceSmartSocket.setAdapter(deviceSpinnerAdapter);
        spinnerZoneSmartSocket.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Zone zone = zoneSpinnerAdapter.getItem(position);
                logger.debug("selected zone={}", zone);
                if (zone != null) {
                    // The device list is rebuilt for every zone change and reset to the
                    // placeholder, so a device from the previous zone is never left selected.
                    deviceSpinnerAdapter.replaceAll(deviceOptions(zone));
                    spinnerDeviceSmartSocket.setSelection(0);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                deviceSpinnerAdapter.clear();
            }
        });
        spinnerDeviceSmartSocket.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DeviceStatus deviceStatus = deviceSpinnerAdapter.getItem(position);
                logger.debug("selected device={}", deviceStatus);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * 获取wifi广播地址
     */
    public static String getBroadcastIP() {
        // Returns the first broadcast address found on the first non-loopback interface that has
        // one, in enumeration order. IPv6 addresses have no broadcast address and are skipped.
        // Returns null on SocketException or when nothing is found.
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                if (networkInterface.isLoopback()) {
                    continue;
                }
                for (InterfaceAddress interfaceAddress : networkInterface.getInterfaceAddresses()) {
                    InetAddress broadcast = interfaceAddress.getBroadcast();
                    if (broadcast != null) {
                        return broadcast.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The first call creates an indeterminate, non-cancelable dialog. Later calls change the title
     * and message only while it is showing, then show it again. Note the argument order: message
     * first, then title.
     */
    private void showProgressDialog(String messge, String title) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, title, messge, true, false);
        } else if (progressDialog.isShowing()) {
            progressDialog.setTitle(title);
            progressDialog.setMessage(messge);
        }
        progressDialog.show();
    }

    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * One-shot result dialog whose OK button just dismisses it.
     */
    private void showDialog(Context context, String msg) {
        new AlertDialog.Builder(context).setTitle("设置结果").setMessage(msg)
                .setPositiveButton("确定", null).create().show();
    }

    /**
     * Cancels any pending timeout so only one is ever scheduled. The new task fires once after
     * 5000 ms on the Timer's own thread, which is why SettingTimer posts to handler instead of
     * touching the UI.
     */
    private void startSettingTimer() {
        if (schedule != null) {
            schedule.cancel();
            schedule = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        schedule = new SettingTimer();
        timer = new Timer();
        timer.schedule(schedule, 5 * 1000);
    }

    /**
     * Same cleanup as the start of startSettingTimer. Safe to call when nothing is scheduled
     * because both fields are null-checked.
     */
    private void stopSettingTimer() {
        if (schedule != null) {
            schedule.cancel();
            schedule = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by view id. The two light cases differ only in the control byte:
        // 1 for on, 0 for off.
        switch (v.getId()) {
            case R.id.btn_open_smart_light:
                ControlIndicatorLightParam controlIndicatorLightMessageFlagParam = new ControlIndicatorLightParam();
                controlIndicatorLightMessageFlagParam.setSrcDeviceType((short) 0);
                controlIndicatorLightMessageFlagParam.setSrcDeviceId((short) 0);
                controlIndicatorLightMessageFlagParam.setDestDeviceType(DeviceType.SMART_SOCKET.getDeviceType());
                controlIndicatorLightMessageFlagParam.setDestDeviceId((short) 0);
                controlIndicatorLightMessageFlagParam.setControl((byte) 1);
                ControlIndicatorLightMessage controlIndicatorLightMessage = new ControlIndicatorLightMessage(controlIndicatorLightMessageFlagParam);
                // The message must be encoded before getPacket() is read. The 1024-byte buffer is
                // the working space for that encoding.
                controlIndicatorLightMessage.encode(ByteBuffer.allocate(1024));
                // Broadcast to BroadcastIp with the same fixed UDPSend arguments used by every
                // send in this activity.
                UDPSend indicatorLightUDP = new UDPSend(controlIndicatorLightMessage.getPacket().toFrame(), 14000, BroadcastIp, 20000);
                indicatorLightUDP.start();
                break;
            case R.id.btn_close_smart_light:
                ControlIndicatorLightParam controlIndicatorLightMessageFlagParams = new ControlIndicatorLightParam();
                controlIndicatorLightMessageFlagParams.setSrcDeviceType((short) 0);
                controlIndicatorLightMessageFlagParams.setSrcDeviceId((short) 0);
                controlIndicatorLightMessageFlagParams.setDestDeviceType(DeviceType.SMART_SOCKET.getDeviceType());
                controlIndicatorLightMessageFlagParams.setDestDeviceId((short) 0);
                // Control byte 0 here, matching the 1 sent by the open-light case.
                controlIndicatorLightMessageFlagParams.setControl((byte) 0);
                ControlIndicatorLightMessage controlIndicatorLightMessages = new ControlIndicatorLightMessage(controlIndicatorLightMessageFlagParams);
                controlIndicatorLightMessages.encode(ByteBuffer.allocate(1024));
                UDPSend indicatorLightUDPs = new UDPSend(controlIndicatorLightMessages.getPacket().toFrame(), 14000, BroadcastIp, 20000);
                indicatorLightUDPs.start();
                break;
            case R.id.bnt_smart_socket:
                // Input is trimmed, so a whitespace-only name or password is rejected like an
                // empty one and nothing is sent.
                if (et_wifi_name.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(this, "wifi名为空", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                if (et_wifi_psw.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(this, "wifi密码为空", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }

                SaveWifiName = et_wifi_name.getText().toString().trim();
                SaveWifiCode = et_wifi_psw.getText().toString().trim();
                String wifiName = et_wifi_name.getText().toString().trim();
                String wifiPassword = et_wifi_psw.getText().toString().trim();
                Zone selectedZone = (Zone) spinnerZoneSmartSocket.getSelectedItem();
                DeviceStatus selectedDeviceStatus = (DeviceStatus) spinnerDeviceSmartSocket.getSelectedItem();
                String unselected = getString(R.string.unselected);
                // The zone placeholder is detected by comparing names with the unselected string.
                // A missing or placeholder zone stops the send.
                if (selectedZone == null || ObjectUtils.equals(unselected, selectedZone.getName())) {
                    tipError(getString(R.string.selectZone));
                    return;
                }
                // Only under the control-point protocol is the socket's point address looked up
                // through the zone and device codes. Otherwise the current field value, initially
                // 0, is sent.
                if (SystemRuntime.getInstance().getConfig().isControlPointProtocol()) {
                    DeviceItem deviceItem = ZoneDeviceTranslator.getInstance().findDeviceItem(selectedZone.getCode(), selectedDeviceStatus.getDevice().getCode());
                    if (deviceItem == null) {
                        logger.error("未找到[{}({})_{}({})]的设备",
                                selectedZone.getName(), selectedZone.getCode(), selectedDeviceStatus.getDevice().getName(), selectedDeviceStatus.getDevice().getCode());
                        tipError("设置设备失败");
                        return;
                    }
                    // The device's control point named "开关" supplies the address; without it
                    // nothing is sent.
                    PointItem pointItem = deviceItem.findControlPoint("开关");
                    if (pointItem == null) {
                        tipError("获取点位失败");
                        return;
                    }
                    smartSocketPointAddress = pointItem.getAddress();
                }
                // The address is appended as decimal text, so address 5 gives "SZ5".
                String smartSocket = "SZ" + smartSocketPointAddress;

                SmartSocketParam smartSocketParam = new SmartSocketParam();
                smartSocketParam.setSrcDeviceType((short) 0);
                smartSocketParam.setSrcDeviceId((short) 0);
                smartSocketParam.setDestDeviceType(DeviceType.SMART_SOCKET.getDeviceType());
                smartSocketParam.setDestDeviceId((short) 0);
                smartSocketParam.setWIFI(wifiName);
                smartSocketParam.setPassword(wifiPassword);
                // The same int is narrowed to short for both the point address and the socket unit
                // type, so values outside the short range wrap.
                smartSocketParam.setPointAddress((short) smartSocketPointAddress);
                smartSocketParam.setSocketUnitType((short) smartSocketPointAddress);
                smartSocketParam.setSmartSocket(smartSocket);

                SmartSocketMessage smartSocketMessage = new SmartSocketMessage(smartSocketParam);
                smartSocketMessage.encode(ByteBuffer.allocate(1024));
                UDPSend smartSocketUDP = new UDPSend(smartSocketMessage.getPacket().toFrame(), 14000, BroadcastIp, 20000);
                smartSocketUDP.start();

                // Sent through handler so the dialog and the 5-second timeout start together in
                // one place.
                handler.sendEmptyMessage(SHOW_WAITING_DIALOG);
                break;
        }
    }

    /**
     * Created with the no-argument constructor on the activity's thread, so it is bound to the
     * main looper. Calls from the receiver and the timer thread are therefore applied to views in
     * order.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_WAITING_DIALOG:
                    showProgressDialog("请等待5秒", "请稍后");
                    startSettingTimer();
                    break;
                // Reached either from a result broadcast or from the timeout. Stopping the timer
                // here keeps a success result from being followed by the timer's failure message.
                case HIDE_WAITING_DIALOG:
                    hideProgressDialog();
                    stopSettingTimer();
                    showDialog(SmartActivity.this, (String) msg.obj);
                    break;
                // Only the status label changes; the waiting dialog and timer are left as they
                // are.
                case SHOW_CONNECTED:
                    smartConnect.setText("    智能插座 : 已连接");
                    break;
            }
        }
    };

    private void init(Context context) {

    }

    /**
     * Checks SETTING_RESULT for success, then for failure, and only then checks
     * SETTING_CONNECT_RESULT. Intents of other actions, or with other values, are ignored.
     */
    private class ResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Objects.equals(action, Broadcast.ACTION_SMART_SOCKET)) {
                if (Objects.equals(intent.getStringExtra(Broadcast.SETTING_RESULT), Broadcast.SETTING_SUCCESS)) {
                    Message msg = new Message();
                    msg.what = HIDE_WAITING_DIALOG;
                    msg.obj = "设置成功";
                    handler.sendMessage(msg);
                } else if (Objects.equals(intent.getStringExtra(Broadcast.SETTING_RESULT), Broadcast.SETTING_FAILED)) {
                    Message msg = new Message();
                    msg.what = HIDE_WAITING_DIALOG;
                    msg.obj = "设置失败，请重新设置";
                    handler.sendMessage(msg);
                } else if (Objects.equals(intent.getStringExtra(Broadcast.SETTING_CONNECT_RESULT), Broadcast.SMART_CONNECT_SUCCESS)) {
                    Message msg = new Message();
                    msg.what = SHOW_CONNECTED;
                    handler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * The timeout for a configuration attempt. If no result broadcast arrives within 5 seconds, it
     * posts the same HIDE_WAITING_DIALOG message as a failed result, carrying the text "设置失败".
     */
    class SettingTimer extends TimerTask {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = HIDE_WAITING_DIALOG;
            msg.obj = "设置失败";
            handler.sendMessage(msg);
        }
    }

}
