/*
 * Answers a peer's report that the stored Wi-Fi credentials failed to connect. It loads the
 * WifiInfoStatus saved under the "wifiStatus" preference key. It checks that the report names the
 * same gateway MAC, SSID and password, and only then flags that record as failed and saves it
 * back. Every outcome gets a reply on the same packet and connection as an ErrorMessage with a
 * code, success included. The saved flag is what RequestWifiInfoMessageHandler reads later to
 * withhold the credentials.
 */
package la.iok.hzsvn.lewin.smarthome.service.netty.tcp.handler;

import android.content.Context;

import la.iok.hzsvn.android.androidutil.SharedPreferenceUtils;
import la.iok.hzsvn.lewin.smarthome.wifi.WifiInfoStatus;
import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.handler.BaseMessageHandler;
import la.iok.hzsvn.share.common.message.ErrorMessage;
import la.iok.hzsvn.share.common.message.NotifyWifiInvalidMessage;
import la.iok.hzsvn.share.common.message.param.NotifyWifiInvalidParam;
import la.iok.hzsvn.share.protocol.ErrorCode;
import la.iok.hzsvn.share.protocol.Packet;
import la.iok.hzsvn.share.utils.ObjectUtils;

public class NotifyWifiInvalidMessageHandler extends BaseMessageHandler<NotifyWifiInvalidMessage> {
    private final Context context;

    public NotifyWifiInvalidMessageHandler(Context context) {
        this.context = context;
    }

    @Override
    public NotifyWifiInvalidMessage decode(Packet packet, Connection connection) {
        return new NotifyWifiInvalidMessage(packet, connection);
    }

    @Override
    public void handle(NotifyWifiInvalidMessage message) {
        NotifyWifiInvalidParam param = message.getParam();
        WifiInfoStatus config = SharedPreferenceUtils.getSharedPreferences(context, "wifiStatus", WifiInfoStatus.class);
        // With no stored record there is nothing to flag, so the reply is WIFI_INFO_NOT_EXIST and
        // nothing is written.
        if (config == null) {
            ErrorMessage.from(ErrorCode.WIFI_INFO_NOT_EXIST, message.getPacket(), message.getConnection()).send();
        } else {
            // 检查mac地址是否对应
            if (!ObjectUtils.equals(param.getMacAddress(), config.getGatewayMacAddress())) {
                ErrorMessage.from(ErrorCode.WIFI_INFO_NOT_CORRESPOND_TO_MAC_ADDRESS, message.getPacket(), message.getConnection()).send();
            } else {
                // If either the SSID or the password differs, the report is about other
                // credentials, so the stored record is left untouched.
                if (!ObjectUtils.equals(param.getSsid(), config.getSsid()) || !ObjectUtils.equals(param.getPassword(), config.getPassword())) {
                    // 返回错误
                    ErrorMessage.from(ErrorCode.WIFI_INFO_INVALID, message.getPacket(), message.getConnection()).send();
                } else {
                    // The record is saved back under the key it was read from, so later wifi-info
                    // requests see connectFailed set.
                    config.setConnectFailed(true);
                    SharedPreferenceUtils.saveSharedPreferences(context, "wifiStatus", config);
                    // 已保存连接失败标志, 返回OK结果
                    ErrorMessage.from(ErrorCode.OK, message.getPacket(), message.getConnection()).send();
                }
            }
        }
    }
}
