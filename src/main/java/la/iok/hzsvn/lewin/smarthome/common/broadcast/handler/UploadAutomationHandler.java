/*
 * Builds a cloud-only SendCommand that wraps the received AutomationParam in an
 * AutomationUploadMessage, and hands the send queue to SendCommandHandler.
 */
package la.iok.hzsvn.lewin.smarthome.common.broadcast.handler;

import android.content.Context;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;

import la.iok.hzsvn.lewin.smarthome.service.connection.model.SendCommand;
import la.iok.hzsvn.share.common.message.AutomationUploadMessage;
import la.iok.hzsvn.share.common.message.param.AutomationParam;

public class UploadAutomationHandler extends SendCommandHandler<AutomationParam> {

    public UploadAutomationHandler(ExecutorService executorService, ArrayBlockingQueue<SendCommand> sendQueue) {
        super("la.iok.hzsvn.lewin.smarthome.uploadAutomation", sendQueue);
    }

    @Override
    protected SendCommand buildSendCommand(final Context context, AutomationParam automationParam) {
        // A null parameter yields null and skips the cloud login check. Otherwise checkCloudLogin
        // runs before the command is built, and the command is flagged to go only to the cloud.
        if (automationParam != null) {
            checkCloudLogin(context);
            SendCommand sendCommand = new SendCommand(new AutomationUploadMessage(automationParam));
            sendCommand.setOnlySendToCloud(true);
            return sendCommand;
        }
        return null;
    }
}
