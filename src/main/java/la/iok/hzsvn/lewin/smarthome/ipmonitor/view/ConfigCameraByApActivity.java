/*
 * Lets the user pick a scanned Wi-Fi network and enter its password and a camera VUID, then opens
 * a P2P session to the camera and pushes that network to it. When the widgets are built, Wi-Fi is
 * switched on and scanned, and the results fill the list adapter. A tap on a list row stores the
 * chosen ScanResult. Pressing the button validates the input, saves the password, registers this
 * activity with BridgeService and starts the session. From then on the bridge callbacks send the
 * Wi-Fi setting and, on a success result, reboot the camera and show a dialog; onDestroy clears
 * the registration and releases the Wi-Fi helper.
 */
package la.iok.hzsvn.lewin.smarthome.ipmonitor.view;

import android.net.wifi.ScanResult;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import la.iok.hzsvn.android.common.wifi.WifiOperation;
import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.common.activity.CommonActivity;
import la.iok.hzsvn.lewin.smarthome.ipmonitor.adapter.WifiListAdapter;
import la.iok.hzsvn.lewin.smarthome.ipmonitor.service.BridgeService;
import la.iok.hzsvn.lewin.smarthome.ipmonitor.utils.VuidUtils;
import la.iok.hzsvn.share.utils.StringUtils;

import vstc2.nativecaller.NativeCaller;

/**
 * 摄像头AP模式配网: 手机连着摄像头的热点, 选择扫描到的家里wifi并输入密码, 经P2P连接发给摄像头
 */
public class ConfigCameraByApActivity extends CommonActivity implements BridgeService.UserInterface {
    private WifiOperation wifiOperation;
    private WifiListAdapter wifiListAdapter;
    /**
     * Set only by a tap on a list row. The button refuses to start while this is null, so the
     * later callback can read its SSID.
     */
    private ScanResult selectedWifi;
    /**
     * Copied at the moment the button passes validation, because it is sent later from a callback,
     * by which time the text field may have changed.
     */
    private String wifiPassword;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_config_camera_by_ap);
    }

    @Override
    protected void initWidgets() {
        initTopbarWidgets(v -> finish(), null);
        setTitle("AP配网");
        TextView selected = findViewById(R.id.selectedWifi);
        EditText password = findViewById(R.id.editTextWifiPassword);
        EditText vuid = findViewById(R.id.inputCameraVuid);
        ListView listView = findViewById(R.id.wifiListView);
        wifiListAdapter = new WifiListAdapter(this);
        listView.setAdapter(wifiListAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            selectedWifi = wifiListAdapter.getItem(position);
            selected.setText(selectedWifi.SSID);
        });
        // The checks run in a fixed order and only the first failure is shown: the network, then a
        // blank password, then the VUID format. CameraTest expects exactly this sequence of tips.
        findViewById(R.id.buttonConfigByAp).setOnClickListener(v -> {
            if (selectedWifi == null) {
                tipError(getString(R.string.selectSsid));
            } else if (StringUtils.isBlank(password.getText().toString())) {
                tipError(getString(R.string.input_wifi_password));
            } else if (!VuidUtils.isVuid(vuid.getText().toString().trim())) {
                tipError(getString(R.string.isNotVuid));
            } else {
                // The password is kept untrimmed, while the VUID is trimmed both before the format
                // check and before the session starts.
                wifiPassword = password.getText().toString();
                // Registration happens before the session starts so that the callbacks reach this
                // activity.
                BridgeService.setUserInterface(this);
                // 出厂用户admin/888888
                NativeCaller.StartVUID("0", "888888", 1, "", "", 1, vuid.getText().toString().trim(), 0);
            }
        });
        wifiOperation = WifiOperation.withContext(this);
        // Scanning starts only once Wi-Fi is reported open, and the scan results replace the
        // adapter's whole content.
        wifiOperation.open(isOpen -> {
            if (isOpen) {
                wifiOperation.startScan(wifiListAdapter::replaceAll);
            } else {
                tipError(R.string.wifiOpenFailed);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // CameraTest expects no success dialog from this screen once it has finished, even when
        // another screen later connects to a camera.
        BridgeService.setUserInterface(null);
        wifiOperation.destroy();
        super.onDestroy();
    }

    /**
     * 连上摄像头后把选中的wifi和密码发给它
     */
    @Override
    public void callBackPPPPMsgNotifyData(String did, int type, int param) {
        // Any other type and param pair is ignored. Only this notification sends the chosen SSID
        // and the stored password, addressed to the camera id it carries.
        if (type == 0 && param == 2) {
            NativeCaller.PPPPWifiSetting(did, selectedWifi.SSID, wifiPassword);
        }
    }

    /**
     * 设置成功后重启摄像头, 它就连上家里的wifi
     */
    @Override
    public void callBackSetSystemParamsResult(String did, int paramType, int result) {
        // The dialog and the tip touch views, so the work is posted to the UI thread.
        runOnUiThread(() -> {
            // Any result other than 1 shows the failure tip and leaves the camera without a
            // reboot.
            if (result == 1) {
                NativeCaller.PPPPRebootDevice(did);
                new AlertDialog.Builder(this)
                        .setTitle("配置结果")
                        .setMessage(R.string.cameraConfiguredNetworkSuccess)
                        .setPositiveButton("确定", null)
                        .create().show();
            } else {
                tipError("设置失败");
            }
        });
    }

    @Override
    public void callBackUserParams(String did, String user1, String pwd1, String user2, String pwd2, String user3, String pwd3) {
    }
}
