/*
 * Configures a camera's Wi-Fi by sound wave and watches for the camera to report that it got
 * online. Start plays an audio tone encoding the router BSSID, a fixed user name and the typed
 * Wi-Fi password. It then launches a background loop that, once per second, tries a native
 * connection to the serial typed on screen, and starts a 120-second countdown. Native message
 * callbacks are passed to a handler on the UI thread, which shows success once and stops the
 * connection. Stop, the end of the countdown or a result code all tear down the loop, the sound
 * and the native session through shared fields.
 */
package la.iok.hzsvn.lewin.smarthome.ipmonitor.view;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mediatek.demo.smartconnection.JniLoader;

import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.common.activity.CommonActivity;
import la.iok.hzsvn.lewin.smarthome.ipmonitor.service.BridgeService;
import la.iok.hzsvn.lewin.smarthome.ipmonitor.utils.VuidUtils;

import voice2.encoder.DataEncoder;
import voice2.encoder.VoicePlayer;

import vstc2.nativecaller.NativeCaller;

public class ConfigCameraActivity extends CommonActivity implements BridgeService.IpcamClientInterface {
    private Button btnStartConfig;
    private Button btnStopConfig;
    private TextView tvCountDown;
    private TextView tvWifiName;
    private EditText etWifiPsw;
    private VoicePlayer newplayer = new VoicePlayer();
    /**
     * Filled from the connected Wi-Fi, or left empty when no BSSID is known, so the encoded tone
     * then carries no router address.
     */
    private String currentBssid = "";
    private EditText edInoutCameraVuid;
    /**
     * Shared between the polling loop, which writes it each second, and the stop paths, which use
     * it to end the native session.
     */
    private String strDID = null;
    /**
     * Set when the success dialog is shown and cleared on each start, so repeated success messages
     * in one attempt open only one dialog.
     */
    private boolean againDisplay = false;
    /**
     * Loop flag for the polling thread; every stop path clears it, and the loop exits after its
     * current one-second pass.
     */
    private boolean startVuIdStatusThreadStartAndEnd = true;

    @Override
    protected void initLayout() {
        this.setContentView(R.layout.activity_camera_config);
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        initTopbarWidgets(v -> {finish();}, null);

        tvCountDown = findViewById(R.id.timeAndMessage);
        tvWifiName = findViewById(R.id.textWifiSSID);
        etWifiPsw = findViewById(R.id.editTextWifiPassword);
        btnStartConfig = findViewById(R.id.start_sound_wave_config_camera);
        btnStopConfig = findViewById(R.id.stop_sound_wave_config_camera);
        edInoutCameraVuid = findViewById(R.id.inputCameraVuid);


        btnStartConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 默认用户名和密码:admin/888888
                startNewSound("admin", currentBssid.replace(":", ""), etWifiPsw.getText().toString());

                againDisplay = false;
                startVuIdStatusThreadStartAndEnd = true;
                StartVuIdStatusThread thread = new StartVuIdStatusThread();
                new Thread(thread).start();
                timerStart();

            }
        });
        btnStopConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startVuIdStatusThreadStartAndEnd = false;
                timerCancel();
                stopNewSound();
                if (null != strDID) {
                    NativeCaller.StopPPPP(strDID);
                }

            }
        });

        // The native libraries, Wi-Fi details and callback registration are all set up before the
        // user can press start.
        initializeLibs();
        getWifiInformation();
        BridgeService.setIpcamClientInterface(this);
        NativeCaller.Init();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the callback so native messages are no longer sent to a destroyed screen.
        BridgeService.setIpcamClientInterface(null);
        super.onDestroy();
    }


    /**
     * 初始化局域网搜索。
     */
    private void startPlay() {
        Intent intent = new Intent();
        intent.setClass(ConfigCameraActivity.this, BridgeService.class);
        startService(intent);

        new Thread(new Runnable() {
            public void run() {
                try {
                    NativeCaller.PPPPInitialOther("ADCBBFAOPPJAHGJGBBGLFLAGDBJJHNJGGMBFBKHIBBNKOKLDHOBHCBOEHOKJJJKJBPMFLGCPPJMJAPDOIPNL");
                    Thread.sleep(3000);
                    Log.e("vst", "path" + getApplicationContext().getFilesDir().getAbsolutePath());
                    NativeCaller.SetAPPDataPath(getApplicationContext().getFilesDir().getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();


    }

    @Override
    public void callBackUserParams(String did, String user1, String pwd1, String user2, String pwd2, String user3, String pwd3) {

    }

    @Override
    public void CameraStatus(String did, int status) {
    }

    @Override
    public void BSSnapshotNotify(String did, byte[] bImage, int len) {
        Log.i("ip", "BSSnapshotNotify---len" + len);
    }

    /**
     * The message code is put in what, but the handler switches only on the results value taken
     * from param.
     */
    @Override
    public void BSMsgNotifyData(String did, int type, int param) {
        Log.e("BSMsgNotifyData", String.format("did=%s, type=%s, param=%s", did, type, param));

        Bundle bd = new Bundle();
        Message msg = CameraConnectNetworkResultHandler.obtainMessage();
        msg.what = type;

        bd.putInt("results", param);
        msg.setData(bd);
        CameraConnectNetworkResultHandler.sendMessage(msg);
    }

    /**
     * 回调来的结果通过Handler更新到视图界面
     */
    private static final String configureNetworkResults = "results";
    /**
     * Created on the thread that builds the activity, so its handleMessage runs there and can
     * touch views and show dialogs.
     */
    private Handler CameraConnectNetworkResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bd = msg.getData();
            int results = bd.getInt(configureNetworkResults); // 获取数据
            switch (results) {
                // The result value 2 is the case that shows the configured-successfully dialog,
                // and the polling loop ends then too.
                case 2:
                    if (!againDisplay) {
                        againDisplay = true;
                        startVuIdStatusThreadStartAndEnd = false;
                        NativeCaller.StopPPPP(strDID);
                        String code = getString(R.string.cameraConfiguredNetworkSuccess);
                        showDialog(ConfigCameraActivity.this, code);
                    }
                    break;
                // Results 3, 4, 6 and 7 only close the native session, the loop keeps polling, and
                // any other value is ignored.
                case 3:
                    NativeCaller.StopPPPP(strDID);
                    break;
                case 4:
                    NativeCaller.StopPPPP(strDID);
                    break;
                case 6:
                    NativeCaller.StopPPPP(strDID);
                    break;
                case 7:
                    NativeCaller.StopPPPP(strDID);
                    break;
            }

        }
    };

    class StartVuIdStatusThread implements Runnable {

        @Override
        public void run() {
            // Each pass rereads the serial field, so edits take effect within a second, and the
            // native connection is started only once the text is a valid serial.
            while (startVuIdStatusThreadStartAndEnd) {
                try {
                    Thread.sleep(1000);
                    strDID = edInoutCameraVuid.getText().toString();
                    if (VuidUtils.isVuid(strDID)) {
                        NativeCaller.StartVUID("0","888888", 1, "", "", 1, strDID, 0);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }


    //倒计时的方法
    private CountDownTimer Timer = new CountDownTimer(120000, 1000) {
        //设置总时间和计时间隔
        @Override
        public void onTick(long millisUntilFinished) {
            tvCountDown.setText(formatTime(millisUntilFinished));
        }

        @Override
        public void onFinish() {
            // On expiry it does the same teardown as the stop button and also resets the label
            // text.
            timerCancel();
            tvCountDown.setText("Wifi信息");
            startVuIdStatusThreadStartAndEnd = false;
            stopNewSound();
            if (null != strDID) {
                NativeCaller.StopPPPP(strDID);
            }
        }
    };

    public String formatTime(long millisUntilFinished) {
        // The cast applies to the milliseconds before the division; for example 119500 ms gives
        // 119, and 120000 fits an int without overflow.
        int totalTime = (int) millisUntilFinished / 1000;
        return String.valueOf(totalTime);
    }

    public void timerCancel() {
        Timer.cancel();
    }

    public void timerStart() {
        Timer.start();
    }


    private void initializeLibs() {
        JniLoader.loadLibs(this);
        JniLoader jniLoader = new JniLoader();
        int majorVersion = jniLoader.GetProtoVersion();
        int minorVersion = jniLoader.GetLibVersion();
        String version = String.format("v%d.%d", majorVersion, minorVersion);
        Log.d("SmartConnection", version);
    }


    //获取WIFI信息
    private void getWifiInformation() {
        String SSID = "";
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo wifiinfo = wifiManager.getConnectionInfo();
        // getBSSID can return null when there is no connection, so it is replaced with an empty
        // string before use.
        currentBssid = wifiinfo.getBSSID();
        if (currentBssid == null) {
            currentBssid = "";
        }
        Log.e("SmartConnection", "start info=" + wifiinfo.getSSID());
        if (!wifiinfo.getSSID().isEmpty()) {
            SSID = wifiinfo.getSSID();
            // Drops the first and last characters, taking the quotes Android puts around the SSID,
            // for example "Home" in quotes becomes Home; an SSID shorter than two characters would
            // make substring throw.
            String ssidName = SSID.substring(1, SSID.length() - 1);
            tvWifiName.setText(ssidName);
        }
    }


    private void startNewSound(String userName, String bssid, String password) {
        Log.d("voice_camera_config", "2 send sound：mac=" + bssid + ", userid=" + userName);
        // Nineteen carrier frequencies spaced 150 Hz apart: index 0 is 6500 Hz and index 18 is
        // 6500 + 18 × 150 = 9200 Hz.
        int[] freqs = new int[19];
        for (int i = 0; i < 19; i++) {
            freqs[i] = 6500 + i * 150;
        }
        try {
            newplayer.setFreqs(freqs);
            String newbssid = bssid.replace(":", "");
            // Payload is the bare BSSID followed by the user name, for example twelve hex digits
            // followed by admin; the Wi-Fi password is encoded alongside it.
            String bssid_user = newbssid + userName;
            Log.d("voice_camera_config", "2 send sound：sendStr=" + bssid_user);
            byte[] generatedWaveData = DataEncoder.encodeSSIDWiFi(bssid_user, password);
            int volume = 60;
            newplayer.play(generatedWaveData, volume, 1000);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("voice_camera_config", "2 send sound：e=" + e);
        }
    }


    private void showDialog(Context context, String alertMsg) {
        new AlertDialog.Builder(context)
                .setTitle("配置结果")
                .setMessage(alertMsg)
                .setPositiveButton("确定", null)
                .create().show();
    }

    private void stopNewSound() {
        // The player field is created with the activity, so this check only guards against it
        // being cleared.
        if (null != newplayer) {
            newplayer.stop();
        }
    }

    static {
        // Runs once when the class is loaded, before any instance, so the voice encoder's native
        // code is ready before the first tone is played.
        System.loadLibrary("voiceRecog2");
    }

}
