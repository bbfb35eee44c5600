/*
 * Builds the home page: an advertising carousel, a child fragment chosen by zone count and style,
 * and an optional scene card. A popup menu opens the account, pairing, camera, smart-socket and
 * settings screens. A receiver registered in onAttach and removed in onDetach listens for
 * loginAgain and passes the user name to back, which delegates to MainActivity. Results from the
 * modify-user, cancel-account and settings screens also end in back. Carousel images come from
 * SystemRuntime; initAdBanner requests new URLs by broadcast and refreshAdImage reloads the cached
 * list. The card factory is kept so onDestroy can release its listeners.
 */
package la.iok.hzsvn.lewin.smarthome.main.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Space;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

import com.youth.banner.Banner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import la.iok.hzsvn.android.androidutil.SharedPreferenceUtils;
import la.iok.hzsvn.android.common.broadcast.BroadcastUtils;
import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.bluetooth.view.BluetoothPairingActivity;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.BroadcastHandler;
import la.iok.hzsvn.lewin.smarthome.common.fragment.CommonFragment;
import la.iok.hzsvn.lewin.smarthome.common.runtime.StyleService;
import la.iok.hzsvn.lewin.smarthome.common.runtime.SystemRuntime;
import la.iok.hzsvn.lewin.smarthome.device.model.DeviceStatus;
import la.iok.hzsvn.lewin.smarthome.device.model.Zone;
import la.iok.hzsvn.lewin.smarthome.device.service.CardViewFactory;
import la.iok.hzsvn.lewin.smarthome.device.service.ZoneService;
import la.iok.hzsvn.lewin.smarthome.device.view.DeviceControlFragment;
import la.iok.hzsvn.lewin.smarthome.device.view.DeviceTypeFragment;
import la.iok.hzsvn.lewin.smarthome.ipmonitor.view.BindCameraIntoZoneActivity;
import la.iok.hzsvn.lewin.smarthome.ipmonitor.view.ConfigCameraActivity;
import la.iok.hzsvn.lewin.smarthome.ipmonitor.view.ConfigCameraByApActivity;
import la.iok.hzsvn.lewin.smarthome.login.model.LoginUser;
import la.iok.hzsvn.lewin.smarthome.main.service.GlideImageLoader;
import la.iok.hzsvn.lewin.smarthome.plugins.service.PluginManager;
import la.iok.hzsvn.lewin.smarthome.qrcode.view.QRCodeBuildingActivity;
import la.iok.hzsvn.lewin.smarthome.setting.SettingActivity;
import la.iok.hzsvn.lewin.smarthome.smart.view.SmartActivity;
import la.iok.hzsvn.lewin.smarthome.tools.AndroidUtils;
import la.iok.hzsvn.lewin.smarthome.tools.MyVideoView;
import la.iok.hzsvn.lewin.smarthome.user.manager.view.AccountManagerActivity;
import la.iok.hzsvn.lewin.smarthome.user.manager.view.CancelAccountActivity;
import la.iok.hzsvn.lewin.smarthome.user.manager.view.ModifyUserActivity;
import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;
import la.iok.hzsvn.share.tools.exception.SystemException;
import la.iok.hzsvn.share.utils.CollectionUtils;

public class SmartHomeFragment extends CommonFragment {

    private static final Logger logger = LoggerFactory.getLogger(SmartHomeFragment.class);

    /**
     * Request codes matched in onActivityResult; each must differ so one screen's result is not
     * handled as another's.
     */
    private static final int REQUEST_MODIFY_USER = 1;

    private static final int REQUEST_CANCEL_ACCOUNT = 2;

    private static final int REQUEST_CHANGE_SKIN = 4;

    private Banner adBanner; // 添加广告图控件

    //定义广播
    private BroadcastReceiver broadcastReceiver;
    private MyVideoView myVideoView;

    /**
     * Kept from createSceneCardView so onDestroy can call removeAllPropertyListener on it.
     */
    private CardViewFactory cardViewFactory;

    @Override
    protected int getLayout() {
        return R.layout.fragment_home;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The filter is handed to createSystemBroadcast before registerReceiver, so that call can
        // fill it from the loginAgain handler before the receiver goes live.
        final IntentFilter intentFilter = new IntentFilter();
        broadcastReceiver = BroadcastUtils.createSystemBroadcast(intentFilter,
                new BroadcastHandler<String>("la.iok.hzsvn.lewin.smarthome.loginAgain") {
                    @Override
                    public void handle(Context context, String userName) {
                        // The handler may not run on the main thread, so back, which reaches
                        // MainActivity, is posted to the UI thread.
                        runOnUiThread(() -> back(userName));
                    }
                });
        context.registerReceiver(broadcastReceiver, intentFilter);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Checking both fields and nulling the receiver keeps a repeated onDetach from
        // unregistering twice, which Context.unregisterReceiver rejects with
        // IllegalArgumentException.
        if (this.context != null && broadcastReceiver != null) {
            this.context.unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
    }

    @Override
    protected void initWidgets(View view) {
        // Widgets are built in order: the banner, then the child zone fragment, then the scene
        // card appended to zoneRootContainer.
        Button commonBtnBack = view.findViewById(R.id.commonBtnBack);
        Button commonBtnMore = view.findViewById(R.id.commonBtnMore);

        commonBtnBack.setOnClickListener(event -> back(null));
        commonBtnMore.setOnClickListener(event -> createPopupMenu(event));

        // 初始化大banner
        initAdBanner(view);
        // 初始化mainFragment
        initZoneFragment();
        // 进入情景卡片
        enterZone(view);
    }

    private void createPopupMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(this.context, view);
        // Icons are enabled on the menu object before items are inflated into it.
        setOptionsAndPopupMenuIconEnable(popupMenu.getMenu(), true);
        requireActivity().getMenuInflater().inflate(R.menu.main_menu, popupMenu.getMenu());
        // Every click returns true, so the event counts as handled even for an id without a case.
        popupMenu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.modifyUserMenu:
                    modifyUser();
                    break;
                case R.id.cancelAccount:
                    cancelAccount();
                    break;
                case R.id.subAccountMenu:
                    subAccountManager();
                    break;
                case R.id.bluetoothPairing:
                    bluetoothPairing();
                    break;
                case R.id.qrCodeBuilding:
                    qrCodeBuilding();
                    break;
                case R.id.ip_camera_ap_config:
                    cameraConfigByAp();
                    break;
                case R.id.ip_camera_voice_config:
                    cameraConfigByVoice();
                    break;
                case R.id.bind_camera_into_zone:
                    cameraConfigBind();
                    break;
                case R.id.set_smart_socket:
                    smartSocket();
                    break;
                case R.id.systemSetMenu:
                    systemSet();
                    break;
            }
            return true;
        });

        LoginUser loginUser = SystemRuntime.getInstance().getLoginUser();
        // The item at position 2 of the inflated menu is made visible only for a logged-in user
        // with the add_sub_account authority; otherwise it keeps the visibility the menu resource
        // gives it.
        if (loginUser != null && loginUser.getUserInfo().hasAuthority("add_sub_account")) {
            popupMenu.getMenu().getItem(2).setVisible(true);
        }

        popupMenu.show();

    }

    private void setOptionsAndPopupMenuIconEnable(Menu optionsMenu, boolean enable) {
        if (optionsMenu != null) {
            logger.debug(optionsMenu.getClass().getName().toString());
            // Reflection is tried only on classes named MenuBuilder; setOptionalIconsVisible is
            // not public, hence setAccessible, and any failure is swallowed so the menu still
            // opens, just without icons.
            if (optionsMenu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Method m = optionsMenu.getClass()
                            .getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(optionsMenu, enable);
                } catch (Exception e) {
                }
            }
        }
    }

    private void modifyUser() {
        Intent intent = new Intent(this.context, ModifyUserActivity.class);
        // Started for a result so onActivityResult can send the user back with the name the screen
        // returns.
        startActivityForResult(intent, REQUEST_MODIFY_USER);
    }

    private void cancelAccount() {
        Intent intent = new Intent(this.context, CancelAccountActivity.class);
        startActivityForResult(intent, REQUEST_CANCEL_ACCOUNT);
    }

    private void subAccountManager() {
        Intent intent = new Intent(this.context, AccountManagerActivity.class);
        startActivity(intent);
    }

    private void bluetoothPairing() {
        Intent intent = new Intent(this.context, BluetoothPairingActivity.class);
        startActivity(intent);
    }

    private void qrCodeBuilding() {
        Intent intent = new Intent(this.context, QRCodeBuildingActivity.class);
        startActivity(intent);
    }

    private void cameraConfigByAp() {
        Intent intent = new Intent(this.context, ConfigCameraByApActivity.class);
        startActivity(intent);
    }

    private void cameraConfigByVoice() {
        Intent intent = new Intent(this.context, ConfigCameraActivity.class);
        startActivity(intent);
    }

    private void cameraConfigBind() {
        Intent intent = new Intent(this.context, BindCameraIntoZoneActivity.class);
        startActivity(intent);
    }

    private void smartSocket() {
        Intent intent = new Intent(this.context, SmartActivity.class);
        startActivity(intent);
    }

    private void systemSet() {
        Intent intent = new Intent(this.context, SettingActivity.class);
        // Settings are started for a result so that a RESULT_OK return leads to back with the
        // returned userName extra.
        startActivityForResult(intent, REQUEST_CHANGE_SKIN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results act: modify-user and settings pass the returned userName extra to
        // back, while a cancelled account passes an empty name.
        if (requestCode == REQUEST_MODIFY_USER && resultCode == Activity.RESULT_OK) {
            back(data.getStringExtra("userName"));

        } else if (requestCode == REQUEST_CANCEL_ACCOUNT && resultCode == Activity.RESULT_OK) {
            back("");
        } else if (requestCode == REQUEST_CHANGE_SKIN && resultCode == Activity.RESULT_OK) {
            back(data.getStringExtra("userName"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void back(String userName) {
        FragmentActivity activity = requireActivity();
        // Does nothing unless hosted by MainActivity; requireActivity throws IllegalStateException
        // if the fragment is not attached.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).back(userName);
        }
    }

    // 初始化首页广告图的方法
    private void initAdBanner(View view) {
        adBanner = view.findViewById(R.id.banner);
        // 适配老式屏幕
        if (!AndroidUtils.isAllScreenDevice(this.context)) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) adBanner.getLayoutParams();
            Log.e("SmartHomeFragment","banner的高度："+adBanner.getHeight()+"layoutParams的高度："+layoutParams.height);
            // Scales the layout height by 1920/2340, multiplying before dividing to keep integer
            // precision; for example 468 px becomes 468 * 1920 / 2340 = 384 px.
            layoutParams.height = layoutParams.height * 1920 / 2340;
            adBanner.setLayoutParams(layoutParams);
            Log.e("SmartHomeFragment","banner的高度："+adBanner.getHeight()+"layoutParams的高度："+layoutParams.height);
        }

        // 设置图片加载器
        adBanner.setImageLoader(new GlideImageLoader());
        // 设置轮播时间
        adBanner.setDelayTime(SystemRuntime.getInstance().getConfig().getAdDelayTime());

        // A null ad list still yields an empty, non-null list for the banner.
        List<String> imagePaths = new ArrayList<>();
        if (SystemRuntime.getInstance().getAdImages() != null) {
            imagePaths.addAll(SystemRuntime.getInstance().getAdImages());
        }
        adBanner.setImages(imagePaths);
        // banner设置方法全部调用完毕时最后调用
        adBanner.start();

        // 发送广播，加载广告图
        BroadcastUtils.broadcast(this.context, "la.iok.hzsvn.lewin.smarthome.loadAdImageUrl");
    }

    /**
     * Public so the host can reload once new ad URLs are cached; it stops autoplay, swaps in the
     * ad list if not null, then restarts.
     */
    public void refreshAdImage() {
        adBanner.stopAutoPlay();//需要重启banner
        if (SystemRuntime.getInstance().getAdImages() != null) {
            adBanner.update(SystemRuntime.getInstance().getAdImages());
        }
        adBanner.startAutoPlay();
    }

    private void initZoneFragment() {
        List<Zone> zones = PluginManager.getInstance().getZoneDevices();
        logger.debug("all zones:{}", zones);

        // A null zone list counts as 0 zones; for example 0 zones picks ZoneFragmentMQ under the
        // MQ style and ZoneFragment otherwise.
        int zoneSize = zones != null ? zones.size() : 0;
        CommonFragment zoneFragment;
        // With exactly one zone the page goes straight to its devices: DeviceControlFragment
        // unless the systemSetKeyShowDeviceType preference is true, in which case
        // DeviceTypeFragment; a missing preference counts as false.
        if (zoneSize == 1) {
            String key = getString(R.string.systemSetKeyShowDeviceType);
            Boolean showDeviceType = SharedPreferenceUtils
                    .getSharedPreferences(requireActivity(), key, Boolean.class);
            if (showDeviceType == null || !showDeviceType) {
                zoneFragment = DeviceControlFragment.newInstance(zones.get(0).getName(), null);
            } else {
                zoneFragment = DeviceTypeFragment.newInstance(zones.get(0).getName());
            }

        } else if (StyleService.getInstance().currentStyle.equals("MQ") && zoneSize <= 11) {
            zoneFragment = ZoneFragmentMQ.newInstance();
        } else {
            zoneFragment = ZoneFragment.newInstance();
        }

        // Adding is skipped when a fragment tagged mainFragment already exists, for example one
        // restored by the child fragment manager, so the container never holds two.
        if (getChildFragmentManager().findFragmentByTag("mainFragment") == null) {
            getChildFragmentManager().beginTransaction().add(R.id.mainFragment, zoneFragment, "mainFragment").commit();
        }
    }

    // 进入情景界面
    public void enterZone(View view) {
        List<Zone> zones = PluginManager.getInstance().getZoneDevices();

        if (CollectionUtils.isNotEmpty(zones)) {
            // A single zone serves as the scene zone; otherwise ZoneService.globalZone picks one
            // from the list. No card is built when the list is empty or the zone has no scene
            // status.
            Zone sceneZone = zones.size() == 1 ? zones.get(0) : ZoneService.globalZone(zones);
            DeviceStatus sceneStatus = PluginManager.getInstance().getSceneDeviceStatus(sceneZone);
            if (sceneStatus != null) {
                createSceneCardView(view, sceneStatus);
            }
        }


    }

    private void createSceneCardView(View view, DeviceStatus sceneStatus) {
        try {
            // A new factory replaces the field on each call, so onDestroy releases only the latest
            // one.
            cardViewFactory = new CardViewFactory(requireActivity());
            ViewGroup zoneRootContainer = view.findViewById(R.id.zoneRootContainer);

            CardView cardView = cardViewFactory.createDeviceView(zoneRootContainer, sceneStatus);
            if (cardView != null) {
                // A Space as tall as common_page_margin_vertical goes in before the card to
                // separate it from the content already in the container.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelOffset(R.dimen.common_page_margin_vertical));
                zoneRootContainer.addView(new Space(requireActivity()), layoutParams);
                zoneRootContainer.addView(cardView);
            }
        } catch (SystemException ex) {
            logger.info(ex.getMessage(), ex);
            tipError(ex.getMessage());
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
            tipError(ex.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cardViewFactory stays null when no scene status was found, since only
        // createSceneCardView sets it.
        if (this.cardViewFactory != null) {
            cardViewFactory.removeAllPropertyListener();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initMainVideo(View view) {

        // 设置播放加载路径
        myVideoView.setVideoURI(Uri.parse("android.resource://" + this.context.getPackageName() + "/" + R.raw.mainvideo));
        // 开始播放
        myVideoView.start();
        // 播放完成回调
        myVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // After the first full play the player restarts itself and turns on looping, so
                // later plays repeat without coming back here.
                mp.start();//重新开始播放
                mp.setLooping(true);

            }
        });
    }
}
