/*
 * Carries the parameters of a file download request: a file type byte and a string map. Both are
 * exposed to Gson. For a plugin request the map holds the plugin id.
 */
package la.iok.hzsvn.lewin.smarthome.service.login;

import com.google.gson.annotations.Expose;

import java.util.HashMap;
import java.util.Map;

import la.iok.hzsvn.share.common.message.URLFileMessage;

/**
 * 下载文件服务参数配置
 */

public class DownloadFileParam {
    @Expose
    private Map<String, String> param=new HashMap<>();

    @Expose
    private byte type;

    public DownloadFileParam(byte type) {
        this.type = type;
    }

    /**
     * A plugin request fixes the type to the plugin type and stores the id under the key pluginId.
     */
    public DownloadFileParam(String pluginId) {
        this.type = URLFileMessage.TYPE_PLUGIN;
        this.param.put("pluginId", pluginId);
    }

    public byte getType() {
        return type;
    }

    public Map<String, String> getParam() {
        return param;
    }

}
