/*
 * Lets the user rename a camera that is already bound, showing its current name and zone from the
 * CameraInfo passed in the launching intent. On confirm it rebuilds that camera's entry in the
 * "rememberBindCamera" preference map as a BindCamera. The BindCamera holds the new trimmed name,
 * the zone found by name in PluginManager's zone list, and the logged-in user's info, and is
 * stored as its toString() text keyed by vUid. The camera's entry in the "rememberCameraPassword"
 * map is then written back with the value it already held.
 */
package la.iok.hzsvn.lewin.smarthome.ipmonitor.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import la.iok.hzsvn.android.androidutil.SharedPreferenceUtils;
import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.common.activity.CommonActivity;
import la.iok.hzsvn.lewin.smarthome.common.runtime.SystemRuntime;
import la.iok.hzsvn.lewin.smarthome.device.model.Zone;
import la.iok.hzsvn.lewin.smarthome.ipmonitor.model.BindCamera;
import la.iok.hzsvn.lewin.smarthome.ipmonitor.model.CameraInfo;
import la.iok.hzsvn.lewin.smarthome.plugins.service.PluginManager;

public class ModifyCameraNameActivity extends CommonActivity {
    private TextView NoChangeName;
    private EditText ChangeName;
    private Button btnEnsureName;
    private CameraInfo cameraInfo;
    private TextView tvZoneName;
    private Zone cameraZone;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_camera_change_name);
    }

    @Override
    protected void initWidgets() {
        tvZoneName = findViewById(R.id.tvZoneCameraName);
        NoChangeName = findViewById(R.id.tvLastCameraName);
        ChangeName = findViewById(R.id.editNextCameraName);
        btnEnsureName = findViewById(R.id.ok_modify_camera_name);

        // The outer bundle and the serializable inside it share the key "CAMERA_NAME". The bundle
        // is used without a null check, so the launching intent must carry it.
        Bundle bundle = getIntent().getBundleExtra("CAMERA_NAME");
        cameraInfo = (CameraInfo) bundle.getSerializable("CAMERA_NAME");
        if (cameraInfo != null) {
            NoChangeName.setText(cameraInfo.getCameraName());
            tvZoneName.setText(cameraInfo.getZoneName());
        }

        // The top-bar back action only finishes. Unlike onBackPressed, it sets no result.
        initTopbarWidgets(v -> finish(), null);

        btnEnsureName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map is keyed by camera vUid and is null when nothing was saved yet. An empty
                // map then stands in, so the loop below finds no key and nothing is written or
                // shown.
                Map<String, String> mapBindDevice = SharedPreferenceUtils.getSharedPreferences(ModifyCameraNameActivity.this, "rememberBindCamera", Map.class);
                if (mapBindDevice == null) {
                    mapBindDevice = new HashMap<>();
                }

                Set<String> keySets = mapBindDevice.keySet();
                // Only a camera whose vUid is already a key gets updated. A camera absent from the
                // map is never added and no dialog appears.
                for(String key : keySets) {
                    if (key.equals(cameraInfo.getvUid())) {
                        // 保存绑定设备
                        BindCamera bindCamera = new BindCamera();

                        // A new empty Zone is kept when no zone device's name equals the camera's
                        // zone name. Otherwise the first name match is used.
                        cameraZone = new Zone();
                        List<Zone> zones = PluginManager.getInstance().getZoneDevices();
                        for (Zone zone : zones) {
                            if (zone.getName().equals(cameraInfo.getZoneName())) {
                                cameraZone = zone;
                                break;
                            }
                        }

                        bindCamera.setVuid(cameraInfo.getvUid());
                        bindCamera.setVuName(ChangeName.getText().toString().trim());
                        bindCamera.setZone(cameraZone);
                        bindCamera.setUserInfo(SystemRuntime.getInstance().getLoginUser().getUserInfo());
                        // The stored value is the text from BindCamera.toString(), not the object
                        // itself.
                        String storedText = bindCamera.toString();
                        mapBindDevice.put(bindCamera.getVuid(), storedText);
                        SharedPreferenceUtils.saveSharedPreferences(ModifyCameraNameActivity.this,
                                "rememberBindCamera", mapBindDevice);

                        // 保存密码
                        Map<String, String> mapPassword = SharedPreferenceUtils.getSharedPreferences
                                (ModifyCameraNameActivity.this, "rememberCameraPassword", Map.class);
                        if (mapPassword == null) {
                            mapPassword = new HashMap<>();
                        }
                        // The existing password for this vUid is read and put back unchanged. If
                        // there was none, null is stored under the key.
                        String passwd = mapPassword.get(cameraInfo.getvUid());
                        mapPassword.put(cameraInfo.getvUid(), passwd);
                        SharedPreferenceUtils.saveSharedPreferences(ModifyCameraNameActivity.this,
                                "rememberCameraPassword", mapPassword);

                        // The dialog appears only after both maps are saved, and the activity
                        // stays open.
                        new AlertDialog.Builder(ModifyCameraNameActivity.this).setTitle("设置结果").setMessage
                                ("更改成功").setPositiveButton("确定", null).create().show();
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is reported whether or not a rename was saved.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
