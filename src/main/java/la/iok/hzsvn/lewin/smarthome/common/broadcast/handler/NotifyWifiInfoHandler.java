/*
 * Turns a WifiInfoStatus broadcast into a message sent only to the login user's gateway, addressed
 * by that gateway's IP and TCP port and flagged discardable. When the login user has no known
 * gateway, it logs at debug level and sends nothing.
 */
package la.iok.hzsvn.lewin.smarthome.common.broadcast.handler;

import android.content.Context;

import java.util.Queue;

import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.common.runtime.SystemRuntime;
import la.iok.hzsvn.lewin.smarthome.service.connection.GatewayInfo;
import la.iok.hzsvn.lewin.smarthome.service.connection.model.SendCommand;
import la.iok.hzsvn.lewin.smarthome.wifi.WifiInfoStatus;
import la.iok.hzsvn.share.common.message.NotifyWifiInfoMessage;
import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;

/**
 * 通知WIFI的信息【SendCommandHandler】
 */
public class NotifyWifiInfoHandler extends SendCommandHandler<WifiInfoStatus> {
    private static final Logger logger = LoggerFactory.getLogger(NotifyWifiInfoHandler.class);

    public NotifyWifiInfoHandler(Queue<SendCommand> sendQueue, ErrorProcessor errorProcessor) {
        super("la.iok.hzsvn.lewin.smarthome.notifyWifiInfo", sendQueue, errorProcessor);
    }

    @Override
    protected SendCommand buildSendCommand(Context context, WifiInfoStatus wifiInfoStatus) {
        // The gateway comes from the runtime's current login user, not from the broadcast.
        GatewayInfo gateway = SystemRuntime.getInstance().getLoginUserGateway();
        if (gateway == null) {
            logger.debug(context.getString(R.string.notFindUserBindGateway));
            // Returning null makes SendCommandHandler.handle stop without queuing anything or
            // reporting an error.
            return null;
        }
        NotifyWifiInfoMessage message = new NotifyWifiInfoMessage(wifiInfoStatus);
        SendCommand command = new SendCommand(message);
        // Gateway-only: the cloud is excluded and the explicit host and port set the target.
        command.setCanSendToCloud(false);
        command.setHost(gateway.getIpAddress());
        command.setPort(gateway.getTcpPort());
        command.setCanDiscard(true);
        return command;
    }
}
