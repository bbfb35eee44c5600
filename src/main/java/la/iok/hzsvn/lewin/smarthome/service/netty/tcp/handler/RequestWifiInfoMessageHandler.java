/*
 * Answers a peer's request for the stored Wi-Fi credentials, read from WifiInfoStatus under
 * "wifiStatus". NotifyWifiInvalidMessageHandler flags this same record as failed. The checks run
 * in a fixed order: the record exists, the gateway MAC matches, and the record is not flagged as
 * failed. The first check that fails chooses the error code. Only when all pass is the stored
 * config sent back as a NotifyWifiInfoMessage on the request's connection.
 */
package la.iok.hzsvn.lewin.smarthome.service.netty.tcp.handler;

import android.content.Context;

import la.iok.hzsvn.android.androidutil.SharedPreferenceUtils;
import la.iok.hzsvn.lewin.smarthome.wifi.WifiInfoStatus;
import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.handler.BaseMessageHandler;
import la.iok.hzsvn.share.common.message.ErrorMessage;
import la.iok.hzsvn.share.common.message.NotifyWifiInfoMessage;
import la.iok.hzsvn.share.common.message.RequestWifiInfoMessage;
import la.iok.hzsvn.share.common.message.param.RequestWifiInfoParam;
import la.iok.hzsvn.share.protocol.ErrorCode;
import la.iok.hzsvn.share.protocol.Packet;
import la.iok.hzsvn.share.utils.ObjectUtils;

public class RequestWifiInfoMessageHandler extends BaseMessageHandler<RequestWifiInfoMessage> {
    private final Context context;

    public RequestWifiInfoMessageHandler(Context context) {
        this.context = context;
    }

    @Override
    public RequestWifiInfoMessage decode(Packet packet, Connection connection) {
        return new RequestWifiInfoMessage(packet, connection);
    }

    @Override
    public void handle(RequestWifiInfoMessage message) {
        RequestWifiInfoParam param = message.getParam();
        WifiInfoStatus config = SharedPreferenceUtils.getSharedPreferences(context, "wifiStatus", WifiInfoStatus.class);
        if (config == null) {
            ErrorMessage.from(ErrorCode.WIFI_INFO_NOT_EXIST, message.getPacket(), message.getConnection()).send();
        } else {
            // 检查mac地址是否对应
            if (!ObjectUtils.equals(param.getMacAddress(), config.getGatewayMacAddress())) {
                ErrorMessage.from(ErrorCode.WIFI_INFO_NOT_CORRESPOND_TO_MAC_ADDRESS, message.getPacket(), message.getConnection()).send();
            } else {
                // 检查wifi连接情况, 如果状态变为了连接失败, 直接返回错误结果
                if (config.connectFailed()) {
                    ErrorMessage.from(ErrorCode.WIFI_INFO_INVALID, message.getPacket(), message.getConnection()).send();
                } else {
                    // The reply is built from the persisted config and the request itself; SSID
                    // and password are not compared here.
                    new NotifyWifiInfoMessage(config, message).send();
                }
            }
        }
    }
}
