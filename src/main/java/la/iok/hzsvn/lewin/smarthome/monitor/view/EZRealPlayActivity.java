package la.iok.hzsvn.lewin.smarthome.monitor.view;

import android.widget.TextView;

import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.common.activity.CommonActivity;

/**
 * 萤石摄像头实时预览; 视频画面由萤石SDK绘制, 这里显示所播放的设备和摄像头
 */
public class EZRealPlayActivity extends CommonActivity {

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_ez_real_play);
    }

    @Override
    protected void initWidgets() {
        EZCameraInfo cameraInfo = (EZCameraInfo) getIntent().getSerializableExtra("com.videogo.EXTRA_CAMERA_INFO");
        EZDeviceInfo deviceInfo = (EZDeviceInfo) getIntent().getSerializableExtra("com.videogo.EXTRA_DEVICE_INFO");
        initTopbarWidgets(v -> finish(), null);
        setTitle(getIntent().getStringExtra("zoneName"));
        TextView info = findViewById(R.id.realPlayInfo);
        info.setText(String.format("%s(%s)\n%s 实时预览", deviceInfo.getDeviceName(), deviceInfo.getDeviceSerial(),
                cameraInfo == null ? "" : cameraInfo.getCameraName()));
    }
}
