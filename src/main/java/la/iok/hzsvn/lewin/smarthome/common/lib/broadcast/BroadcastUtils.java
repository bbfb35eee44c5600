/*
 * Sends in-app broadcasts and builds the receiver that dispatches them. The senders wrap an
 * optional payload in a JSON object under the param key, put its text in the content extra, and
 * limit delivery to the app's own package. createSystemBroadcast adds each handler's command to
 * the given filter and returns a receiver that looks up the handler for every delivered action and
 * calls it.
 */
package la.iok.hzsvn.lewin.smarthome.common.lib.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;

public class BroadcastUtils {

    private static final Logger logger = LoggerFactory.getLogger(BroadcastUtils.class);

    public static void broadcast(Context context, String command) {
        // No content extra is set here, so receivers get a null JSON object.
        Intent broadcast = new Intent(command);
        broadcast.setPackage(context.getPackageName());
        context.sendBroadcast(broadcast);
    }

    /**
     * 广播命令，带参数
     * @param context
     * @param command
     * @param param
     */
    public static void broadcast(Context context, String command, JsonElement param) {
        // Example: a payload {"id":1} is sent as the extra string {"param":{"id":1}}.
        JsonObject jobj = new JsonObject();
        jobj.add(BroadcastConstants.BROAD_CAST_COMMAND_PARAM_KEY, param);
        Intent broadcast = new Intent(command);
        broadcast.putExtra(BroadcastConstants.BROAD_CAST_CONTENT_KEY, jobj.toString());
        // Setting the package limits delivery to receivers inside this app.
        broadcast.setPackage(context.getPackageName());
        context.sendBroadcast(broadcast);
    }

    /**
     * The result goes out on the simple-result action, with message and success as members of the
     * payload.
     */
    public static void broadcast(Context context, boolean success, String message) {
        JsonObject jobj = new JsonObject();
        jobj.addProperty("message", message);
        jobj.addProperty("success", success);

        broadcast(context, BroadcastConstants.BROAD_CAST_COMMAND_SIMPLE_RESULT, jobj);
    }

    public static void broadcast(Context context, boolean success) {
        JsonObject jobj = new JsonObject();
        jobj.addProperty("success", success);

        broadcast(context, BroadcastConstants.BROAD_CAST_COMMAND_SIMPLE_RESULT, jobj);
    }

    public static BroadcastReceiver createSystemBroadcast(IntentFilter intentFilter, BroadcastHandler... broadcastHandlers) {
        Map<String, BroadcastHandler> broadcastHandlerMap = new HashMap<>();
        // Null handlers are skipped, and for a repeated command map.put keeps the last handler.
        for (BroadcastHandler bh : broadcastHandlers) {
            if (bh != null) {
                intentFilter.addAction(bh.getCommand());
                broadcastHandlerMap.put(bh.getCommand(), bh);
            }
        }
        return new SystemBaseBroadcastReceiver() {
            @Override
            protected void processCommand(Context context, String command, JsonObject jobj) {
                // This lookup runs on the base receiver's worker pool, so handlers never run on
                // the main thread.
                BroadcastHandler broadcastHandler = broadcastHandlerMap.get(command);
                if (broadcastHandler == null) {
                    logger.error("can't find handler for {}", command);
                } else {
                    broadcastHandler.handle(context, jobj);
                }
            }

            @Override
            protected void processError(Exception e, Intent intent) {
                super.processError(e, intent);
            }
        };
    }
}
