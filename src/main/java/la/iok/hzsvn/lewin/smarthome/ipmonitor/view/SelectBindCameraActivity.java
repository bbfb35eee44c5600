/*
 * Lists the cameras the logged-in user bound in one zone and connects to a chosen one. The adapter
 * is given the handler and posts messages to it. A message with what 2 reloads the list; any other
 * what connects to the VUID in obj, labelled playback for 3 and preview otherwise. The list is
 * rebuilt from SharedPreferences on every resume. Connecting stores the VUID in SystemValue, picks
 * the remembered password and starts a P2P session. This screen registers with BridgeService, so
 * connection notices update the status line.
 */
package la.iok.hzsvn.lewin.smarthome.ipmonitor.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import la.iok.hzsvn.android.androidutil.SharedPreferenceUtils;
import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.common.activity.CommonActivity;
import la.iok.hzsvn.lewin.smarthome.common.runtime.SystemRuntime;
import la.iok.hzsvn.lewin.smarthome.ipmonitor.adapter.CameraAdapter;
import la.iok.hzsvn.lewin.smarthome.ipmonitor.model.BindCamera;
import la.iok.hzsvn.lewin.smarthome.ipmonitor.service.BridgeService;
import la.iok.hzsvn.lewin.smarthome.ipmonitor.utils.SystemValue;

import vstc2.nativecaller.NativeCaller;

/**
 * 选择区域内绑定的摄像头: 点击选中并连接, 长按菜单可解绑、改名或回放
 */
public class SelectBindCameraActivity extends CommonActivity implements BridgeService.IpcamClientInterface {
    private String zoneName;
    private CameraAdapter cameraAdapter;
    private TextView cameraStatus;

    /**
     * Bound to the main looper, so refresh and connect touch views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String vuid = (String) msg.obj;
            if (msg.what == 2) {
                refresh();
            } else {
                // E.g. what 3 with obj VSTC123456ABCDE shows "回放 VSTC123456ABCDE: 连接中" and then
                // connects.
                connect(vuid, msg.what == 3 ? "回放" : "预览");
            }
        }
    };

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_select_bind_camera);
    }

    @Override
    protected void initWidgets() {
        // Read from the intent. refresh calls equals on it, so it must not be null.
        zoneName = getIntent().getStringExtra("zoneName");
        initTopbarWidgets(v -> finish(), null);
        setTitle(zoneName);
        cameraStatus = findViewById(R.id.cameraStatus);
        cameraAdapter = new CameraAdapter(this, handler);
        GridView gridView = findViewById(R.id.cameraGridView);
        gridView.setAdapter(cameraAdapter);
        // Registered once here; from then on, connection notices arrive in BSMsgNotifyData.
        BridgeService.setIpcamClientInterface(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so the grid matches what is stored whenever the screen comes
        // back to the front.
        refresh();
    }

    /**
     * 登录用户在本区域绑定的摄像头
     */
    private void refresh() {
        List<BindCamera> cameras = new ArrayList<>();
        Map<String, String> stored = SharedPreferenceUtils.getSharedPreferences(this, "rememberBindCamera", Map.class);
        String username = SystemRuntime.getInstance().getLoginUser().getUserInfo().getUsername();
        // Missing preferences give an empty list rather than an error.
        if (stored != null) {
            for (Map.Entry<String, String> entry : stored.entrySet()) {
                BindCamera camera = BindCamera.parse(entry.getKey(), entry.getValue());
                // Keeps only cameras in this zone that belong to the current user; a camera whose
                // zone name is null gives false here and is skipped.
                if (zoneName.equals(camera.getZone().getName()) && username.equals(camera.getUserInfo().getUsername())) {
                    cameras.add(camera);
                }
            }
        }
        // Replaces the whole list rather than appending, so bindings that were removed disappear.
        cameraAdapter.replaceAll(cameras);
    }

    /**
     * 选中摄像头并用记住的密码连接
     */
    private void connect(String vuid, String mode) {
        // Both shared fields get the same VUID before the session starts, so code reading
        // SystemValue sees this camera.
        SystemValue.deviceId = vuid;
        SystemValue.deviceVUId = vuid;
        Map<String, String> passwords = SharedPreferenceUtils.getSharedPreferences(this, "rememberCameraPassword", Map.class);
        // Falls back to the factory default when the map is missing or has no entry for this VUID.
        String password = passwords == null || passwords.get(vuid) == null ? "888888" : passwords.get(vuid);
        cameraStatus.setText(String.format("%s %s: 连接中", mode, vuid));
        // The same call the AP setup screen makes, but with the stored password in place of the
        // default.
        NativeCaller.StartVUID("0", password, 1, "", "", 1, vuid, 0);
    }

    @Override
    public void BSMsgNotifyData(String did, int type, int param) {
        // Only type 0 updates the status. param 2 reads as connected and any other value as failed
        // with its code; e.g. param 5 gives "连接失败(5)".
        if (type == 0) {
            runOnUiThread(() -> cameraStatus.setText(String.format("%s: %s", did, param == 2 ? "已连接" : "连接失败(" + param + ")")));
        }
    }

    @Override
    public void callBackUserParams(String did, String user1, String pwd1, String user2, String pwd2, String user3, String pwd3) {
    }

    @Override
    public void CameraStatus(String did, int status) {
    }

    @Override
    public void BSSnapshotNotify(String did, byte[] bImage, int len) {
    }
}
