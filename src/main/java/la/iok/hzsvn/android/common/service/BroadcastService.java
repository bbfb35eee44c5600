/*
 * Foreground service that runs subclass work off the main thread each time it is started, can stop
 * itself afterwards, and can register one broadcast receiver built from handlers.
 */
package la.iok.hzsvn.android.common.service;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import la.iok.hzsvn.android.common.broadcast.BroadcastHandler;
import la.iok.hzsvn.android.common.broadcast.BroadcastUtils;
import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;

public abstract class BroadcastService extends ForegroundService {
	private static final Logger logger = LoggerFactory.getLogger(ForegroundService.class);
	private BroadcastReceiver broadcastReceiver;
	private boolean stopSelf;

	protected BroadcastService(boolean stopSelf) {
		this.stopSelf = stopSelf;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		logger.debug("service:{} create", this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each start command spawns a new thread, so repeated starts may run beforeDoWork and
		// doWork at the same time.
		new Thread(() -> work()).start();
		return super.onStartCommand(intent, flags, startId);
	}

	private void work() {
		beforeDoWork();
		doWork();
		// stopSelf() without a start id stops the service even while work from later start
		// commands is still running.
		if (stopSelf) {
			stopSelf();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		logger.debug("service:{} destroy", this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	protected void registerBroadcastReceiver(BroadcastHandler... broadcastHandlers) {
		IntentFilter intentFilter = new IntentFilter();
		// The filter handed to BroadcastUtils is the same one that gets registered, so whatever
		// createSystemBroadcast puts in it decides which broadcasts arrive.
		broadcastReceiver = BroadcastUtils.createSystemBroadcast(intentFilter, broadcastHandlers);
		registerReceiver(broadcastReceiver, intentFilter);
	}

	protected void unregisterReceiver() {
		// The null check makes repeated calls harmless.
		if (broadcastReceiver != null) {
			unregisterReceiver(broadcastReceiver);
			broadcastReceiver = null;
		}
	}
	
	protected void beforeDoWork() {
	}
	
	protected abstract void doWork();
	
}
