/*
 * An AsyncTask that fetches the camera device list from the SDK off the UI thread. On the UI
 * thread it replaces the stored devices and broadcasts updateCamera. Errors are recorded in
 * mErrorCode during the background work and dispatched to onError afterwards. The context is held
 * weakly, so once it is gone the broadcasts are skipped and only a log line remains.
 */
package la.iok.hzsvn.lewin.smarthome.service.netty.tcp.handler;

import android.content.Context;
import android.os.AsyncTask;

import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.util.ConnectionDetector;

import java.lang.ref.WeakReference;
import java.util.List;

import la.iok.hzsvn.android.common.broadcast.BroadcastUtils;
import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.SmartHomeApp;
import la.iok.hzsvn.lewin.smarthome.common.runtime.SystemRuntime;
import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;

public class GetCamerasInfoListTask extends AsyncTask<Void, Void, List<EZDeviceInfo>> {

	private static final Logger logger = LoggerFactory.getLogger(GetCamerasInfoListTask.class);

	/**
	 * Zero means no error. The field is set in doInBackground and read in onPostExecute, and
	 * AsyncTask runs those two in that order.
	 */
	private int mErrorCode = 0;

	private WeakReference<Context> context;

	public GetCamerasInfoListTask(Context context) {
		this.context = new WeakReference<Context>(context);
	}

	@Override
	protected List<EZDeviceInfo> doInBackground(Void... params) {
		Context ctx = context.get();
		if (ctx == null) {
			logger.error("后台获取摄像头失败:应用环境已经被销毁");
			return null;
		}
		List<EZDeviceInfo> result = null;
		if (ConnectionDetector.isNetworkAvailable(ctx)) {
			try {
				// Asks for index 0 with a page size of Integer.MAX_VALUE, so the whole list comes
				// back in one call.
				result = SmartHomeApp.getOpenSDK().getDeviceList(0, Integer.MAX_VALUE);
			} catch (BaseException e) {
				ErrorInfo info = e.getObject();
				mErrorCode = info.errorCode;
				logger.debug("getDeviceList error:{}", info.toString());
			}
		} else {
			// 网络不可用
			mErrorCode = 120006;
		}
		// The result is null when the context is gone, the network is unavailable or the SDK
		// throws; only the last two also set an error code.
		return result;
	}

	@Override
	protected void onPostExecute(List<EZDeviceInfo> result) {
		super.onPostExecute(result);
		// A null result leaves the existing device storage as it was.
		if (result != null) {
			SystemRuntime.getInstance().getYsDeviceStorage().replaceAll(result);
			Context ctx = context.get();
			if (ctx != null) {
				BroadcastUtils.broadcast(ctx, "la.iok.hzsvn.lewin.smarthome.updateCamera");
			}
		}
		if (mErrorCode != 0) {
			onError(mErrorCode);
		}
	}

	protected void onError(int errorCode) {
		Context ctx = context.get();
		if (ctx == null) {
			logger.error("获取摄像异常处理失败:应用环境已经被销毁，错误码:{}", errorCode);
			return;
		}
		switch (errorCode) {
		// 访问令牌相关错误，刷新令牌
		case 110002:
		case 110003:
		case 400902:
			BroadcastUtils.broadcast(ctx, "la.iok.hzsvn.lewin.smarthome.refreshYsAccessToken");
			break;
		// Any other code, including the no-network code, broadcasts a failure with the localized
		// message and logs it with the code.
		default:
			BroadcastUtils.broadcast(ctx, false, ctx.getString(R.string.get_camera_list_fail));
			logger.error("{}({})", ctx.getString(R.string.get_camera_list_fail), errorCode);
			break;
		}
	}
}
