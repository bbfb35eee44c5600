/*
 * Puts a service in the foreground as soon as it is created, using a notification built from the
 * title, text and icon that the subclass returns from getStartParam. On Android 8.0 and later a
 * notification must belong to a channel, so a channel with a fixed ID is created or refreshed
 * first. Older versions build the notification through NotificationCompat, which ignores the
 * channel.
 */
package la.iok.hzsvn.android.common.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public abstract class ForegroundService extends Service {
	private final static String CHANNEL_ID_STRING = "nyd001";

	/**
	 * Values for the startup notification; the outer class reads the private fields directly.
	 */
	public static class ServiceParam {
		public ServiceParam(int iconResource, String title, String tips) {
			this.iconResource = iconResource;
			this.title = title;
			this.tips = tips;
		}

		private int iconResource;
		private String title;
		private String tips;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		ServiceParam param = getStartParam();
		Notification notification = createNotification(param.title, param.tips, param.iconResource);
		// Uses the fixed notification ID 1 for every subclass.
		startForeground(1, notification);
	}

	public Notification createNotification(String title, String tips, int iconResource) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// 8.0
			NotificationManager notificationManager = (NotificationManager) this.getApplication()
					.getSystemService(NOTIFICATION_SERVICE);

			// The channel's visible name is the notification title, so the title of the service
			// created last names the shared channel.
			NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID_STRING,// 渠道ID
					title,// 渠道用户友好名称
					NotificationManager.IMPORTANCE_HIGH);
			notificationManager.createNotificationChannel(notificationChannel);

			// 实例化Notification
			Notification.Builder builder = new Notification.Builder(this.getApplicationContext(), CHANNEL_ID_STRING)
					.setSmallIcon(iconResource).setContentTitle(title).setContentText(tips)
					.setVibrate(new long[] { 500L, 1500L }).setTicker(tips);

			return builder.build();
		} else {// 兼容低版本
			NotificationCompat.Builder notificationCompatBuilder = new NotificationCompat.Builder(this,
					CHANNEL_ID_STRING);

			notificationCompatBuilder.setContentTitle(title).setContentText(tips);

			notificationCompatBuilder.setSmallIcon(iconResource);

			// The pattern waits 500 ms, then vibrates for 1500 ms.
			notificationCompatBuilder.setVibrate(new long[] { 500L, 1500L });

			notificationCompatBuilder.setTicker(tips);

			return notificationCompatBuilder.build();
		}

	}

	protected abstract ServiceParam getStartParam();

}
