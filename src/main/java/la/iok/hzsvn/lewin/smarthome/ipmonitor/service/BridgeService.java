/*
 * Forwards callbacks from NativeCaller to up to two listeners held in static fields. The service
 * registers itself as NativeCaller's callback in onCreate and clears it in onDestroy, so
 * forwarding only happens while it is running. Listeners are set and replaced through the static
 * setters, one of each kind at a time.
 */
package la.iok.hzsvn.lewin.smarthome.ipmonitor.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import vstc2.nativecaller.NativeCaller;

/**
 * 桥接服务: 把摄像头P2P库的回调转给注册了的界面
 */
public class BridgeService extends Service implements NativeCaller.Callback {
    /**
     * Static, so a listener outlives any single service instance until it is replaced or set to
     * null.
     */
    private static IpcamClientInterface ipcamClientInterface;
    private static UserInterface userInterface;

    public static void setIpcamClientInterface(IpcamClientInterface ipcamClientInterface) {
        BridgeService.ipcamClientInterface = ipcamClientInterface;
    }

    public static void setUserInterface(UserInterface userInterface) {
        BridgeService.userInterface = userInterface;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NativeCaller.setCallback(this);
    }

    @Override
    public void onDestroy() {
        NativeCaller.setCallback(null);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means binding yields no IBinder; the service works only when started.
        return null;
    }

    @Override
    public void callBackMsgNotifyData(String did, int type, int param) {
        // Each listener is checked for null, so either may be absent. When both are set, the
        // client listener is called first.
        if (ipcamClientInterface != null) {
            ipcamClientInterface.BSMsgNotifyData(did, type, param);
        }
        if (userInterface != null) {
            userInterface.callBackPPPPMsgNotifyData(did, type, param);
        }
    }

    @Override
    public void callBackUserParams(String did, String user1, String pwd1, String user2, String pwd2, String user3, String pwd3) {
        if (ipcamClientInterface != null) {
            ipcamClientInterface.callBackUserParams(did, user1, pwd1, user2, pwd2, user3, pwd3);
        }
        if (userInterface != null) {
            userInterface.callBackUserParams(did, user1, pwd1, user2, pwd2, user3, pwd3);
        }
    }

    @Override
    public void callBackSetSystemParamsResult(String did, int paramType, int result) {
        // Only the user listener receives system parameter results.
        if (userInterface != null) {
            userInterface.callBackSetSystemParamsResult(did, paramType, result);
        }
    }

    /**
     * 摄像头连接和配置的回调
     */
    public interface IpcamClientInterface {
        void callBackUserParams(String did, String user1, String pwd1, String user2, String pwd2, String user3, String pwd3);

        void CameraStatus(String did, int status);

        void BSSnapshotNotify(String did, byte[] bImage, int len);

        void BSMsgNotifyData(String did, int type, int param);
    }

    /**
     * 摄像头用户设置的回调
     */
    public interface UserInterface {
        void callBackUserParams(String did, String user1, String pwd1, String user2, String pwd2, String user3, String pwd3);

        void callBackSetSystemParamsResult(String did, int paramType, int result);

        void callBackPPPPMsgNotifyData(String did, int type, int param);
    }
}
