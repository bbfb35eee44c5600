/*
 * Base for the broadcast handlers that each turn a decoded payload into one SendCommand and put it
 * on a shared send queue. Subclasses supply buildSendCommand. handle skips a null result and
 * broadcasts a queue-full notice when offer is refused. Two helpers are shared with subclasses:
 * one checks that the cloud login succeeded, and one addresses a command to the login user's
 * gateway.
 */
package la.iok.hzsvn.lewin.smarthome.common.broadcast.handler;

import android.content.Context;

import java.util.Queue;

import la.iok.hzsvn.android.common.broadcast.BroadcastUtils;
import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.common.runtime.SystemRuntime;
import la.iok.hzsvn.lewin.smarthome.login.model.LoginUser;
import la.iok.hzsvn.lewin.smarthome.service.connection.GatewayInfo;
import la.iok.hzsvn.lewin.smarthome.service.connection.model.SendCommand;
import la.iok.hzsvn.share.tools.exception.SystemException;

/**
 * 发送命令广播【BroadcastHandler】
 * <p>
 * 这个类的实现的逻辑就是将一个广播消息转换为一个发送命令
 */
public abstract class SendCommandHandler<T> extends BroadcastHandler<T> {

    /**
     * Shared outgoing queue passed in by the owner; this class only offers to it.
     */
    private Queue<SendCommand> sendQueue;

    public SendCommandHandler(String type, Queue<SendCommand> sendQueue) {
        super(type);
        this.sendQueue = sendQueue;
    }

    public SendCommandHandler(String type, Queue<SendCommand> sendQueue, ErrorProcessor errorProcessor) {
        super(type, errorProcessor);
        this.sendQueue = sendQueue;
    }

    @Override
    public void handle(Context context, T t) {
        // Exceptions thrown while building pass out of handle to the caller's error handling, and
        // nothing is queued.
        SendCommand sendCommand = buildSendCommand(context, t);
        // A null command means "nothing to send" and is not treated as an error.
        if (sendCommand == null) {
            return;
        }
        // offer is used so a full bounded queue gives false and a notice instead of an exception.
        if (!this.sendQueue.offer(sendCommand)) {
            BroadcastUtils.broadcast(context, "la.iok.hzsvn.lewin.smarthome.sendQueueFull");
        }
    }

    /**
     * Sets host and port only when there is a login user and its MAC matches a known gateway;
     * otherwise the command comes back unchanged.
     */
    protected SendCommand setLoginGateway(Context context, SendCommand sendCommand) {
        LoginUser loginUser = SystemRuntime.getInstance().getLoginUser();
        if (loginUser != null) {
            GatewayInfo gatewayInfo = SystemRuntime.getInstance().getGatewayContainer().findGateway(loginUser.getMacAddress());
            if (gatewayInfo != null) {
                sendCommand.setHost(gatewayInfo.getIpAddress());
                sendCommand.setPort(gatewayInfo.getTcpPort());
            }
        }
        return sendCommand;
    }

    /**
     * Throws a SystemException with the not-logged-in-to-cloud text when there is no login user or
     * its cloud login has not succeeded.
     */
    protected void checkCloudLogin(Context context) {
        LoginUser loginUser = SystemRuntime.getInstance().getLoginUser();
        if (loginUser == null || !loginUser.isCloudLoginSuccess()) {
            throw new SystemException(context.getString(R.string.notLoginCloud));
        }
    }

    /**
     * May return null to skip sending, or throw to report an error.
     */
    protected abstract SendCommand buildSendCommand(Context context, T t);
}
