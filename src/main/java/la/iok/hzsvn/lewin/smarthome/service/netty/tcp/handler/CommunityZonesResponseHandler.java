/*
 * Collects the community zone list, which the server sends in pages. Each page's ZoneParam entries
 * are appended to the static list held by ZoneInfo. The waiting command is completed through the
 * base class only on the last page. The handler holds no Context.
 */
package la.iok.hzsvn.lewin.smarthome.service.netty.tcp.handler;

import la.iok.hzsvn.lewin.smarthome.qrcode.service.ZoneInfo;
import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.command.SentCommand;
import la.iok.hzsvn.share.common.command.SystemSentCommand;
import la.iok.hzsvn.share.common.handler.ResponseMessageHandler;
import la.iok.hzsvn.share.common.message.CommunityZonesResponseMessage;
import la.iok.hzsvn.share.common.message.param.CommunityZonesParam;
import la.iok.hzsvn.share.common.message.param.ZoneParam;
import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;
import la.iok.hzsvn.share.protocol.Packet;

public class CommunityZonesResponseHandler extends ResponseMessageHandler<CommunityZonesResponseMessage> {
    /**
     * Declared but not used in this class.
     */
    private static final Logger logger= LoggerFactory.getLogger(CommunityZonesResponseHandler.class);

    public CommunityZonesResponseHandler(SystemSentCommand command){
        super(command);
    }

    @Override
    public CommunityZonesResponseMessage decode(Packet packet, Connection connection) {
        return new CommunityZonesResponseMessage(packet,connection);
    }

    @Override
    protected void handleMessage(CommunityZonesResponseMessage message, SentCommand command) {
        CommunityZonesParam param=message.getParam();
        // Zones are appended, not replaced. The list is not cleared here, so entries from earlier
        // requests remain unless something else clears them.
        for(ZoneParam zoneParam:param.getZones()){
            ZoneInfo.getZoneParams().add(zoneParam);
        }
        // The waiting command is completed only on the last page. Example: count 4 completes at
        // index 3. A count of zero completes it at once.
        if(param.getCount() == 0 || param.getIndex() == param.getCount() - 1) {
            //最后一个
            super.handleMessage(message,command);
        }
    }
}
