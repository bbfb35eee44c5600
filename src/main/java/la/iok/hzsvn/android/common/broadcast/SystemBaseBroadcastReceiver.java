/*
 * Receives broadcasts, parses the JSON string carried under the data key and passes it with the
 * action to processCommand. The work goes to one thread pool shared by every instance, so
 * onReceive returns at once and processCommand runs off the main thread. An exception during
 * parsing or processing is routed to processError with the intent.
 */
package la.iok.hzsvn.android.common.broadcast;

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

import static la.iok.hzsvn.android.common.broadcast.BroadcastConstants.BROAD_CAST_COMMAND_PARAM_KEY;
import static la.iok.hzsvn.android.common.broadcast.BroadcastConstants.BROAD_CAST_CONTENT_KEY;

public abstract class SystemBaseBroadcastReceiver extends BroadcastReceiver {
    private static final ExecutorService executorService;

    static {
        // The pool is sized to the number of processors, and because it is static, all receivers
        // share its threads.
        executorService = Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors(),
                new NamedPoolThreadFactory("lewin-cloud-system-broadcast-receiver"));
    }

    /**
     * Created per instance with the runtime class, so log lines name the concrete receiver.
     */
    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    protected String getBroadcastContent(Intent intent) {
        return intent.getStringExtra(BROAD_CAST_CONTENT_KEY);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The task captures the context and intent and uses them after onReceive has returned.
        executorService.submit(() -> {
            try {
                String content = getBroadcastContent(intent);
                logger.debug("receive broadcast:{},action:{}", content, intent.getAction());
                JsonObject jsonObject = null;
                // A missing or blank extra passes null instead of being parsed.
                if (StringUtils.isNotBlank(content)) {
                    jsonObject = JsonUtils.fromJsonString(content);
                    processCommand(context, intent.getAction(), jsonObject);
                } else {
                    processCommand(context, intent.getAction(), null);
                }
            } catch (Exception e) {
                processError(e, intent);
            }
        });
    }

    public JsonElement getParam(JsonObject jsonObject) {
        return jsonObject.get(BROAD_CAST_COMMAND_PARAM_KEY);
    }

    protected abstract void processCommand(Context context, String commandString, JsonObject jsonObject);

    protected void processError(Exception ex, Intent intent) {
        logger.error("处理广播消息失败 intent={}", intent, ex);
    }
}
