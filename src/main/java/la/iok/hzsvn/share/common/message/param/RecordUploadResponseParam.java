/*
 * Pairs two long ids returned after an upload, globalId and id. Both are primitives, so an unset
 * value reads as 0 rather than null, and neither is checked.
 */
package la.iok.hzsvn.share.common.message.param;

/**
 * 上传记录后服务器分配的全局id和客户端id
 */
public class RecordUploadResponseParam {
    private long globalId;
    private long id;

    public long getGlobalId() {
        return globalId;
    }

    public void setGlobalId(long globalId) {
        this.globalId = globalId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "RecordUploadResponseParam{" +
                "globalId=" + globalId +
                ", id=" + id +
                '}';
    }
}
