/*
 * Android helpers: a main-thread Handler, ClientConfig factories filled with fresh AES key
 * material and device details, setters and getters for views looked up by id, and a test for tall
 * screens. The view helpers skip ids that do not resolve, and the text helpers also skip views
 * that are not TextViews, so callers can pass ids that are absent from the current layout.
 */
package la.iok.hzsvn.lewin.smarthome.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import la.iok.hzsvn.share.client.ClientType;
import la.iok.hzsvn.share.common.security.CipherBox;
import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;
import la.iok.hzsvn.share.network.client.ClientConfig;

public class AndroidUtils {

	private static Logger logger = LoggerFactory.getLogger(AndroidUtils.class);
	private static CipherBox cipherBox = new CipherBox();
	/**
	 * Bound to the main looper, so runnables posted here run on the UI thread; TipUtils uses it to
	 * schedule dismissals.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static Handler getMainHandler() {
		return mainHandler;
	}

	public static ClientConfig newClientConfig(String macAddress, String userName, String clientVersion) {
		ClientConfig c = new ClientConfig();
		// Each call generates a new random AES key and IV, so no two configs share key material.
		c.setClientKey(cipherBox.randomAESKey());
		c.setIv(cipherBox.randomAESIV());
		c.setClientVersion(clientVersion);
		c.setClientType(ClientType.ANDROID);
		c.setMacAddress(macAddress);
		c.setOsName(String.format("android(%s)", android.os.Build.MODEL));
		c.setOsVersion(Build.VERSION.RELEASE);
		c.setUserName(userName);
		return c;
	}
	
	/**
	 * The MAC address and user name default to empty strings.
	 */
	public static ClientConfig newClientConfig(String clientVersion) {
		return newClientConfig("", "", clientVersion);
	}

	public static void setBackgroundResource(Activity activity, int resid, int... viewIds) {
		for (int viewId : viewIds) {
			View v = activity.findViewById(viewId);
			if (v != null) {
				v.setBackgroundResource(resid);
			}
		}
	}

	public static void setText(Activity activity, String text, int... viewIds) {
		// A null text is shown as an empty string.
		if (text == null) {
			text = "";
		}
		for (int viewId : viewIds) {
			View v = activity.findViewById(viewId);
			if (v instanceof TextView) {
				((TextView) v).setText(text);
			}
		}
	}
	
	public static void setText(View view, String text, int... viewIds) {
		if (text == null) {
			text = "";
		}
		for (int viewId : viewIds) {
			View v = view.findViewById(viewId);
			if (v instanceof TextView) {
				((TextView) v).setText(text);
			}
		}
	}

	/**
	 * Returns an empty string when the activity is null, the id is not found, the view is not a
	 * TextView, or its text is null.
	 */
	public static String getText(Activity activity, int viewId) {
		String text = "";
		if (activity == null) {
			return text;
		}
		View v = activity.findViewById(viewId);
		if (v instanceof TextView) {
			CharSequence cs = ((TextView) v).getText();
			if (cs != null) {
				text = cs.toString();
			}
		}
		return text;
	}

	public static void setViewsEnabled(Activity activity, boolean enabled, int... viewIds) {
		if (activity == null) {
			return;
		}
		
		for (int viewId : viewIds) {
			View v = activity.findViewById(viewId);
			if (v != null) {
				v.setEnabled(enabled);
			}
		}
	}
	
	//==============================================================================================================================
	
	/**
	 * 判断手机是否是全面屏
	 *
	 * @param context 当前所在Activity对象
	 * @return true：全面屏，false：非全面屏
	 */
	public static boolean isAllScreenDevice(Context context) {
		// 低于 API 21的，都不会是全面屏。。。
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return false;
		}
		//查看手机型号中高宽的大小
		Map<String, List<Float>> DeviceHW = getDeviceHeightAndWidth(context);
		// The defaults of 1920 by 1080 give a ratio of about 1.78, so when no size is read the
		// device counts as not tall.
		float h = 1920;
		float w = 1080;
		if (DeviceHW != null && DeviceHW.get("DeviceHeightAndWidth").size() > 1) {
			h = DeviceHW.get("DeviceHeightAndWidth").get(0);
			w = DeviceHW.get("DeviceHeightAndWidth").get(1);
		}
		// Ratio of the long side to the short side: 2340 by 1080 gives about 2.17 and 2160 by 1080
		// gives 2.0, both true, while 1920 by 1080 gives about 1.78, false.
		if (h / w > 1.97f) {
			return true;
		} else
			return false;
	}
	
	/**
	 * 获取手机分辨率
	 *
	 * @param c 调用方
	 * @return 返回map<h:w></>对象，高宽大小
	 */
	public static Map<String, List<Float>> getDeviceHeightAndWidth(Context c) {
		//分辨率的高，宽
		Map<String, List<Float>> realHeightAndWidth = new HashMap<>();
		WindowManager mWm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
		realHeightAndWidth.clear();
		if (mWm != null) {
			//获取屏幕尺寸
			Display dp = mWm.getDefaultDisplay();
			Point point = new Point();
			dp.getRealSize(point);
			List<Float> Temp = new ArrayList<>();
			// getRealSize includes the system bars, and the larger side is stored first as the
			// height, so the result does not depend on orientation.
			if (point.x < point.y) {//手机尺寸的高宽
				Temp.clear();
				Temp.add((float) point.y);//h
				Temp.add((float) point.x);//w
			} else {//手机尺寸的高宽
				Temp.clear();
				Temp.add((float) point.x);//h
				Temp.add((float) point.y);//w
			}
			realHeightAndWidth.put("DeviceHeightAndWidth", Temp);
		}
		return realHeightAndWidth;
	}
	
}
