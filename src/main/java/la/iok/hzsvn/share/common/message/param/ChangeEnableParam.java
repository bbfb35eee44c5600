/*
 * Pairs an automation id with an enable value for one change, filled either through the
 * two-argument constructor or through setters.
 */
package la.iok.hzsvn.share.common.message.param;

public class ChangeEnableParam {
    private long automationId;
    /**
     * This is an int, not a boolean; no value is rejected here, and it is 0 when unset.
     */
    private int enable;

    public ChangeEnableParam() {
    }

    public ChangeEnableParam(long automationId, int enable) {
        this.automationId = automationId;
        this.enable = enable;
    }

    public long getAutomationId() {
        return automationId;
    }

    public void setAutomationId(long automationId) {
        this.automationId = automationId;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    @Override
    public String toString() {
        return "ChangeEnableParam{" +
                "automationId=" + automationId +
                ", enable=" + enable +
                '}';
    }
}
