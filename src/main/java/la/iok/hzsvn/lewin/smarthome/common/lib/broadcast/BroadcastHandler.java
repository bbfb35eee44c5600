/*
 * Contract for one broadcast command: the action string it answers to and how it handles the
 * decoded JSON, which may be null.
 */
package la.iok.hzsvn.lewin.smarthome.common.lib.broadcast;

import android.content.Context;

import com.google.gson.JsonObject;

public interface BroadcastHandler {

    String getCommand();

    void handle(Context context, JsonObject jobj);

}
