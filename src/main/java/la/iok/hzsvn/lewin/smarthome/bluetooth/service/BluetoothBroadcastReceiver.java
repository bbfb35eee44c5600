/*
 * Handles Bluetooth broadcasts by pairing with the listed door machines and keeping discovery
 * running. Callers fill the target address set through getDoorMachine, and onReceive checks it for
 * every found device and at every end of discovery.
 */
package la.iok.hzsvn.lewin.smarthome.bluetooth.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;

/**
 * 蓝牙广播接收器: 发现门禁机(在配对界面选中的设备)时与其配对, 扫描结束后继续扫描
 */
public class BluetoothBroadcastReceiver extends BroadcastReceiver {
    private static final Logger logger = LoggerFactory.getLogger(BluetoothBroadcastReceiver.class);
    /**
     * 门禁机的蓝牙地址
     */
    private final Set<String> doorMachine = Collections.newSetFromMap(new ConcurrentHashMap<>());

    /**
     * Returns the live concurrent set, so additions and removals, even from other threads, take
     * effect on the next broadcast.
     */
    public Set<String> getDoorMachine() {
        return doorMachine;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        String action = intent.getAction();
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            // Only unbonded devices in the set start pairing; devices that are already bonded or
            // bonding are left alone.
            if (device != null && doorMachine.contains(device.getAddress())
                    && device.getBondState() == BluetoothDevice.BOND_NONE) {
                logger.info("发现门禁机{}, 开始配对", device.getAddress());
                device.createBond();
            }
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // Restarting discovery each time it finishes keeps scanning going while any address is
            // listed and the adapter is on. An empty set lets discovery stop.
            if (!doorMachine.isEmpty() && adapter != null && adapter.isEnabled()) {
                adapter.startDiscovery();
            }
        } else if (device != null) {
            logger.info("蓝牙设备{}: {}, 配对状态{}", device.getAddress(), action, device.getBondState());
        }
    }
}
