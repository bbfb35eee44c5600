/*
 * Holds a timed trigger for an automation: a point in time, a repeat mode code and a sequence
 * number, all mutable.
 */
package la.iok.hzsvn.share.common.message.param;

import java.util.Date;

/**
 * 自动化的定时条件
 */
public class AutomationScheduleConditionParam {
    /**
     * A java.util.Date stored and returned as the same object that was set, so changing it outside
     * changes this condition too.
     */
    private Date time;
    private int repeatMode;
    private int sequence;

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    @Override
    public String toString() {
        // Prints the Date in its default toString format.
        return "AutomationScheduleConditionParam{" +
                "time=" + time +
                ", repeatMode=" + repeatMode +
                ", sequence=" + sequence +
                '}';
    }
}
