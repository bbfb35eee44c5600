/*
 * Holds a message and its timeout for the shared sent-command tracking, and adds two flags: the
 * channel the command went to (gateway or cloud) and whether it may be dropped instead of resent
 * after a failed response.
 */
package la.iok.hzsvn.lewin.smarthome.service.connection.model;

import la.iok.hzsvn.share.common.command.SentCommand;
import la.iok.hzsvn.share.common.message.BaseMessage;

/**
 * 发送状态
 */
public class AppSentCommand extends SentCommand {
    // 发送目标类型:0:default unknown  1:gateway 2:cloud
    private int sendTargetType = 0;

    //命令响应失败后是否可以丢弃重传
    private boolean canDiscard = false;

    public AppSentCommand(BaseMessage message, long timeout) {
        super(message, timeout);
    }

    /**
     * Until one of the setters runs, the type stays 0, so both this check and sendTargetTypeCloud
     * return false.
     */
    public boolean sendTargetTypeGateway() {
        return 1 == this.sendTargetType;
    }

    public void setGatewaySendType() {
        this.sendTargetType = 1;
    }

    public boolean sendTargetTypeCloud() {
        return 2 == this.sendTargetType;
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
