/*
 * Turns smart-socket results into Android broadcasts. Each call builds an Intent with action
 * Broadcast.ACTION_SMART_SOCKET, adds extras that describe the outcome, and sends it through the
 * Context given at construction. Receivers registered for that action get the result.
 */
package la.iok.hzsvn.lewin.smarthome.smart.model;

import android.content.Context;
import android.content.Intent;

import la.iok.hzsvn.lewin.smarthome.smart.udp.param.PhoneConnectParam;
import la.iok.hzsvn.lewin.smarthome.smart.udp.param.ResultParam;
import la.iok.hzsvn.lewin.smarthome.tools.Broadcast;

/**
 * 智能插座处理模块
 */
public class SmartSocketModule {
    private Context context;
    /**
     * Static, so one value is shared by every instance of this class.
     */
    public static boolean receiveFlag = true;  // 标记是否接受数据
    private int zigbeeGatewayPropertyFlag;
    public SmartSocketModule(Context context) {
        this.context = context;
    }

    /**
     * 智能插座结果
     */
    public void settingResult(ResultParam resultParam) {
        // Error code 0 is stored as SETTING_SUCCESS under the SETTING_RESULT extra, and any other
        // code as SETTING_FAILED.
        Intent intent = new Intent();
        intent.setAction(Broadcast.ACTION_SMART_SOCKET);
        if (resultParam.getErrorCode() == 0x00) {  // 表示配置成功
            intent.putExtra(Broadcast.SETTING_RESULT, Broadcast.SETTING_SUCCESS);
        } else {
            intent.putExtra(Broadcast.SETTING_RESULT, Broadcast.SETTING_FAILED);
        }
        context.sendBroadcast(intent);
    }

    /**
     * 智能插座连接结果
     */
    public void connectResult(PhoneConnectParam phoneConnectParam) {
        // Always reports success; the phone code travels under an extra whose key is the
        // SMART_CONNECT_SUCCESS value itself.
        Intent intent = new Intent();
        intent.setAction(Broadcast.ACTION_SMART_SOCKET);
        intent.putExtra(Broadcast.SETTING_CONNECT_RESULT, Broadcast.SMART_CONNECT_SUCCESS);
        intent.putExtra(Broadcast.SMART_CONNECT_SUCCESS, phoneConnectParam.getPhoneCode());
        context.sendBroadcast(intent);
    }
}
