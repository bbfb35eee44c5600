package la.iok.hzsvn.lewin.smarthome.ipmonitor.view;

import android.net.wifi.ScanResult;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import la.iok.hzsvn.android.common.wifi.WifiOperation;
import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.common.activity.CommonActivity;
import la.iok.hzsvn.lewin.smarthome.ipmonitor.adapter.WifiListAdapter;
import la.iok.hzsvn.share.utils.StringUtils;

/**
 * 摄像头AP模式配网: 列出扫描到的wifi, 选择家里的wifi并输入密码
 */
public class ConfigCameraByApActivity extends CommonActivity {
    private WifiOperation wifiOperation;
    private WifiListAdapter wifiListAdapter;
    private ScanResult selectedWifi;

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
        ListView listView = findViewById(R.id.wifiListView);
        wifiListAdapter = new WifiListAdapter(this);
        listView.setAdapter(wifiListAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            selectedWifi = wifiListAdapter.getItem(position);
            selected.setText(selectedWifi.SSID);
        });
        findViewById(R.id.buttonConfigByAp).setOnClickListener(v -> {
            if (selectedWifi == null) {
                tipError(getString(R.string.selectSsid));
            } else if (StringUtils.isBlank(password.getText().toString())) {
                tipError(getString(R.string.input_wifi_password));
            } else {
                tipSuccess(selectedWifi.SSID);
            }
        });
        wifiOperation = WifiOperation.withContext(this);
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
        wifiOperation.destroy();
        super.onDestroy();
    }
}
