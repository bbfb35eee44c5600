/*
 * Handles one page of a custom scene download reply, one scene per message, with an index and a
 * total count. A positive count adds the scene to the shared CustomSceneStorage and records its id
 * in the server id set. On the last page, or when the count is zero or less, the waiting command
 * is completed, clearDeleted runs, and the customSceneUpdated broadcast is sent.
 */
package la.iok.hzsvn.lewin.smarthome.service.netty.tcp.handler;

import android.content.Context;

import la.iok.hzsvn.android.common.broadcast.BroadcastUtils;
import la.iok.hzsvn.lewin.smarthome.common.data.scene.service.CustomSceneStorage;
import la.iok.hzsvn.lewin.smarthome.common.runtime.SystemRuntime;
import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.command.SentCommand;
import la.iok.hzsvn.share.common.command.SystemSentCommand;
import la.iok.hzsvn.share.common.handler.ResponseMessageHandler;
import la.iok.hzsvn.share.common.message.CustomSceneDownloadInfoMessage;
import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;
import la.iok.hzsvn.share.protocol.Packet;

public class CustomSceneDownloadResponseHandler extends ResponseMessageHandler<CustomSceneDownloadInfoMessage> {
    private static final Logger logger= LoggerFactory.getLogger(CustomSceneDownloadResponseHandler.class);
    /**
     * Used only for the broadcast after the last page.
     */
    private Context context;

    public CustomSceneDownloadResponseHandler(Context context,SystemSentCommand command){
        super(command);
        this.context=context;
    }

    @Override
    public CustomSceneDownloadInfoMessage decode(Packet packet, Connection connection) {
        return new CustomSceneDownloadInfoMessage(packet,connection);
    }

    @Override
    protected void handleMessage(CustomSceneDownloadInfoMessage message, SentCommand command) {
        try {
            if(message.getCustomSceneCount() > 0) {
                CustomSceneStorage storage = SystemRuntime.getInstance().getCustomSceneStorage();
                // storage.add is called even when the param is null; only recording the id is
                // guarded by the null check below.
                storage.add(message.getParam());
                if (message.getParam() != null) {
                    storage.getServerCustomSceneIds().add(message.getParam().getId());
                }
            }else {
                logger.debug("download {} count custom scene,message={}",
                        message.getCustomSceneCount(),message);
            }
        }finally {
            // Inside finally, so completion still happens when storing throws. Example: count 5
            // finishes at index 4, and count 0 finishes on the first message.
            if(message.getCustomSceneCount() <= 0 ||
                message.getCustomSceneIndex() == message.getCustomSceneCount() - 1) {
                super.handleMessage(message, command);
                // clearDeleted runs after all pages' ids have been recorded and after the command
                // is completed.
                SystemRuntime.getInstance().getCustomSceneStorage().clearDeleted();
                //最后一个
                //发出广播，更新自定义情景UI
                BroadcastUtils.broadcast(context, "la.iok.hzsvn.lewin.smarthome.customSceneUpdated");
            }
        }
    }
}
