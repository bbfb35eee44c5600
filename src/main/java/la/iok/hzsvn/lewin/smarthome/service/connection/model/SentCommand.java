/*
 * Extends the shared sent-command record with a send target and a discard flag, both set after
 * construction. The target starts at 0, so a new command reports neither gateway nor cloud.
 */
package la.iok.hzsvn.lewin.smarthome.service.connection.model;

import la.iok.hzsvn.share.common.message.BaseMessage;

public class SentCommand  extends la.iok.hzsvn.share.common.command.SentCommand {

    private int sendTargetType = 0;//0:默认 1:网关 2:云端
    private boolean canDiscard = false;

    public SentCommand(BaseMessage request, long timeout) {
        super(request, timeout);
    }

    public boolean sendTargetTypeGateway() {
        return this.sendTargetType == 1;
    }

    /**
     * The two setters overwrite each other, so the last one called decides the target.
     */
    public void setGatewaySendType() {
        this.sendTargetType = 1;
    }

    public boolean sendTargetTypeCloud() {
        return this.sendTargetType == 2;
    }

    public void setCloudSendType() {
        this.sendTargetType = 2;
    }

    public boolean isCanDiscard() {
        return canDiscard;
    }

    public void setCanDiscard(boolean canDiscard) {
        this.canDiscard = canDiscard;
    }

}
