/*
 * Wraps WifiManager to turn Wi-Fi on and to send scan results to a callback until stopScan or
 * destroy is called. Each instance keeps at most one scan receiver, registered on the given
 * context, and startScan replaces any earlier receiver. Each startScan must be followed by
 * stopScan or destroy before that context goes away.
 */
package la.iok.hzsvn.android.common.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.List;

import la.iok.hzsvn.android.androidutil.MainHandler;

/**
 * wifi操作: 打开wifi, 扫描wifi; 回调都在主线程
 */
public class WifiOperation {
    private final Context context;
    private final WifiManager wifiManager;
    private BroadcastReceiver scanReceiver;

    private WifiOperation(Context context) {
        this.context = context;
        this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static WifiOperation withContext(Context context) {
        return new WifiOperation(context);
    }

    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    /**
     * 打开wifi, 回调是否已打开
     */
    public void open(OpenCallback callback) {
        // If Wi-Fi is already on, setWifiEnabled is never called; otherwise its return value is
        // the reported result.
        boolean opened = wifiManager.isWifiEnabled() || wifiManager.setWifiEnabled(true);
        MainHandler.runOnUiThread(() -> callback.onResult(opened));
    }

    /**
     * 开始扫描; 先回调已有的扫描结果, 之后每次扫描完成都回调
     */
    public void startScan(ScanCallback callback) {
        // Unregistering the previous receiver first means a second startScan never leaves two
        // receivers registered.
        stopScan();
        scanReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                callback.onResult(wifiManager.getScanResults());
            }
        };
        context.registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // Cached results from an earlier scan are sent at once, but only if there are any. Fresh
        // results arrive through the receiver after the scan started below completes.
        List<ScanResult> results = wifiManager.getScanResults();
        if (results != null && !results.isEmpty()) {
            MainHandler.runOnUiThread(() -> callback.onResult(results));
        }
        wifiManager.startScan();
    }

    public void stopScan() {
        if (scanReceiver != null) {
            // Clearing the field makes repeated stopScan calls do nothing.
            context.unregisterReceiver(scanReceiver);
            scanReceiver = null;
        }
    }

    public void destroy() {
        stopScan();
    }

    /**
     * 打开wifi的结果
     */
    public interface OpenCallback {
        void onResult(boolean isOpen);
    }

    /**
     * wifi扫描结果
     */
    public interface ScanCallback {
        void onResult(List<ScanResult> scanResults);
    }
}
