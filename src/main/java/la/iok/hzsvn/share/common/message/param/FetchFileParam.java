/*
 * Requests a file by one type byte, which is 0 until set.
 */
package la.iok.hzsvn.share.common.message.param;

/**
 * 获取文件参数
 */
public class FetchFileParam {
    private byte type;

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "FetchFileParam{" +
                "type=" + type +
                '}';
    }
}
