/*
 * Builds a cloud-only SendCommand that wraps the received CustomSceneParam in a
 * CustomSceneUploadMessage, and hands the send queue to SendCommandHandler.
 */
package la.iok.hzsvn.lewin.smarthome.common.broadcast.handler;

import android.content.Context;

import java.util.concurrent.ArrayBlockingQueue;

import la.iok.hzsvn.lewin.smarthome.service.connection.model.SendCommand;
import la.iok.hzsvn.share.common.message.CustomSceneUploadMessage;
import la.iok.hzsvn.share.common.message.param.CustomSceneParam;

public class UploadCustomSceneHandler extends SendCommandHandler<CustomSceneParam> {

    public UploadCustomSceneHandler(ArrayBlockingQueue<SendCommand> sendQueue) {
        super("la.iok.hzsvn.lewin.smarthome.uploadCustomScene", sendQueue);
    }

    @Override
    protected SendCommand buildSendCommand(final Context context, CustomSceneParam customSceneParam) {
        // A null parameter yields null and skips checkCloudLogin. Otherwise the login check runs
        // before the command is built, and the command is flagged for the cloud only.
        if (customSceneParam != null) {
            checkCloudLogin(context);
            SendCommand sendCommand = new SendCommand(new CustomSceneUploadMessage(customSceneParam));
            sendCommand.setOnlySendToCloud(true);
            return sendCommand;
        }
        return null;
    }
}
