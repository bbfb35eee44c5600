/*
 * Bean carrying an update notice: a byte type, a URL and a string map of extra parameters, each
 * set and read independently.
 */
package la.iok.hzsvn.share.common.message.param;

import java.util.Map;

/**
 * 通知更新程序参数
 */
public class NotifyUpdateProgramParam {
    /**
     * A primitive byte, so it reads 0 until set; no range of values is checked here.
     */
    private byte type;
    private String url;
    /**
     * The setter stores the caller's map itself, so later changes the caller makes to that map
     * show up here.
     */
    private Map<String, String> param;

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getParam() {
        return param;
    }

    public void setParam(Map<String, String> param) {
        this.param = param;
    }

    @Override
    public String toString() {
        return "NotifyUpdateProgramParam{" +
                "type=" + type +
                ", url=" + url +
                ", param=" + param +
                '}';
    }
}
