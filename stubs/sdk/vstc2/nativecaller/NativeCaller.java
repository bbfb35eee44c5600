/*
 * Stand-in for NativeCaller of the vstc2 camera P2P SDK (native, not served by any registry here);
 * written from this app's calls. It plays the cameras themselves: a camera, keyed by the id the app
 * passes (its VUID; the same string is the "did" of every answer), comes into being on first
 * contact with the users visitor ""/"", operator ""/"" and admin "admin"/"888888", and keeps them
 * in memory for the life of the process.
 *
 * Answers go to one hook, which the app's BridgeService registers and relays to its screens:
 *   NativeCaller.setCallback(NativeCaller.Callback)      (null unregisters; no hook, no answers)
 * They are made on the calling thread, after the call's work is done:
 * - StartVUID(user, pwd, ..., vuid, ...) opens a session when pwd is the camera's admin password
 *   (the app passes "0" as user, so only the password is checked):
 *   callBackMsgNotifyData(vuid, 0, 2) when online, callBackMsgNotifyData(vuid, 0, 3) on a wrong password.
 * - PPPPGetSystemParams(did, 4) on an open session: callBackUserParams(did, visitor, its password,
 *   operator, its password, admin, its password); other types or no session: no answer.
 * - PPPPUserSetting(did, 6 strings) on an open session stores the three users and answers
 *   callBackSetSystemParamsResult(did, 4, 1); with no session it answers (did, 4, 0).
 * - PPPPWifiSetting(did, ssid, password) answers callBackSetSystemParamsResult(did, 2, 1) on an
 *   open session, (did, 2, 0) with none (a real camera joins that Wi-Fi on restart; no network here).
 * - StopPPPP(did) and PPPPRebootDevice(did) end the session (no answer).
 * - Init, PPPPInitialOther and SetAPPDataPath set up the native library: nothing to do here.
 */
package vstc2.nativecaller;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * 摄像头P2P SDK（替身）
 */
public final class NativeCaller {

    /** 消息类型：连接状态 */
    private static final int MSG_TYPE_P2P_STATUS = 0;
    /** 连接状态：在线 */
    private static final int P2P_STATUS_ONLINE = 2;
    /** 连接状态：密码错误 */
    private static final int P2P_STATUS_WRONG_PASSWORD = 3;
    /** 参数类型：用户 */
    private static final int PARAM_TYPE_USER = 4;
    /** 参数类型：wifi */
    private static final int PARAM_TYPE_WIFI = 2;

    /** 每个摄像头的用户：访客名、密码、操作员名、密码、管理员名、密码 */
    private static final Map<String, String[]> CAMERAS = new HashMap<>();
    /** 已连接的摄像头 */
    private static final Set<String> SESSIONS = new HashSet<>();

    private static volatile Callback callback;

    private NativeCaller() {
    }

    /** SDK回调，由BridgeService注册 */
    public interface Callback {
        /** 消息通知，type为0时param是连接状态 */
        void callBackMsgNotifyData(String did, int type, int param);

        /** 用户参数 */
        void callBackUserParams(String did, String user1, String pwd1, String user2, String pwd2,
                                String user3, String pwd3);

        /** 参数设置结果：1成功，0失败 */
        void callBackSetSystemParamsResult(String did, int paramType, int result);
    }

    /** 注册回调，null为取消 */
    public static void setCallback(Callback cb) {
        callback = cb;
    }

    public static void Init() {
    }

    public static void PPPPInitialOther(String server) {
    }

    public static void SetAPPDataPath(String path) {
    }

    /** 连接摄像头 */
    public static void StartVUID(String user, String pwd, int arg2, String arg3, String arg4, int arg5,
                                 String vuid, int arg7) {
        boolean online;
        synchronized (CAMERAS) {
            online = Objects.equals(camera(vuid)[5], pwd);
            if (online) {
                SESSIONS.add(vuid);
            }
        }
        Callback cb = callback;
        if (cb != null) {
            cb.callBackMsgNotifyData(vuid, MSG_TYPE_P2P_STATUS, online ? P2P_STATUS_ONLINE : P2P_STATUS_WRONG_PASSWORD);
        }
    }

    /** 断开连接 */
    public static void StopPPPP(String did) {
        synchronized (CAMERAS) {
            SESSIONS.remove(did);
        }
    }

    /** 读取参数，只答用户参数 */
    public static void PPPPGetSystemParams(String did, int paramType) {
        String[] users;
        synchronized (CAMERAS) {
            if (paramType != PARAM_TYPE_USER || !SESSIONS.contains(did)) {
                return;
            }
            users = camera(did).clone();
        }
        Callback cb = callback;
        if (cb != null) {
            cb.callBackUserParams(did, users[0], users[1], users[2], users[3], users[4], users[5]);
        }
    }

    /** 设置三个用户 */
    public static void PPPPUserSetting(String did, String visitorName, String visitorPwd, String operatorName,
                                       String operatorPwd, String adminName, String adminPwd) {
        boolean done;
        synchronized (CAMERAS) {
            done = SESSIONS.contains(did);
            if (done) {
                CAMERAS.put(did, new String[]{visitorName, visitorPwd, operatorName, operatorPwd, adminName, adminPwd});
            }
        }
        Callback cb = callback;
        if (cb != null) {
            cb.callBackSetSystemParamsResult(did, PARAM_TYPE_USER, done ? 1 : 0);
        }
    }

    /** 设置摄像头的wifi，重启后生效 */
    public static void PPPPWifiSetting(String did, String ssid, String password) {
        boolean done;
        synchronized (CAMERAS) {
            done = SESSIONS.contains(did);
        }
        Callback cb = callback;
        if (cb != null) {
            cb.callBackSetSystemParamsResult(did, PARAM_TYPE_WIFI, done ? 1 : 0);
        }
    }

    /** 重启摄像头：连接断开 */
    public static void PPPPRebootDevice(String did) {
        // Only the session ends here, and the next StartVUID with the admin password reopens it at
        // once; through the SDK the camera itself restarts.
        StopPPPP(did);
    }

    /** 取摄像头，第一次接触时按出厂用户建立 */
    private static String[] camera(String did) {
        String[] users = CAMERAS.get(did);
        if (users == null) {
            users = new String[]{"", "", "", "", "admin", "888888"};
            CAMERAS.put(did, users);
        }
        return users;
    }
}
