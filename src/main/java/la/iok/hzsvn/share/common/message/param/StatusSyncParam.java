/*
 * Holds a status report of memory and flash use, running time, IP, version and a switch status
 * byte. There is no constructor beyond the default, so numbers start at 0 and strings start as
 * null until their setters run. The getters and setters only store and return values and check
 * nothing.
 */
package la.iok.hzsvn.share.common.message.param;

public class StatusSyncParam {
    private long flashUsed;
    private String ip;
    private long memoryUsed;
    private String runningTime;
    /**
     * Only a single byte is kept, and the code here gives no meaning to its values.
     */
    private byte switchStatus;
    private long totalFlash;
    private long totalMemory;
    private String version;

    public byte getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(byte switchStatus) {
        this.switchStatus = switchStatus;
    }

    public long getMemoryUsed() {
        return memoryUsed;
    }

    public void setMemoryUsed(long memoryUsed) {
        this.memoryUsed = memoryUsed;
    }

    public long getTotalMemory() {
        return totalMemory;
    }

    public void setTotalMemory(long totalMemory) {
        this.totalMemory = totalMemory;
    }

    public long getFlashUsed() {
        return flashUsed;
    }

    public void setFlashUsed(long flashUsed) {
        this.flashUsed = flashUsed;
    }

    public long getTotalFlash() {
        return totalFlash;
    }

    public void setTotalFlash(long totalFlash) {
        this.totalFlash = totalFlash;
    }

    public String getRunningTime() {
        return runningTime;
    }

    public void setRunningTime(String runningTime) {
        this.runningTime = runningTime;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Text fields are quoted and numeric fields are not; fields print in a different order
        // from their declarations, starting with switchStatus.
        return "StatusSyncParam{" +
                "switchStatus=" + switchStatus +
                ", memoryUsed=" + memoryUsed +
                ", totalMemory=" + totalMemory +
                ", flashUsed=" + flashUsed +
                ", totalFlash=" + totalFlash +
                ", runningTime='" + runningTime + '\'' +
                ", ip='" + ip + '\'' +
                ", version='" + version + '\'' +
                '}';
    }
}
