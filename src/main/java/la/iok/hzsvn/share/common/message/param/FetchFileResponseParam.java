/*
 * Returns one piece of a file: its type, its name, the total size, the offset of this piece, a
 * SHA-1 string and the bytes.
 */
package la.iok.hzsvn.share.common.message.param;

/**
 * 获取文件的应答
 */
public class FetchFileResponseParam {
    private byte type;
    private String fileName;
    private long fileSize;
    /**
     * Where data sits within the whole file; e.g. offset 4096 with 1024 bytes of data covers bytes
     * 4096 to 5119.
     */
    private long fileOffset;
    private String sha1;
    /**
     * The array is stored and returned as given. In toString it prints as an array identity, not
     * its bytes.
     */
    private byte[] data;

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getFileOffset() {
        return fileOffset;
    }

    public void setFileOffset(long fileOffset) {
        this.fileOffset = fileOffset;
    }

    public String getSha1() {
        return sha1;
    }

    public void setSha1(String sha1) {
        this.sha1 = sha1;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "FetchFileResponseParam{" +
                "type=" + type +
                ", fileName=" + fileName +
                ", fileSize=" + fileSize +
                ", fileOffset=" + fileOffset +
                ", sha1=" + sha1 +
                ", data=" + data +
                '}';
    }
}
