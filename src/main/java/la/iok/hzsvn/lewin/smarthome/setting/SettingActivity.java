/*
 * Settings screen that keeps three switches in sync with boolean shared preferences and shows the
 * app version, the current skin name and the saved Wi-Fi SSID. It also opens a Wi-Fi dialog, the
 * message screen and a skin picker. initWidgets wires every control. onCreate creates the
 * WifiOperation that the Wi-Fi dialog receives, and onDestroy destroys it. Picking a skin saves
 * its code and updates the label. Item 0 then restores the default theme; any other item loads a
 * .skin file whose name comes from the RH row of skinMap, and a successful load closes the screen
 * with RESULT_OK.
 */
package la.iok.hzsvn.lewin.smarthome.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.suke.widget.SwitchButton;

import java.util.HashMap;
import java.util.Map;

import la.iok.hzsvn.android.androidutil.ApkUtils;
import la.iok.hzsvn.android.androidutil.SharedPreferenceUtils;
import la.iok.hzsvn.android.androidutil.ToastUtils;
import la.iok.hzsvn.android.common.wifi.WifiOperation;
import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.common.activity.CommonActivity;
import la.iok.hzsvn.lewin.smarthome.common.runtime.StyleService;
import la.iok.hzsvn.lewin.smarthome.common.runtime.SystemRuntime;
import la.iok.hzsvn.lewin.smarthome.information.view.ShowInformationActivity;
import la.iok.hzsvn.lewin.smarthome.login.model.LoginUser;
import la.iok.hzsvn.lewin.smarthome.wifi.SetResultListener;
import la.iok.hzsvn.lewin.smarthome.wifi.WifiInfoStatus;
import la.iok.hzsvn.lewin.smarthome.wifi.WifiSetDialog;
import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;
import la.iok.hzsvn.share.utils.StringUtils;

import skin.support.SkinCompatManager;

/**
 * 系统设置页面
 */
public class SettingActivity extends CommonActivity {

    static Logger logger = LoggerFactory.getLogger(SettingActivity.class);

    /**
     * Each row lists skin file base names in dialog item order; showSelectSkinDialog reads the RH
     * row by the picked index.
     */
    private static Map<String,String[]> skinMap = new HashMap<>();

    static {
        skinMap.put("Lewin",new String[]{"LY","MG","MQ","LR","LB","MB","MA"});
        skinMap.put("RH",new String[]{"RH_LY","RH_MG","RH_MQ","RH_LR","RH_LB","RH_MB","RH_MA"});
    }

    private TextView setWifiTextView;//设置wifi的标签

    private TextView showMessageInfo;//消息页面

    private TextView switchSkinTextView;//自定义皮肤标签

    private TextView versionTextView;

    private WifiOperation wifiOperation;

    @Override
    protected void initWidgets() {
        super.initWidgets();
        setTitle(getString(R.string.systemSet));
        initTopbarWidgets(v -> finish(), null);


        //显示设备类型
        SwitchButton showDeviceTypeButton = findViewById(R.id.showDeviceTypeButton);
        showDeviceTypeButton.setOnCheckedChangeListener((view, isChecked) -> SharedPreferenceUtils.saveSharedPreferences(SettingActivity.this,
                getString(R.string.systemSetKeyShowDeviceType), isChecked));
        Boolean showDeviceType = SharedPreferenceUtils.getSharedPreferences(SettingActivity.this,
                getString(R.string.systemSetKeyShowDeviceType), Boolean.class);
        // A preference that was never saved reads as null and shows as off; the two Bluetooth
        // switches below follow the same rule.
        showDeviceTypeButton.setChecked(showDeviceType != null ? showDeviceType : false);


        //自动打开蓝牙
        SwitchButton autoOpenBluetooth = findViewById(R.id.autoOpenTheBluetoothButton);
        autoOpenBluetooth.setOnCheckedChangeListener((view, isChecked) -> SharedPreferenceUtils.saveSharedPreferences(SettingActivity.this,
                getString(R.string.systemSetKeyAutoOpenBluetooth), isChecked));
        Boolean autoOpenBluetoothBoolean = SharedPreferenceUtils.getSharedPreferences(SettingActivity.this,
                getString(R.string.systemSetKeyAutoOpenBluetooth), Boolean.class);
        autoOpenBluetooth.setChecked(autoOpenBluetoothBoolean != null ? autoOpenBluetoothBoolean : false);

        //自动关闭蓝牙
        SwitchButton autoCloseBluetooth = findViewById(R.id.autoCloseTheBluetoothButton);
        autoCloseBluetooth.setOnCheckedChangeListener((view, isChecked) -> SharedPreferenceUtils.saveSharedPreferences(SettingActivity.this,
                getString(R.string.systemSetKeyAutoCloseBluetooth), isChecked));
        Boolean autoCloseBluetoothBoolean = SharedPreferenceUtils.getSharedPreferences(SettingActivity.this,
                getString(R.string.systemSetKeyAutoCloseBluetooth), Boolean.class);
        autoCloseBluetooth.setChecked(autoCloseBluetoothBoolean != null ? autoCloseBluetoothBoolean : false);


        versionTextView = findViewById(R.id.versionTextView);
        String version = ApkUtils.getVersion(this);
        // versionText is a format string, and its placeholder receives the version from ApkUtils.
        versionTextView.setText(String.format(getString(R.string.versionText), version));

        // 自定义皮肤
        switchSkinTextView = findViewById(R.id.switchSkinTextView);
        switchSkinTextView.setOnClickListener(v -> showSelectSkinDialog());
        switchSkinTextView.setText(StyleService.getInstance().getCurrentSkinName());

        //设置wifi
        setWifiTextView = findViewById(R.id.setWifiTextView);
        setWifiTextView.setOnClickListener(view -> {
            // Captured by the dialog listener so the label can be re-enabled when the dialog
            // closes.
            final View v = view;
            logger.debug("view={},isEnabled={}", view, view.isEnabled());
            if(view.isEnabled()){
                LoginUser user = SystemRuntime.getInstance().getLoginUser();
                // Only a logged-in user account may change Wi-Fi settings. A null user or a
                // non-account login gets the denial toast, and the label stays enabled.
                if(user!=null && user.isUserAccount()){
                    // Disabled while the dialog is shown, so repeat taps fail the isEnabled check
                    // until onDialogDismiss enables it again.
                    view.setEnabled(false);
                    WifiSetDialog.withContext(SettingActivity.this, wifiOperation).showDialog(new SetResultListener() {
                        @Override
                        public void onUpdated(WifiInfoStatus status) {
                            // Updates the label with the new SSID as soon as the dialog reports a
                            // change.
                            refreshWifiInfo(status);
                        }

                        @Override
                        public void onDialogDismiss() {
                            v.setEnabled(true);
                        }
                    });
                }
                else{
                    ToastUtils.toast(this,R.string.wifiInfoModifyDenied);
                }
            }
        });
        // Sets the initial label from the saved wifiStatus preference; if no status is saved, the
        // default text is shown.
        refreshWifiInfo(SharedPreferenceUtils.getSharedPreferences(this,
                "wifiStatus", WifiInfoStatus.class));

        //消息页面
        showMessageInfo = findViewById(R.id.enterMessageInfo);
        showMessageInfo.setOnClickListener(v->{
            Intent intent = new Intent(this, ShowInformationActivity.class);
            startActivity(intent);
        });

    }

    final void refreshWifiInfo(WifiInfoStatus status) {
        // A null status or a blank SSID both fall back to the default string resource.
        if(status!=null && StringUtils.isNotBlank(status.getSsid())){
            setWifiTextView.setText(status.getSsid());
        }
        else{
            setWifiTextView.setText(R.string.systemSetWifiDefault);
        }
    }

    private void showSelectSkinDialog() {
        // Preselects the current skin in the single-choice dialog.
        int checked = StyleService.getInstance().getCurrentSkinIndex();
        final QMUIDialog.CheckableDialogBuilder builder = new QMUIDialog.CheckableDialogBuilder(this)
                .setCheckedIndex(checked)
                .addItems(StyleService.skinNames, (dialog, which) -> {
                    dialog.dismiss();
                    // The code is saved and the label changed before the skin loads, so both keep
                    // the new choice even if loading fails later.
                    StyleService.getInstance().saveCurrentStyle(SettingActivity.this, StyleService.skinCodes[which]);
                    switchSkinTextView.setText(StyleService.skinNames[which]);
                    String skinName;
                    // Item 0 restores the built-in theme and returns without loading a file or
                    // closing the activity.
                    if(which==0){
                        SkinCompatManager.getInstance().restoreDefaultTheme();
                        return;
                    }else if(which==1){
                        // Items 1 to 6 each start from a fallback name and use the RH row entry at
                        // the same index when the row is long enough. For example, which 1 gives
                        // RH_MG and loads RH_MG.skin; MG.skin is used only if that row were
                        // missing or shorter.
                        skinName = "MG";
                        if(skinMap.get("RH")!=null){
                            String[] a = skinMap.get("RH");
                            if(a!=null && a.length>which){
                                skinName = a[which];
                            }
                        }
                    }else if(which==2){
                        skinName = "MQ";
                        if(skinMap.get("RH")!=null){
                            String[] a = skinMap.get("RH");
                            if(a!=null && a.length>which){
                                skinName = a[which];
                            }
                        }
                    }else if(which==3){
                        skinName = "LR";
                        if(skinMap.get("RH")!=null){
                            String[] a = skinMap.get("RH");
                            if(a!=null && a.length>which){
                                skinName = a[which];
                            }
                        }
                    }else if(which==4){
                        skinName = "LB";
                        if(skinMap.get("RH")!=null){
                            String[] a = skinMap.get("RH");
                            if(a!=null && a.length>which){
                                skinName = a[which];
                            }
                        }
                    }else if(which==5){
                        skinName = "MB";
                        if(skinMap.get("RH")!=null){
                            String[] a = skinMap.get("RH");
                            if(a!=null && a.length>which){
                                skinName = a[which];
                            }
                        }
                    }else if(which==6){
                        skinName = "MA";
                        if(skinMap.get("RH")!=null){
                            String[] a = skinMap.get("RH");
                            if(a!=null && a.length>which){
                                skinName = a[which];
                            }
                        }
                    }else{
                        // Any index past 6 falls back to LY.
                        skinName = "LY";
                    }
                    SkinCompatManager.getInstance().loadSkin(skinName+".skin",
                            new SkinCompatManager.SkinLoaderListener() {
                                @Override
                                public void onStart() {
                                    logger.debug("start load skin");
                                }

                                @Override
                                public void onSuccess() {
                                    logger.debug("skin load success");
                                    // runOnUiThread makes setResult and finish run on the main
                                    // thread, whichever thread invokes onSuccess.
                                    runOnUiThread(() -> {
                                        // 返回设置成功的结果
                                        Intent intent = new Intent();
                                        // The caller receives RESULT_OK with an empty userName
                                        // extra, and then this screen closes.
                                        intent.putExtra("userName", "");
                                        setResult(Activity.RESULT_OK, intent);
                                        finish();
                                    });
                                }

                                @Override
                                public void onFailed(String errMsg) {
                                    // A failed load is only logged. The saved code and the label
                                    // set above stay changed, and the screen stays open.
                                    logger.debug("skin load failed:{}",errMsg);
                                }
                            },
                            0); // 皮肤加载策略

                });
        builder.create().show();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Wi-Fi dialog opened from the label's click listener uses this instance, and
        // onDestroy destroys it.
        this.wifiOperation = WifiOperation.withContext(this);
    }

    @Override
    protected void onDestroy() {
        wifiOperation.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
