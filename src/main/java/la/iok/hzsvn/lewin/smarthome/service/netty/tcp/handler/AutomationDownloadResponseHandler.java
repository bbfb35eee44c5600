/*
 * Handles one page of an automation download reply. Each message carries one automation together
 * with its index and the total count. A positive count adds that automation to the shared
 * AutomationStorage and records its id in the server id set. On the last page, or when the count
 * is zero or less, the waiting command is completed, clearDeleted runs on the storage, and the
 * automationUpdated broadcast is sent.
 */
package la.iok.hzsvn.lewin.smarthome.service.netty.tcp.handler;

import android.content.Context;

import la.iok.hzsvn.android.common.broadcast.BroadcastUtils;
import la.iok.hzsvn.lewin.smarthome.common.data.automation.service.AutomationStorage;
import la.iok.hzsvn.lewin.smarthome.common.runtime.SystemRuntime;
import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.command.SentCommand;
import la.iok.hzsvn.share.common.command.SystemSentCommand;
import la.iok.hzsvn.share.common.handler.ResponseMessageHandler;
import la.iok.hzsvn.share.common.message.AutomationDownloadInfoMessage;
import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;
import la.iok.hzsvn.share.protocol.Packet;

public class AutomationDownloadResponseHandler extends ResponseMessageHandler<AutomationDownloadInfoMessage> {
    private static final Logger logger=LoggerFactory.getLogger(AutomationDownloadResponseHandler.class);
    /**
     * Used only to send the broadcast after the last page.
     */
    private Context context;

    public AutomationDownloadResponseHandler(Context context,SystemSentCommand command){
        super(command);
        this.context=context;
    }

    @Override
    public AutomationDownloadInfoMessage decode(Packet packet, Connection connection) {
        return new AutomationDownloadInfoMessage(packet,connection);
    }

    @Override
    protected void handleMessage(AutomationDownloadInfoMessage message, SentCommand sentCommand) {
        try {
            if(message.getAutomationCount() > 0) {
                AutomationStorage storage = SystemRuntime.getInstance().getAutomationStorage();
                // A page with a positive count but a null param adds nothing. It still counts in
                // the last-page check below.
                if (message.getParam() != null) {
                    storage.add(message.getParam());
                    storage.getServerAutomationIds().add(message.getParam().getId());
                }
            }else {
                logger.debug("download {} count automation,message={}",message.getAutomationCount(),message);
            }
        }finally {
            // Being in finally, the last-page step still runs when storing throws. Example: count
            // 3 finishes at index 2, and a count of 0 finishes on the first message.
            if(message.getAutomationCount() <= 0 || message.getAutomationIndex() == message.getAutomationCount() - 1) {
                super.handleMessage(message, sentCommand);
                // clearDeleted runs only after every page's id has been put into the server id
                // set.
                SystemRuntime.getInstance().getAutomationStorage().clearDeleted();
                //最后一个
                //发出广播，更新自动化列表
                BroadcastUtils.broadcast(context, "la.iok.hzsvn.lewin.smarthome.automationUpdated");
            }
        }
    }
}
