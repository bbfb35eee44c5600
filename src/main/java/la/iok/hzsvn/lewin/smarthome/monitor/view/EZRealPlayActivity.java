/*
 * Plays a live view from one camera of a device. The device and the camera arrive in the intent.
 * The player draws on the SurfaceView and reports back through the handler, which appends success
 * or failure to the info text. The player is created, wired and started in initWidgets, then
 * stopped and released in onDestroy.
 */
package la.iok.hzsvn.lewin.smarthome.monitor.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceView;
import android.widget.TextView;

import com.videogo.errorlayer.ErrorInfo;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.common.activity.CommonActivity;

/**
 * 萤石摄像头实时预览; 视频画面由萤石SDK的播放器画在SurfaceView上, 这里显示所播放的设备、摄像头和播放结果
 */
public class EZRealPlayActivity extends CommonActivity {

    private EZPlayer player;

    private TextView info;

    /**
     * 播放器的应答
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == EZConstants.EZRealPlayConstants.MSG_REALPLAY_PLAY_SUCCESS) {
                info.append("\n正在播放");
            } else if (msg.what == EZConstants.EZRealPlayConstants.MSG_REALPLAY_PLAY_FAIL) {
                // obj is cast to ErrorInfo only for the failure message.
                info.append("\n播放失败, 错误码 " + ((ErrorInfo) msg.obj).errorCode);
            }
        }
    };

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_ez_real_play);
    }

    @Override
    protected void initWidgets() {
        // The camera may be absent; the code then uses camera number 0 and an empty name. The
        // device is required, since its name and serial are read at once.
        EZCameraInfo cameraInfo = (EZCameraInfo) getIntent().getSerializableExtra("com.videogo.EXTRA_CAMERA_INFO");
        EZDeviceInfo deviceInfo = (EZDeviceInfo) getIntent().getSerializableExtra("com.videogo.EXTRA_DEVICE_INFO");
        initTopbarWidgets(v -> finish(), null);
        setTitle(getIntent().getStringExtra("zoneName"));
        info = findViewById(R.id.realPlayInfo);
        info.setText(String.format("%s(%s)\n%s 实时预览", deviceInfo.getDeviceName(), deviceInfo.getDeviceSerial(),
                cameraInfo == null ? "" : cameraInfo.getCameraName()));
        player = EZOpenSDK.getInstance().createPlayer(deviceInfo.getDeviceSerial(),
                cameraInfo == null ? 0 : cameraInfo.getCameraNo());
        // The surface and the handler are set before startRealPlay, so the player already has a
        // place to draw and a place to report when playing begins.
        player.setSurfaceHold(((SurfaceView) findViewById(R.id.realPlaySurface)).getHolder());
        player.setHandler(handler);
        player.startRealPlay();
    }

    @Override
    protected void onDestroy() {
        // Stops playing before releasing the player; both happen before the base class tears down.
        player.stopRealPlay();
        player.release();
        super.onDestroy();
    }
}
