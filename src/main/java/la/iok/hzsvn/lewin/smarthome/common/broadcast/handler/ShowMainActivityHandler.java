package la.iok.hzsvn.lewin.smarthome.common.broadcast.handler;

import android.content.Context;
import android.content.Intent;

import la.iok.hzsvn.android.common.activity.MyActivityManager;
import la.iok.hzsvn.lewin.smarthome.main.view.MainActivity;

/**
 * The tip argument is null, so this handler only opens MainActivity on the UI thread.
 */
public class ShowMainActivityHandler extends BroadcastHandler<Object> {

    public ShowMainActivityHandler(Processor<Object> processor) {
        super("la.iok.hzsvn.lewin.smarthome.showMainActivity", null, processor);
    }

    @Override
    public void handle(final Context context, final Object o) {
        // Starting an activity touches the UI, so the call is posted with runOnUiThread rather
        // than run on the broadcast thread. The receiver's context is no activity, hence a new task.
        this.runOnUiThread(() -> MyActivityManager.getInstance().
                startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), context, MainActivity.class));
    }
}
