/*
 * Wraps a single long global id; being a primitive it is 0 unless set by the one-argument
 * constructor or setGlobalId.
 */
package la.iok.hzsvn.share.common.message.param;

/**
 * 按全局id引用的一条记录(情景或自动化)
 */
public class RecordParam {
    private long globalId;

    /**
     * Lets the bean be built empty and filled later through setGlobalId.
     */
    public RecordParam() {
    }

    public RecordParam(long globalId) {
        this.globalId = globalId;
    }

    public long getGlobalId() {
        return globalId;
    }

    public void setGlobalId(long globalId) {
        this.globalId = globalId;
    }

    @Override
    public String toString() {
        return "RecordParam{" +
                "globalId=" + globalId +
                '}';
    }
}
