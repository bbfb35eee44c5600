/*
 * Base receiver that moves every delivered broadcast onto a shared thread pool. There it reads the
 * JSON text from the content extra, parses it, and passes the action name and object to
 * processCommand. A missing or blank extra still calls processCommand, with a null object.
 * Exceptions from reading, parsing or processCommand go to processError, which logs them by
 * default.
 */
package la.iok.hzsvn.lewin.smarthome.common.lib.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;
import la.iok.hzsvn.share.thread.NamedPoolThreadFactory;
import la.iok.hzsvn.share.utils.JsonUtils;
import la.iok.hzsvn.share.utils.StringUtils;

public abstract class SystemBaseBroadcastReceiver extends BroadcastReceiver {

    /**
     * One pool is shared by all instances and sized to the processor count, e.g. 4 threads on a
     * four-core device. Broadcasts may therefore be handled at the same time and in a different
     * order than they arrived.
     */
    private static final ExecutorService executorService = Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors(), new NamedPoolThreadFactory("lewin-cloud-system-broadcast-receiver"));

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    public SystemBaseBroadcastReceiver(){

    }

    protected String getBroadcastContent(Intent intent) {
        return intent.getStringExtra(BroadcastConstants.BROAD_CAST_CONTENT_KEY);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The work is submitted instead of run inline, so onReceive returns at once and parsing
        // and handling stay off the main thread.
        executorService.submit(() -> {
            try {
                String jsonString = getBroadcastContent(intent);
                logger.debug("receive broadcast:{},action:{}",  jsonString, intent.getAction());
                // A string of only whitespace counts as absent and is not parsed.
                if (StringUtils.isNotBlank(jsonString)) {
                    JsonObject jobj = JsonUtils.fromJsonString(jsonString);
                    processCommand(context, intent.getAction(), jobj);
                } else {
                    processCommand(context, intent.getAction(), null);
                }
            } catch (Exception e) {
                processError(e, intent);
            }
        });
    }

    /**
     * jobj must not be null, because the lookup is called on it directly.
     */
    public JsonElement getParam(JsonObject jobj){
        return jobj.get(BroadcastConstants.BROAD_CAST_COMMAND_PARAM_KEY);
    }

    protected abstract void processCommand(Context context, String command, JsonObject jobj);

    protected void processError(Exception e, Intent intent) {
        logger.error("处理广播消息失败 intent={}", intent, e);
    }
}
