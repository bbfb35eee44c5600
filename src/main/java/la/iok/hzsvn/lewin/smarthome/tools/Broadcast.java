/*
 * Intent action and extra key and value strings for reporting smart-socket connection and setting
 * results; the fields are not final.
 */
package la.iok.hzsvn.lewin.smarthome.tools;

public class Broadcast {

	public static String ACTION_SMART_SOCKET = "com.lewin.tools.SETTING_SMART_SOCKET";
	
	public static String SETTING_CONNECT_RESULT = "connect_result";
	public static String SETTING_RESULT = "setting_result";

    public static String SMART_CONNECT_SUCCESS = "SMART_CONNECT_SUCCESS";
    public static String SETTING_FAILED = "SETTING_FAILED";
    public static String SETTING_SUCCESS = "SETTING_SUCCESS";
}
