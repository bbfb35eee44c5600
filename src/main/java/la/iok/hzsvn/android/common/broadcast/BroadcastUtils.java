/*
 * Sends broadcasts restricted to this app's package and builds a receiver that routes them to
 * handlers by action. The command string is the intent action. A parameter is wrapped under the
 * param key, serialized, and stored as a string extra under the data key.
 * SystemBaseBroadcastReceiver parses that string back before processCommand looks up the handler.
 * The boolean overloads report a simple result through the same path under one fixed action.
 */
package la.iok.hzsvn.android.common.broadcast;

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

import static la.iok.hzsvn.android.common.broadcast.BroadcastConstants.BROAD_CAST_COMMAND_PARAM_KEY;
import static la.iok.hzsvn.android.common.broadcast.BroadcastConstants.BROAD_CAST_COMMAND_SIMPLE_RESULT;
import static la.iok.hzsvn.android.common.broadcast.BroadcastConstants.BROAD_CAST_CONTENT_KEY;

public class BroadcastUtils {
    private static final Logger logger = LoggerFactory.getLogger(BroadcastUtils.class);

    /**
     * 发送系统广播
     *
     * @param context
     * @param command
     */
    public static void broadcast(Context context, String command) {
        // No extra is added, so the receiving side passes a null JSON object to its handler.
        Intent intent = new Intent(command);
        // Limits delivery to receivers in this app, matching the not-exported registration in
        // BaseActivity.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * 发送带参数的系统广播
     *
     * @param context
     * @param command
     * @param param
     */
    public static void broadcast(Context context, String command, JsonElement param) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.add(BROAD_CAST_COMMAND_PARAM_KEY, param);

        Intent intent = new Intent(command);
        // For example, broadcast(ctx, true, "x") stores {"param":{"message":"x","success":true}}
        // under the data key.
        intent.putExtra(BROAD_CAST_CONTENT_KEY, jsonObject.toString());
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * 发送简单命令执行结果
     *
     * @param context
     * @param success
     * @param errorMessage
     */
    public static void broadcast(Context context, boolean success, String errorMessage) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("message", errorMessage);
        jsonObject.addProperty("success", success);
        broadcast(context, BROAD_CAST_COMMAND_SIMPLE_RESULT, jsonObject);
    }

    /**
     * 发送简单的命令执行结果
     *
     * @param context
     * @param success
     */
    public static void broadcast(Context context, boolean success) {
        JsonObject jsonElement = new JsonObject();
        jsonElement.addProperty("success", success);
        broadcast(context, BROAD_CAST_COMMAND_SIMPLE_RESULT, jsonElement);
    }

    /**
     * 系统广播
     *
     * @param intentFilter
     * @param broadcastHandlers
     * @return
     */
    public static BroadcastReceiver createSystemBroadcast(IntentFilter intentFilter, BroadcastHandler... broadcastHandlers) {

        // Maps each command to its handler; a later handler with the same command replaces the
        // earlier one in the map.
        final Map<String, BroadcastHandler> handlerMap = new HashMap<>();
        for (BroadcastHandler broadcastHandler : broadcastHandlers) {
            if (broadcastHandler != null) {
                // Fills the caller's filter, which must then be used to register the returned
                // receiver so that these actions reach it.
                intentFilter.addAction(broadcastHandler.getCommand());
                handlerMap.put(broadcastHandler.getCommand(), broadcastHandler);
            }
        }

        SystemBaseBroadcastReceiver systemBaseBroadcastReceiver = new SystemBaseBroadcastReceiver() {
            @Override
            protected void processCommand(Context context, String action, JsonObject jsonObject) {
                BroadcastHandler broadcastHandler = handlerMap.get(action);
                // An action with no mapped handler is only logged.
                if (broadcastHandler == null) {
                    logger.error("can't find handler for {}", action);
                } else {
                    // Runs on the receiver's pool thread, not the main thread.
                    broadcastHandler.handle(context, jsonObject);
                }


            }

            @Override
            protected void processError(Exception e, Intent intent) {
                super.processError(e, intent);
            }
        };
        return systemBaseBroadcastReceiver;
    }
}
