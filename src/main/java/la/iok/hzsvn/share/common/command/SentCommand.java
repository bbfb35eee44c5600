/*
 * Records a sent BaseMessage together with the time it was sent and the window in which a reply is
 * on time. It is keyed by its packet's command id when registered in SystemSentCommand, and both
 * timing values are fixed at construction.
 */
package la.iok.hzsvn.share.common.command;

import la.iok.hzsvn.share.common.message.BaseMessage;
import la.iok.hzsvn.share.tools.exception.SystemException;

/**
 * 消息发送体
 */
public class SentCommand {
    private final BaseMessage message;
    private long duration;
    private long sentTime;

    protected SentCommand(BaseMessage message, long duration) {
        this.message = message;
        this.duration = duration;
        this.sentTime = System.currentTimeMillis();
    }

    public short commandId() {
        // Throws rather than returning a value, because the result is used as a map key and no
        // valid key exists without a packet.
        if (message == null || message.getPacket() == null) {
            throw new SystemException("非法的消息:" + message);
        }
        return message.getPacket().getCommandId();
    }

    public BaseMessage getMessage() {
        return message;
    }

    public long getSentTime() {
        return sentTime;
    }

    public long getDuration() {
        return duration;
    }

    public long clearTime() {
        // The entry is cleared after twice the reply window. A reply arriving between duration and
        // clearTime is therefore still found and treated as late rather than unknown; with a
        // duration of 3000 ms, the entry is dropped after 6000 ms.
        return duration * 2;
    }

    public boolean isTimeout() {
        return System.currentTimeMillis() - sentTime > duration;
    }

    @Override
    public String toString() {
        return "SentCommand{" +
                "message=" + message +
                ", sentTime=" + sentTime +
                ", duration=" + duration +
                '}';
    }
}
