/*
 * Binds a camera serial number to a home zone and remembers the binding on the device. The screen
 * offers a zone spinner headed by an "unselected" placeholder, followed by the zones from the
 * plugin manager. On the bind button, input is checked in a fixed order: non-empty serial, then a
 * real zone, then serial format. A valid binding is written into two shared-preference maps keyed
 * by serial: one holds the binding text and one holds a default camera password. Each failed check
 * shows its own error message.
 */
package la.iok.hzsvn.lewin.smarthome.ipmonitor.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import la.iok.hzsvn.android.androidutil.SharedPreferenceUtils;
import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.common.activity.CommonActivity;
import la.iok.hzsvn.lewin.smarthome.common.runtime.SystemRuntime;
import la.iok.hzsvn.lewin.smarthome.device.model.Zone;
import la.iok.hzsvn.lewin.smarthome.ipmonitor.model.BindCamera;
import la.iok.hzsvn.lewin.smarthome.ipmonitor.utils.VuidUtils;
import la.iok.hzsvn.lewin.smarthome.plugins.service.PluginManager;
import la.iok.hzsvn.lewin.smarthome.scene.service.ZoneSpinnerAdapter;
import la.iok.hzsvn.share.utils.CollectionUtils;
import la.iok.hzsvn.share.utils.ObjectUtils;

public class BindCameraIntoZoneActivity extends CommonActivity {
    private EditText etVuid;
    private EditText otherName;
    private Spinner spinnerZone;
    private Button btnBind;

    @Override
    protected void initLayout() {
        this.setContentView(R.layout.activity_camera_bind);
    }

    @Override
    protected void initWidgets() {
        etVuid = findViewById(R.id.editTextCameraVuid);
        spinnerZone = findViewById(R.id.bindCameraSpinnerZone);
        btnBind = findViewById(R.id.ok_bind_camera_into_zone);
        otherName = findViewById(R.id.editTextCameraName);

        initTopbarWidgets(v -> finish(), null);

        // The placeholder zone is added first, so the spinner opens on it and the user must pick a
        // zone on purpose.
        ZoneSpinnerAdapter zoneSpinnerAdapter = new ZoneSpinnerAdapter(this);
        spinnerZone.setAdapter(zoneSpinnerAdapter);
        zoneSpinnerAdapter.replaceAll(zoneOptions());

        btnBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty test uses the untrimmed text, so whitespace-only input passes this
                // check and is left to the format check on the trimmed value.
                if(null!=etVuid.getText() && !etVuid.getText().toString().equals("")){
                    String selectedItemDefaultValue=getString(R.string.unselected);
                    Zone zone=(Zone) spinnerZone.getSelectedItem();
                    // The placeholder is recognised only by its name, so any zone whose name
                    // equals the "unselected" string is also rejected.
                    if (null != zone && !ObjectUtils.equals(selectedItemDefaultValue, zone.getName())) {
                        boolean result = VuidUtils.isVuid(etVuid.getText().toString().trim());
                        if (result) {
                            //存数据
                            Map<String, String> stringMap = SharedPreferenceUtils.getSharedPreferences(BindCameraIntoZoneActivity.this, "rememberBindCamera", Map.class);
                            if (stringMap == null) {
                                stringMap = new HashMap<>();
                            }

                            BindCamera bindCamera = new BindCamera();
                            bindCamera.setVuid(etVuid.getText().toString().trim());
                            bindCamera.setVuName(otherName.getText().toString().trim());
                            bindCamera.setZone(zone);
                            bindCamera.setUserInfo(SystemRuntime.getInstance().getLoginUser().getUserInfo());
                            // The stored value is the binding object's string form, carrying the
                            // zone and the login user's info along with the serial and name.
                            String storedText = bindCamera.toString();
                            stringMap.put(bindCamera.getVuid(), storedText);
                            SharedPreferenceUtils.saveSharedPreferences(BindCameraIntoZoneActivity.this, "rememberBindCamera", stringMap);

                            //默认设置了密码
                            Map<String, String> pwdStringMap = SharedPreferenceUtils.getSharedPreferences(BindCameraIntoZoneActivity.this, "rememberCameraPassword", Map.class);
                            if (pwdStringMap == null) {
                                pwdStringMap = new HashMap<>();
                            }
                            pwdStringMap.put(bindCamera.getVuid(), "888888");
                            SharedPreferenceUtils.saveSharedPreferences(BindCameraIntoZoneActivity.this, "rememberCameraPassword", pwdStringMap);

                            new AlertDialog.Builder(BindCameraIntoZoneActivity.this)
                                    .setTitle("设置结果")
                                    .setMessage("摄像头序列号绑定区域成功")
                                    .setPositiveButton("确定", null)
                                    .create().show();
                        } else {
                            tipError(getString(R.string.isNotVuid));
                        }
                    } else {
                        tipError(getString(R.string.selectZone));
                    }
                }else{
                    tipError(getString(R.string.plsInputCameraVuid));
                }
            }
        });
    }

    /**
     * Builds the spinner list: for example, with three plugin zones the list has four entries,
     * with the placeholder at index 0; with none it holds only the placeholder.
     */
    private List<Zone> zoneOptions() {
        List<Zone> zoneList = new ArrayList<>();

        Zone defaultZone = new Zone(getString(R.string.unselected));
        zoneList.add(defaultZone);
        List<Zone> lastOptions = PluginManager.getInstance().getZoneDevices();
        if (CollectionUtils.isNotEmpty(lastOptions)) {
            zoneList.addAll(lastOptions);
        }
        return zoneList;
    }


}
