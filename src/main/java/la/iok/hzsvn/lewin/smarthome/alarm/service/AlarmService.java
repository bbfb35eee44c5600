/*
 * Posts alarm notifications from a started service. Callers queue one notification per device with
 * setServiceParam and then start the service. Each onStartCommand drains that queue under a lock
 * and posts one notification per queued device, using the device's number from devicesMap plus 2
 * as the id, and then empties the queue. The queue is keyed by device key, so a second call for
 * the same device before the service runs replaces the first. devicesMap is only read in this
 * class and is handed out mutable through getDevicesMap.
 */
package la.iok.hzsvn.lewin.smarthome.alarm.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import java.util.HashMap;
import java.util.Map;

public class AlarmService extends Service {
    private static final String CHANNEL_ID_STRING = "nyd002";
    /**
     * Pending notifications keyed by device key. The map is static so it can be filled before any
     * service instance exists.
     */
    private static final Map<String, ServiceParam> paramsMap = new HashMap<>();
    /**
     * Maps a device key to the number used to derive its notification id.
     */
    private static Map<String,Integer> devicesMap=new HashMap<>();
    public AlarmService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Holds paramsMap's monitor while iterating and clearing, so the drain and the clear
        // happen as one step.
        synchronized (AlarmService.paramsMap){
            for (ServiceParam item : AlarmService.paramsMap.values()) {
                if(item!=null){
                    Notification noti = this.createNotification(item.title, item.tips, item.iconResource);
                    NotificationManager manager =
                            (NotificationManager) this.getApplication().getSystemService(NOTIFICATION_SERVICE);

                    // The id is the device's number plus 2. For example, number 3 gives id 5, so a
                    // new alarm for the same device replaces its earlier notification.
                    manager.notify(devicesMap.get(item.deviceKey)+2, noti);
                }
            }
            // Cleared so each queued alarm is posted only once.
            AlarmService.paramsMap.clear();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    /**
     * On API 26 and above it builds through a notification channel. Below that it uses
     * NotificationCompat, where the channel id has no effect.
     */
    public Notification createNotification(String title,String tips,int iconResoure) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager)
                    getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            String NOTIFICATION_ID_STRING = CHANNEL_ID_STRING;

            // The channel id is fixed, so every alarm shares one channel. Creating it again with
            // another alarm's title only renames the existing channel.
            String NOTIFICATION_CHANNEL_NAME = title;
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_ID_STRING,
                    NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);

            Notification.Builder builder = new Notification.Builder(getApplicationContext(),
                    NOTIFICATION_ID_STRING);
            // The vibration pattern waits 500 ms and then vibrates for 1500 ms. Auto-cancel
            // removes the notification when the user taps it.
            builder.setSmallIcon(iconResoure).setContentTitle(title).setContentText(tips)
                    .setVibrate(new long[]{500, 1500})
                    .setTicker(tips).setAutoCancel(true);
            return builder.build();
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID_STRING);
            builder.setContentTitle(title).setContentText(tips);
            builder.setSmallIcon(iconResoure);
            builder.setVibrate(new long[]{500, 1500});
            builder.setTicker(tips);
            builder.setAutoCancel(true);
            return builder.build();
        }
    }

    /**
     * Queues this device's notification, replacing any pending one. It only appears once the
     * service is started.
     */
    public static void setServiceParam(String deviceKey,int iconResoure,String title,String tips){
        AlarmService.paramsMap.put(deviceKey,new ServiceParam(deviceKey,iconResoure,title,tips));
    }

    public static Map<String, Integer> getDevicesMap() {
        return devicesMap;
    }

    protected static class ServiceParam{
        private String deviceKey;
        private int iconResource;
        private String title;
        private String tips;

        public ServiceParam(String deviceKey, int iconResource, String title, String tips) {
            this.deviceKey = deviceKey;
            this.iconResource = iconResource;
            this.title = title;
            this.tips = tips;
        }
    }
}
