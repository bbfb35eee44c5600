/*
 * Base for services that run in the foreground and do their job on a background thread. onCreate
 * asks the subclass for the notification title, text and icon, then promotes the service with that
 * notification. Each onStartCommand starts a new thread that runs beforeDoWork and then doWork,
 * and stops the service afterwards if it was constructed with stopSelf true. Subclasses can
 * register a broadcast receiver, held in one field, and unregister it later.
 */
package la.iok.hzsvn.lewin.smarthome.common.lib.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import la.iok.hzsvn.lewin.smarthome.common.lib.broadcast.BroadcastHandler;
import la.iok.hzsvn.lewin.smarthome.common.lib.broadcast.BroadcastUtils;
import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;

public abstract class ForegroundService extends Service {

    private final static Logger logger = LoggerFactory.getLogger(ForegroundService.class);

    private String CHANNEL_ID_STRING = "nyd001";

    /**
     * When true, the service stops itself after a work run finishes.
     */
    private boolean stopSelf;

    private BroadcastReceiver broadcastReceiver;

    protected ForegroundService(boolean stopSelf) {
        this.stopSelf = stopSelf;
    }

    @Override
    public void onCreate() {
        logger.debug("service:{} start", this);
        // getStartParam is called from onCreate, before any work starts; startForeground always
        // uses notification id 1.
        ServiceParam param = getStartParam();
        Notification notification = showNotification(param.title, param.tips, param.iconResource);
        startForeground(1, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command spawns a separate thread, so repeated starts can run doWork
        // concurrently; the return value is the Service default.
        new Thread(this::work).start();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * On API 26 and above, a high-importance channel is created under the fixed channel id, named
     * after the title. Older versions build through NotificationCompat with the same id. Both set
     * the title, text and ticker, plus a vibration pattern of a 500 ms wait followed by 1500 ms of
     * vibration.
     */
    public Notification showNotification(String title, String tips, int logo_id) {
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID_STRING, title, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            notification = new Notification.Builder(getApplicationContext(), CHANNEL_ID_STRING)
                    .setSmallIcon(logo_id)
                    .setContentTitle(title)
                    .setContentText(tips)
                    .setVibrate(new long[]{500, 1500})
                    .setTicker(tips)
                    .build();
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID_STRING);
            builder.setContentTitle(title)
                    .setContentText(tips);
            builder.setSmallIcon(logo_id);
            builder.setVibrate(new long[]{500, 1500});
            builder.setTicker(tips);
            notification = builder.build();
        }
        return notification;
    }

    /**
     * Runs on the worker thread; stopSelf() without a start id stops the service as a whole, not
     * just this start.
     */
    private void work() {
        beforeDoWork();
        doWork();
        if (stopSelf) {
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.debug("service:{} destroy", this);
    }

    protected abstract ServiceParam getStartParam();

    protected void beforeDoWork() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    protected abstract void doWork();

    /**
     * The filter starts empty and is passed to BroadcastUtils together with the handlers before
     * registering. A second call replaces the field, so only the latest receiver can be
     * unregistered later.
     */
    protected void registerBroadcastReceiver(BroadcastHandler... broadcastHandlers) {
        IntentFilter intentFilter = new IntentFilter();
        broadcastReceiver = BroadcastUtils.createSystemBroadcast(intentFilter, broadcastHandlers);
        registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Does nothing when no receiver is held; clearing the field makes a repeated call do nothing
     * too.
     */
    protected void unregisterReceiver() {
        if (broadcastReceiver == null) {
            return;
        }
        unregisterReceiver(broadcastReceiver);
        broadcastReceiver = null;
    }

    /**
     * Notification data returned by getStartParam; its fields are read only in onCreate.
     */
    public static class ServiceParam {
        private int iconResource;
        private String title;
        private String tips;

        public ServiceParam(int iconResource, String title, String tips) {
            this.iconResource = iconResource;
            this.title = title;
            this.tips = tips;
        }
    }
}
