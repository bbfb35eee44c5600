package la.iok.hzsvn.android.common.broadcast;

import android.content.Context;

import com.google.gson.JsonObject;

/**
 * 广播的处理方式
 */

public interface BroadcastHandler {
    /**
     * 获取支持的命令
     *
     * @return
     */
    String getCommand();

    /**
     * 接受到广播信息后的处理方式
     *
     * @param context
     * @param jsonObject
     */
    void handle(Context context, JsonObject jsonObject);

}
