/*
 * Shows the controls of one zone, optionally narrowed to one device type. The intent's zoneName
 * and deviceType set the title and are passed to a DeviceControlFragment that lists the device
 * cards, and zoneName alone selects a scene card appended below. A top-bar button appears when the
 * zone has a camera: either an EZ device stored under the zone name, or a camera the logged-in
 * user bound to this zone in shared preferences. That button state is recomputed at creation, on
 * every resume and when the updateCamera broadcast arrives.
 */
package la.iok.hzsvn.lewin.smarthome.device.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.cardview.widget.CardView;

import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import la.iok.hzsvn.android.androidutil.SharedPreferenceUtils;
import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.common.activity.CommonActivity;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.BroadcastHandler;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.ConnectFailedHandler;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.ConnectNotAvailableHandler;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.SendFailedHandler;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.SendQueueFullHandler;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.SendTimeoutHandler;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.SimpleResultBroadcastHandler;
import la.iok.hzsvn.lewin.smarthome.common.runtime.SystemRuntime;
import la.iok.hzsvn.lewin.smarthome.device.model.DeviceStatus;
import la.iok.hzsvn.lewin.smarthome.device.model.Zone;
import la.iok.hzsvn.lewin.smarthome.device.service.CardViewFactory;
import la.iok.hzsvn.lewin.smarthome.ipmonitor.model.BindCamera;
import la.iok.hzsvn.lewin.smarthome.ipmonitor.view.SelectBindCameraActivity;
import la.iok.hzsvn.lewin.smarthome.monitor.util.EZUtils;
import la.iok.hzsvn.lewin.smarthome.monitor.view.EZRealPlayActivity;
import la.iok.hzsvn.lewin.smarthome.plugins.service.PluginManager;
import la.iok.hzsvn.share.common.message.param.UserInfo;
import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;
import la.iok.hzsvn.share.tools.exception.SystemException;
import la.iok.hzsvn.share.utils.StringUtils;

public class DeviceControlActivity extends CommonActivity {
    private static final Logger logger = LoggerFactory.getLogger(DeviceControlActivity.class);

    /**
     * Zone name from the intent; also the key for looking up the EZ device and for matching bound
     * cameras.
     */
    private String zoneName;
    /**
     * Set only when a scene card is shown, and kept so onDestroy can remove its property
     * listeners.
     */
    private CardViewFactory cardViewFactory;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_device_card);
    }

    @Override
    protected void initWidgets() {
        Intent intent = getIntent();
        zoneName = intent.getStringExtra("zoneName");
        String deviceType = intent.getStringExtra("deviceType");
        if (StringUtils.isNotBlank(deviceType)) {
            // Joins zone and type with a dash, e.g. zone "Kitchen" and type "Light" give
            // "Kitchen-Light"; a blank type leaves just the zone name.
            setTitle(String.format("%s-%s", zoneName, deviceType));
        } else {
            setTitle(zoneName);
        }
        initTopbarWidgets(view -> finish(), null);
        refreshMonitor();
        initDeviceControlFragment(zoneName, deviceType);
        showScene(zoneName);
    }

    /**
     * Looks the device up again at click time and always opens camera index 0; if the device is
     * gone by then, nothing happens.
     */
    private void monitor() {
        EZDeviceInfo deviceInfo = SystemRuntime.getInstance().getYsDeviceStorage()
                .findDevice(zoneName);
        if (deviceInfo != null) {
            EZCameraInfo cameraInfo = EZUtils.getCameraInfoFromDevice(deviceInfo, 0);
            Intent intent = new Intent(this, EZRealPlayActivity.class);
            intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
            intent.putExtra("com.videogo.EXTRA_DEVICE_INFO", deviceInfo);
            intent.putExtra("zoneName", zoneName);
            startActivity(intent);
        }
    }

    /**
     * A stored EZ device wins and makes the button open live view directly; only without one are
     * the bound-camera records scanned, and a match for the current user and zone makes the button
     * open the camera picker, otherwise it is hidden.
     */
    private void refreshMonitor() {
        EZDeviceInfo deviceInfo = SystemRuntime.getInstance().getYsDeviceStorage()
                .findDevice(zoneName);
        final View viewMonitor = findViewById(R.id.commonBtnMore);
        if (deviceInfo != null) {
            if (viewMonitor != null) {
                viewMonitor.setVisibility(View.VISIBLE);
                viewMonitor.setOnClickListener(view -> monitor());
            }
        } else {
            // 查询登录者是否有绑定监控
            List<BindCamera> bindCameraList = new ArrayList<>();
            // Map keyed by vuid whose values are text records read by position below; a missing
            // map means no bindings.
            Map<String, String> rememberVus = SharedPreferenceUtils.getSharedPreferences(this, "rememberBindCamera", Map.class);
            if (rememberVus != null) {
                for (String vuid : rememberVus.keySet()) {
                    // Keeps the text from the first "{" up to, not including, the last "}" and
                    // splits it on commas; field 0 is ignored and fields 1 to 3 lose their fixed
                    // prefixes by length. For example "B{id=1,vuName=Cam,zone=Hall,username=bob}"
                    // gives vuName "Cam", zone "Hall" and username "bob"; missing fields become
                    // "".
                    String[] params = rememberVus.get(vuid).substring(rememberVus.get(vuid).indexOf("{"), rememberVus.get(vuid).lastIndexOf("}")).split(",");
                    String vuName = params.length > 1 ? params[1].substring("vuName=".length()) : "";
                    String zone = params.length > 2 ? params[2].substring("zone=".length()) : "";
                    String username = params.length > 3 ? params[3].substring("username=".length()) : "";
                    // 当登录者已经绑定了摄像头的话，监控按钮显示出来
                    if (username.equals(SystemRuntime.getInstance().getLoginUser().getUserInfo().getUsername())
                            && zone.equals(zoneName)) {
                        // Rebuilds a BindCamera from only the parsed fields; here the list is used
                        // just for its size.
                        Zone zoneInfo = new Zone();
                        zoneInfo.setName(zone);
                        UserInfo userInfo = new UserInfo();
                        userInfo.setUsername(username);
                        BindCamera bindCamera = new BindCamera();
                        bindCamera.setUserInfo(userInfo);
                        bindCamera.setZone(zoneInfo);
                        bindCamera.setVuid(vuid);
                        bindCamera.setVuName(vuName);
                        bindCameraList.add(bindCamera);
                    }
                }
            }
            // One match is enough, and the picker receives only the zone name, not this list.
            if (bindCameraList.size() > 0) {
                if (viewMonitor != null) {
                    viewMonitor.setVisibility(View.VISIBLE);
                    viewMonitor.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(DeviceControlActivity.this, SelectBindCameraActivity.class);
                            intent.putExtra("zoneName", zoneName);
                            startActivity(intent);
                        }
                    });
                }
            } else {
                if (viewMonitor != null) {
                    // INVISIBLE rather than GONE keeps the button's space in the top bar.
                    viewMonitor.setVisibility(View.INVISIBLE);
                }
            }
        }

    }

    private void initDeviceControlFragment(String zoneName, String deviceType) {
        DeviceControlFragment deviceControlFragment = DeviceControlFragment.newInstance(zoneName, deviceType);
        getSupportFragmentManager().beginTransaction().add(R.id.deviceControlFragment, deviceControlFragment,
                "deviceControlFragment").commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Receivers are active only between onResume and onPause; besides the stock result and
        // connection handlers, the last one refreshes the camera button on the updateCamera
        // broadcast.
        registerBroadcastReceiver(new SimpleResultBroadcastHandler(),
                new ConnectFailedHandler(),
                new SendFailedHandler(),
                new SendQueueFullHandler(),
                new SendTimeoutHandler(),
                new ConnectNotAvailableHandler(),
                new BroadcastHandler("la.iok.hzsvn.lewin.smarthome.updateCamera") {

                    @Override
                    public void handle(Context context, Object data) {
                        refreshMonitor();
                    }
                });
        // Refreshes on every resume, so binding changes made while paused show up without the
        // broadcast.
        refreshMonitor();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver();
    }

    /**
     * Appends the scene card after a spacer of common_page_margin_vertical height; a null card
     * adds neither. SystemException is logged at info and other exceptions at error, and both show
     * their message via tipError.
     */
    private void showScene(String zoneName) {
        final DeviceStatus deviceStatus = PluginManager.getInstance().getSceneDeviceStatus(zoneName);
        if (deviceStatus != null) {
            try {
                ViewGroup deviceControlContainer = findViewById(R.id.deviceControlContainer);
                cardViewFactory = new CardViewFactory(this);
                CardView cardView = cardViewFactory.createDeviceView(deviceControlContainer, deviceStatus);
                if (cardView != null) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            getResources().getDimensionPixelOffset(R.dimen.common_page_margin_vertical));
                    deviceControlContainer.addView(new Space(this), layoutParams);
                    deviceControlContainer.addView(cardView);
                }
            } catch (SystemException e) {
                logger.info(e.getMessage(), e);
                tipError(e.getMessage());
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                tipError(e.getMessage());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cardViewFactory != null) {
            // Runs only if showScene got as far as creating the factory.
            cardViewFactory.removeAllPropertyListener();
        }
    }
}
