/*
 * Receives the Wi-Fi dialog's saved result and its dismissal.
 */
package la.iok.hzsvn.lewin.smarthome.wifi;

public interface SetResultListener {
    void onUpdated(WifiInfoStatus wifiInfoStatus);

    void onDialogDismiss();
}
