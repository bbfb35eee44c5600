/*
 * Represents a message waiting to be sent, together with its timeout and routing choices. These
 * are whether it may also go to the cloud after a local send, whether it goes only to the cloud, a
 * host and port, and whether it may be dropped after a failed response. The routing flags start as
 * cloud allowed and not cloud-only. The base sending type supplies the duration, start and
 * reconnect counts that toString prints.
 */
package la.iok.hzsvn.lewin.smarthome.service.connection.model;

import java.util.Date;

import la.iok.hzsvn.lewin.smarthome.common.runtime.SystemRuntime;
import la.iok.hzsvn.share.common.command.SendingCommand;
import la.iok.hzsvn.share.common.message.ByteBufMessage;

public class SendCommand extends SendingCommand {
    // 本地发送成功后,是否可以发送到云端
    private boolean canSendToCloud = true;
    // 是否仅发送到云端
    private boolean onlySendToCloud = false;

    /**
     * Host stays null and port 0 until the setters run; no constructor fills them.
     */
    private String host;

    private int port;

    //命令响应失败后是否可以丢弃重传
    private boolean canDiscard = false;

    /**
     * The timeout comes from the request timeout in the shared runtime config; the other
     * constructor takes it from the caller instead.
     */
    public SendCommand(ByteBufMessage message) {
        super(message, SystemRuntime.getInstance().getConfig().getRequestTimeout());
    }

    public SendCommand(ByteBufMessage message, long timeout) {
        super(message, timeout);
    }

    public boolean isCanSendToCloud() {
        return canSendToCloud;
    }

    public void setCanSendToCloud(boolean canSendToCloud) {
        this.canSendToCloud = canSendToCloud;
    }

    public boolean isOnlySendToCloud() {
        return onlySendToCloud;
    }

    public void setOnlySendToCloud(boolean onlySendToCloud) {
        this.onlySendToCloud = onlySendToCloud;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public boolean isCanDiscard() {
        return canDiscard;
    }

    public void setCanDiscard(boolean canDiscard) {
        this.canDiscard = canDiscard;
    }

    @Override
    public String toString() {
        // start is passed to Date, so it is read as epoch milliseconds; canDiscard is not part of
        // this text.
        return "SendCommand{" +
                "message=" + getMessage() +
                ", canSendToCloud=" + canSendToCloud +
                ", onlySendToCloud=" + onlySendToCloud +
                ", host='" + host + '\'' +
                ", port=" + port +
                ", duration=" + getDuration() +
                ", start=" + new Date(this.getStart()) +
                ", reconnectTimes=" + getReconnectTimes() +
                '}';
    }
}
