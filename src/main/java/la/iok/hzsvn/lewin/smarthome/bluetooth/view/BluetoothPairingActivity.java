/*
 * Lets the user tick door machines among bonded and newly discovered Bluetooth devices, then saves
 * the ticked addresses as a JSON set in shared preferences. initWidgets loads the saved set,
 * registers a receiver for found devices and starts discovery. Every device passes through
 * addDevice, which keeps the address list and the list view rows in the same order. save reads the
 * checked rows back by position.
 */
package la.iok.hzsvn.lewin.smarthome.bluetooth.view;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import la.iok.hzsvn.android.androidutil.SharedPreferenceUtils;
import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.common.activity.CommonActivity;

/**
 * 蓝牙配对: 从已配对和扫描到的蓝牙设备中选择门禁机, 保存后主界面按它们自动配对
 */
public class BluetoothPairingActivity extends CommonActivity {
    /**
     * Parallel to the adapter's rows: index i here is row i in the list view.
     */
    private final List<String> addresses = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    /** 已保存的门禁机地址 */
    private Set<String> saved;
    private final BroadcastReceiver foundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            addDevice(intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
        }
    };

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_bluetooth_pairing);
    }

    @Override
    protected void initWidgets() {
        initTopbarWidgets(v -> finish(), null);
        setTitle("蓝牙配对");
        listView = findViewById(R.id.bluetoothDeviceList);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice);
        listView.setAdapter(adapter);
        findViewById(R.id.buttonSaveDoorMachine).setOnClickListener(v -> save());
        saved = SharedPreferenceUtils.getSharedPreferences(this, getString(R.string.systemSetKeyBluetoothDevicesMap), Set.class);
        // Registered before the Bluetooth check, so the early return below still leaves it
        // registered, matching the unregister in onDestroy.
        registerReceiver(foundReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            tipError(R.string.pleaseOpenBluetooth);
            return;
        }
        for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
            addDevice(device);
        }
        bluetoothAdapter.startDiscovery();
    }

    private void addDevice(BluetoothDevice device) {
        // A device that is bonded and also found by discovery is added only once.
        if (device == null || addresses.contains(device.getAddress())) {
            return;
        }
        addresses.add(device.getAddress());
        // Unnamed devices show only their address; named devices show the name and the address on
        // two lines.
        adapter.add(device.getName() == null ? device.getAddress() : device.getName() + "\n" + device.getAddress());
        // saved is null when nothing has been stored yet, which leaves every row unchecked.
        listView.setItemChecked(addresses.size() - 1, saved != null && saved.contains(device.getAddress()));
    }

    /**
     * 保存选中的门禁机
     */
    private void save() {
        Set<String> doorMachines = new HashSet<>();
        for (int i = 0; i < addresses.size(); i++) {
            // Example: with addresses [A, B] and only row 1 checked, the saved set is {B}.
            // Previously saved addresses that are now unchecked are dropped.
            if (listView.isItemChecked(i)) {
                doorMachines.add(addresses.get(i));
            }
        }
        SharedPreferenceUtils.saveSharedPreferences(this, getString(R.string.systemSetKeyBluetoothDevicesMap), doorMachines);
        finish();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(foundReceiver);
        super.onDestroy();
    }
}
