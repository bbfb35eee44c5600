/*
 * Changes the admin password of the camera whose id is in SystemValue.deviceId, sending requests
 * through NativeCaller and receiving replies through BridgeService's UserInterface callbacks. On
 * start it shows a spinner, registers itself and requests the system params. The user-params
 * callback stores all three name/password pairs and posts PARAMS, which sets successFlag and
 * closes the spinner. Pressing OK resends every pair unchanged except adminPwd, which comes from
 * the edit box. The set-result callback posts its result as the handler message: 1 triggers
 * PPPPRebootDevice, a broadcast, saving the password and opening MainActivity, while 0 shows a
 * failure toast.
 */
package la.iok.hzsvn.lewin.smarthome.ipmonitor.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import la.iok.hzsvn.android.androidutil.SharedPreferenceUtils;
import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.common.activity.CommonActivity;
import la.iok.hzsvn.lewin.smarthome.ipmonitor.service.BridgeService;
import la.iok.hzsvn.lewin.smarthome.ipmonitor.utils.SystemValue;
import la.iok.hzsvn.lewin.smarthome.main.view.MainActivity;
import la.iok.hzsvn.share.utils.StringUtils;

import vstc2.nativecaller.NativeCaller;

public class ModifyCameraPasswordActivity extends CommonActivity implements BridgeService.UserInterface {
    private TextView tvCameraVuid;
    private EditText editCameraPwd;
    private Button btnOk;
    private String cameraName;

    private String strDID;
    private ProgressDialog progressDialog;

    /**
     * Becomes true only when the PARAMS message is handled. Until then setUser sends nothing.
     */
    private boolean successFlag = false;
    private int CAMERAPARAM = -1;
    /**
     * Milliseconds the spinner waits for the params before runnable may dismiss it.
     */
    private final int TIMEOUT = 3000;
    /**
     * FAILED and SUCCESS match result codes that the set-result callback passes straight into the
     * handler. PARAMS is posted by the user-params callbacks, so a result of 3 would also be
     * handled as PARAMS.
     */
    private final int FAILED = 0;
    private final int SUCCESS = 1;
    private final int PARAMS = 3;
    /**
     * Current credentials of the three camera users, filled by callBackUserParams. All six are
     * sent back in PPPPUserSetting, so empty strings go out for any pair not yet loaded.
     */
    private String operatorName = "";
    private String operatorPwd = "";
    private String visitorName = "";
    private String visitorPwd = "";
    private String adminName = "";
    private String adminPwd = "";

    public void showToast(int resId) {
        Toast.makeText(this, getResources().getString(resId), Toast.LENGTH_LONG).show();
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_camera_modify_psw);
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();

        // Opens MainActivity and calls StopPPPP for SystemValue.deviceId, but does not finish this
        // activity.
        initTopbarWidgets(v -> {startActivity(new Intent(ModifyCameraPasswordActivity.this, MainActivity.class));
            NativeCaller.StopPPPP(SystemValue.deviceId); }, null);

        //获取摄像头参数，3秒内未成功则关闭进度框
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在获取摄像头信息");
        progressDialog.show();
        // If the params have not arrived after TIMEOUT, runnable dismisses the spinner. The screen
        // stays usable, but setUser keeps refusing.
        mHandler.postDelayed(runnable, TIMEOUT);



        tvCameraVuid = (TextView) findViewById(R.id.textCameraVuid);
        editCameraPwd = (EditText) findViewById(R.id.editCameraNewPsw);
        btnOk = (Button) findViewById(R.id.ok_modify_camera_psw);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUser();
            }
        });

        strDID = SystemValue.deviceId;
        // The label shows deviceVUId when it is not blank and the device id otherwise.
        if (StringUtils.isNotBlank(SystemValue.deviceVUId)) {
            tvCameraVuid.setText(SystemValue.deviceVUId);
        } else {
            tvCameraVuid.setText(strDID);
        }
        // Registers this activity before the request is sent, so the params reply can come back
        // through callBackUserParams.
        BridgeService.setUserInterface(this);
        NativeCaller.PPPPGetSystemParams(strDID, 4);
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the back key leaves this activity running underneath
        // MainActivity.
        startActivity(new Intent(ModifyCameraPasswordActivity.this, MainActivity.class));
        NativeCaller.StopPPPP(SystemValue.deviceId);
    }

    /*设置超级用户*/
    private void setUser() {
        // There are three outcomes: params loaded with a non-blank password sends the change; a
        // blank password shows the empty-password toast; otherwise a failure toast appears. For
        // example, typing "abc" before PARAMS arrives gives the failure toast.
        if (successFlag && StringUtils.isNotBlank(editCameraPwd.getText().toString().trim())) {
            adminPwd = editCameraPwd.getText().toString().trim();
            Log.d("info","adminName:" + adminName);
            NativeCaller.PPPPUserSetting(strDID, visitorName, visitorPwd, operatorName, operatorPwd, adminName, adminPwd);
        }
        else if (StringUtils.isBlank(editCameraPwd.getText().toString().trim())){
            showToast("密码不可为空");
        }
        else {
            showToast("设置失败");
        }
    }

    /**
     * Created on the main thread as a field initializer, so the callbacks' messages run their UI
     * work on that thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    showToast("设置成功");
                    //重启设备
                    NativeCaller.PPPPRebootDevice(strDID);
                    Log.d("info", "user:" + adminName);

                    // The broadcast is limited to this app's package and carries the new admin
                    // credentials, with strDID as both the new and the old id. It is sent 3000 ms
                    // after the PPPPRebootDevice call.
                    Intent intent = new Intent("object.ipcam.client.camerainforeceiver");
                    intent.setPackage(getPackageName());
                    intent.putExtra("camera_name", cameraName);
                    intent.putExtra("cameraid", strDID);
                    intent.putExtra("camera_user", adminName);
                    intent.putExtra("camera_pwd", adminPwd);
                    intent.putExtra("camera_old_id", strDID);
                    intent.putExtra("camera_option", 3);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendBroadcast(intent);
                        }
                    }, 3000);
                    //保存客户密码
                    Map<String, String> mapPassword = SharedPreferenceUtils.getSharedPreferences(ModifyCameraPasswordActivity.this, "rememberCameraPassword", Map.class);
                    if (mapPassword == null) {
                        mapPassword = new HashMap<>();
                    }
                    // Uses the same key choice as the label: deviceVUId when not blank, else
                    // strDID.
                    if (StringUtils.isNotBlank(SystemValue.deviceVUId)) {
                        mapPassword.put(SystemValue.deviceVUId, adminPwd);
                    } else {
                        mapPassword.put(strDID, adminPwd);
                    }
                    SharedPreferenceUtils.saveSharedPreferences(ModifyCameraPasswordActivity.this, "rememberCameraPassword", mapPassword);

                    startActivity(new Intent(ModifyCameraPasswordActivity.this, MainActivity.class));
                    break;
                case FAILED:
                    showToast("设置失败");
                    break;
                case PARAMS:
                    // Lets setUser proceed and closes the spinner if it is still showing.
                    successFlag = true;
                    if (progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }
                    break;

            }
        }
    };
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Acts only while no params have arrived.
            if (!successFlag) {
                successFlag = false;
                progressDialog.dismiss();
            }
        }
    };
    private Runnable settingRunnable = new Runnable() {
        @Override
        public void run() {
            if (!successFlag) {
                showToast("设置失败");
            }
        }
    };

    /**
     * 用户参数回调
     */
    public void CallBack_UserParams(String did, String user1, String pwd1,
                                    String operatorName, String operatorPwd, String adminName,
                                    String adminPwd) {
        Log.d("info", " did:" + did + " user1:" + user1
                + " user2:" + operatorName + " user3:" + adminName);
        // Only the admin pair is updated here; the visitor and operator fields keep their previous
        // values.
        this.adminName = adminName;
        this.adminPwd = adminPwd;
        mHandler.sendEmptyMessage(PARAMS);
    }

    /**
     * 系统参数设置回调
     */
    public void CallBack_SetSystemParamsResult(String did, int paramType,
                                               int result) {
        Log.d("info","result:" + result + " paramType:" + paramType);
        // The result becomes the message code directly: 1 maps to SUCCESS, 0 to FAILED, and other
        // values other than 3 match no case.
        mHandler.sendEmptyMessage(result);
    }

    /**
     * 消息通知回调
     */
    public void setPPPPMsgNotifyData(String did, int msgType, int param) {
        // Only notifications for this camera's id are considered; msgType 0 stores param in
        // CAMERAPARAM.
        if (strDID.equals(did)) {
            switch (msgType) {
                case 0:
                    CAMERAPARAM = param;
                default:
                    break;
            }
        }
    }

    @Override
    public void callBackUserParams(String did, String user1, String pwd1, String user2, String pwd2, String user3, String pwd3) {
        Log.e("用户信息", " did:" + did + " user1:" + user1
                + " user2:" + user2 + " user3:" + user3);
        // user1 maps to visitor, user2 to operator and user3 to admin, the same order
        // PPPPUserSetting receives them in setUser.
        this.adminName = user3;
        this.adminPwd = pwd3;

        this.visitorName = user1;
        this.visitorPwd = pwd1;
        this.operatorName = user2;
        this.operatorPwd = pwd2;

        mHandler.sendEmptyMessage(PARAMS);
    }
    @Override
    public void callBackSetSystemParamsResult(String did, int paramType, int result) {
        // did and paramType are not checked, so any set-result reply drives the handler.
        mHandler.sendEmptyMessage(result);
    }
    @Override
    public void callBackPPPPMsgNotifyData(String did, int type, int param) {
    }
}
