/*
 * Shows a single dialog for choosing a Wi-Fi network and entering its password. Callers first call
 * withContext, which stores the context weakly, the Wi-Fi helper and the last saved status; they
 * then call showDialog. showDialog opens Wi-Fi, scans, and builds the dialog on the first
 * non-empty scan. All state lives on one shared instance, so each withContext call replaces what
 * an earlier one set. On OK the choice is validated, saved with the gateway's MAC address,
 * broadcast as JSON and passed to the listener.
 */
package la.iok.hzsvn.lewin.smarthome.wifi;

import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.ezviz.sdk.configwifi.WiFiUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import la.iok.hzsvn.android.androidutil.SharedPreferenceUtils;
import la.iok.hzsvn.android.androidutil.ToastUtils;
import la.iok.hzsvn.android.common.broadcast.BroadcastUtils;
import la.iok.hzsvn.android.common.wifi.WifiOperation;
import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.common.runtime.SystemRuntime;
import la.iok.hzsvn.lewin.smarthome.service.connection.GatewayInfo;
import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;
import la.iok.hzsvn.share.utils.CollectionUtils;
import la.iok.hzsvn.share.utils.JsonUtils;
import la.iok.hzsvn.share.utils.ObjectUtils;
import la.iok.hzsvn.share.utils.StringUtils;

public class WifiSetDialog {
    private static Logger logger = LoggerFactory.getLogger(WifiSetDialog.class);

    /**
     * Single instance shared by every caller; withContext overwrites its fields each time.
     */
    private static WifiSetDialog instance = new WifiSetDialog();

    private WifiOperation wifiOperation;
    private SetResultListener setResultListener;
    /**
     * Held weakly so the dialog does not keep a context alive; each use checks for null.
     */
    private WeakReference<Context> contextWeakReference;
    private WifiInfoStatus wifiInfoStatus;
    /**
     * Prevents a second dialog when the scan callback fires more than once. It is set under the
     * instance lock and cleared on dismiss or when the context is gone.
     */
    private boolean isShow = false;

    private WifiSetDialog() {
    }

    /**
     * Must run before showDialog, which reads the context reference and the Wi-Fi helper without
     * null checks. The saved status is null when nothing was stored; showDialog then creates an
     * empty one.
     */
    public static WifiSetDialog withContext(Context context, WifiOperation wifiOperation) {
        instance.contextWeakReference = new WeakReference<>(context);
        instance.wifiOperation = wifiOperation;
        instance.wifiInfoStatus = SharedPreferenceUtils.getSharedPreferences(context, "wifiStatus", WifiInfoStatus.class);
        logger.debug("get wifiSetDialog={}", instance);
        return instance;
    }

    /**
     * Lists the saved network name first, then each non-blank scanned name not already listed.
     * Example: saved Home with scans Office, Home and a blank name gives [Home, Office].
     */
    private List<String> ssidOptions(List<ScanResult> scanResults) {
        List<String> ssidOptions = new ArrayList<>();
        if (wifiInfoStatus != null && StringUtils.isNotBlank(wifiInfoStatus.getSsid())) {
            ssidOptions.add(wifiInfoStatus.getSsid());
        }
        for (ScanResult result : scanResults) {
            if (!ssidOptions.contains(result.SSID) && StringUtils.isNotBlank(result.SSID)) {
                ssidOptions.add(result.SSID);
            }
        }
        return ssidOptions;
    }

    public void showDialog(SetResultListener setResultListener) {
        if (wifiInfoStatus == null) {
            wifiInfoStatus = new WifiInfoStatus();
        }
        Context context = contextWeakReference.get();
        if (context == null) {
            logger.error("context 已经销毁");
            return;
        }
        // With no saved name, the phone's current network is stored here and so becomes the first
        // spinner entry.
        if (StringUtils.isBlank(wifiInfoStatus.getSsid())) {
            String currentSsid = WiFiUtils.getCurrentWifiSsid(context);
            wifiInfoStatus.setSsid(currentSsid);
        }
        // Kept on the instance because the dialog's button and dismiss callbacks read it later.
        this.setResultListener = setResultListener;

        wifiOperation.open(isOpen -> {
            if (isOpen) {
                wifiOperation.startScan(scanResults -> {
                    // An empty or null result returns without stopping the scan, so the callback
                    // can run again with later results; the first non-empty result stops scanning.
                    if (CollectionUtils.isNotEmpty(scanResults)) {
                        wifiOperation.stopScan();
                    } else {
                        return;
                    }
                    // Locking the shared instance while testing and setting isShow lets only one
                    // of several non-empty callbacks show the dialog.
                    synchronized (this) {
                        logger.debug("WifiSetDialog={},isShow={}", this, isShow);
                        if (!isShow) {
                            isShow = true;
                            doShowDialog(scanResults);
                        }
                    }
                });
            } else {
                ToastUtils.toast(context, R.string.wifiOpenFailed);
            }
        });
    }

    private void doShowDialog(List<ScanResult> scanResults) {
        logger.debug("do show dialog");
        Context context = contextWeakReference.get();
        if (context == null) {
            logger.error("context 已经销毁");
            // Reset here because no dismiss listener will run to clear it.
            isShow = false;
            return;
        }

        List<String> ssids = ssidOptions(scanResults);

        final View passwordSetView = LayoutInflater.from(context).inflate(R.layout.dialog_input_wifi_password, null);
        Spinner spinnerSSID = (Spinner) passwordSetView.findViewById(R.id.spinnerSSID);
        SSIDSpinnerAdapter adapter = new SSIDSpinnerAdapter(context);
        adapter.replaceAll(ssids);
        spinnerSSID.setAdapter(adapter);
        // Index 0 is the saved or current network whenever one exists.
        if (ssids.size() > 0) {
            spinnerSSID.setSelection(0);
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.inputWifiPassword)
                .setIcon(R.mipmap.ic_launcher)
                .setView(passwordSetView)
                .setOnDismissListener(d -> {
                    isShow = false;
                    if (setResultListener != null) {
                        setResultListener.onDialogDismiss();
                    }
                    logger.debug("dialog dismissed");
                })
                .setPositiveButton(R.string.ok, (DialogInterface dialog, int which) -> {
                    logger.debug("ok clicked");
                    // The dialog is dismissed before validation, so a blank password, no selection
                    // or unchanged values close it with only a toast.
                    dialog.dismiss();
                    EditText password = (EditText) passwordSetView.findViewById(R.id.et_wifi_password);
                    String input = password.getText() == null ? "" : password.getText().toString();
                    if (StringUtils.isBlank(input)) {
                        ToastUtils.toast(context, R.string.input_wifi_password);
                        return;
                    }
                    String ssid = (String) spinnerSSID.getSelectedItem();

                    if (StringUtils.isBlank(ssid)) {
                        ToastUtils.toast(context, R.string.selectSsid);
                        return;
                    }
                    // An unchanged name and password are neither saved nor broadcast.
                    if (ObjectUtils.equals(ssid, wifiInfoStatus.getSsid()) && ObjectUtils.equals(input, wifiInfoStatus.getPassword())) {
                        ToastUtils.toast(context, R.string.wifiInfoNotChanged);
                        return;
                    }

                    GatewayInfo gatewayInfo = SystemRuntime.getInstance().getLoginUserGateway();
                    if (gatewayInfo == null) {
                        ToastUtils.toast(context, R.string.notFindUserBindGateway);
                        return;
                    }
                    // Status fields change only after every check passes. Connect-failed is reset
                    // to false for the new credentials, then the status is persisted under the
                    // same key withContext reads.
                    wifiInfoStatus.setGatewayMacAddress(gatewayInfo.getMacAddress());
                    wifiInfoStatus.setSsid(ssid);
                    wifiInfoStatus.setPassword(input);
                    wifiInfoStatus.setConnectFailed(false);
                    SharedPreferenceUtils.saveSharedPreferences(context, "wifiStatus", wifiInfoStatus);
                    ToastUtils.toast(context, R.string.setSuccess);
                    // Other components learn of the change through this broadcast, which carries
                    // the status as JSON.
                    BroadcastUtils.broadcast(context,
                            "la.iok.hzsvn.lewin.smarthome.notifyWifiInfo",
                            JsonUtils.toJsonTreeWithExpose(wifiInfoStatus)
                    );
                    if (setResultListener != null) {
                        setResultListener.onUpdated(wifiInfoStatus);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
