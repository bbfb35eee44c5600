/*
 * Holds an outgoing ByteBufMessage with its deadline and a reconnect counter. Start is taken at
 * construction, so timeout compares the wall-clock time elapsed since creation with duration,
 * which is 3000 ms by default.
 */
package la.iok.hzsvn.share.common.command;

import la.iok.hzsvn.share.common.message.ByteBufMessage;

public class SendingCommand {
    private int reconnectTimes = 0;
    private final ByteBufMessage message;
    private final long duration;
    private final long start;

    public SendingCommand(ByteBufMessage message, long duration) {
        this.message = message;
        this.duration = duration;
        this.start = System.currentTimeMillis();
    }

    public SendingCommand(ByteBufMessage message) {
        this(message, 3000L);
    }

    public ByteBufMessage getMessage() {
        return message;
    }

    public boolean reconnectTimeout() {
        // Turns true once the counter reaches 3, that is, after three increaseReconnectTimes
        // calls.
        return reconnectTimes > 2;
    }

    public void increaseReconnectTimes() {
        reconnectTimes++;
    }

    public boolean timeout() {
        // The comparison is strict: with start 1000 and duration 3000, the command counts as timed
        // out from 4001 onward.
        return System.currentTimeMillis() - start > duration;
    }

    public long getDuration() {
        return duration;
    }

    public long getStart() {
        return start;
    }

    public int getReconnectTimes() {
        return reconnectTimes;
    }

    @Override
    public String toString() {
        return "SendingCommand [message=" + message + ", duration=" + duration + ", start=" + start
                + ", reconnectTimes=" + reconnectTimes + "]";
    }
}
