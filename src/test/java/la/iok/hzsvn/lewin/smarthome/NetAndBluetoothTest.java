/*
 * Drives two flows through the app under Robolectric: the network test screen, which is reached by
 * tapping the login page twenty times, and Bluetooth pairing, where a door machine chosen from a
 * list is bonded later, once the main screen sees it during discovery. Each test starts an AppRun,
 * walks to the screen it needs, and calls run.stop() in finally whether or not the assertions
 * pass. Scanned devices are injected as ACTION_FOUND broadcasts by found().
 */
package la.iok.hzsvn.lewin.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import la.iok.hzsvn.lewin.smarthome.bluetooth.view.BluetoothPairingActivity;
import la.iok.hzsvn.lewin.smarthome.main.view.MainActivity;
import la.iok.hzsvn.lewin.smarthome.net.view.NetActivity;

/** 网络测试界面(登录页连击20次)和蓝牙配对(选门禁机, 主界面发现它时配对) */
@RunWith(RobolectricTestRunner.class)
public class NetAndBluetoothTest {

    @Test
    public void netTestTelnetsAndPingsTheCloudAddress() {
        AppRun run = AppRun.start(false);
        try {
            View page = run.agree().findViewById(R.id.loginPage);
            // Twenty clicks on the login page are what opens NetActivity, and run.next then picks
            // up the activity that was started.
            for (int i = 0; i < 20; i++) {
                page.performClick();
            }
            NetActivity net = run.next(NetActivity.class);
            View root = net.getWindow().getDecorView();
            TextView result = net.findViewById(R.id.net_test_result);
            run.click(root, "Telnet");
            // Waiting for the cancel button to be enabled again keeps Telnet ahead of Ping, so the
            // result text holds the two outputs in that order.
            run.waitFor(() -> net.findViewById(R.id.common_btn_cancle).isEnabled());
            run.click(root, "Ping");
            run.waitFor(() -> net.findViewById(R.id.common_btn_submit).isEnabled());
            // 本机没有/system/bin/ping: PingUtil返回null
            assertEquals("\n连接成功 ip:127.0.0.1 端口:3000\nnull", result.getText().toString());
            run.click(root, "清空");
            assertEquals("", result.getText().toString());
            // With run.cloud stopped, the same Telnet must fail, so the second result starts with
            // the connection failure line.
            run.cloud.stop();
            run.click(root, "Telnet");
            run.waitFor(() -> net.findViewById(R.id.common_btn_cancle).isEnabled());
            assertTrue(result.getText().toString().startsWith("\n连接失败:连接服务器异常:127.0.0.1 3000\n"));
        } finally {
            run.stop();
        }
    }

    @Test
    public void chosenDoorMachineIsBondedWhenFound() {
        AppRun run = AppRun.start(false);
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            shadowOf(adapter).setEnabled(true);
            BluetoothDevice door = adapter.getRemoteDevice("00:11:22:33:44:55");
            BluetoothDevice other = adapter.getRemoteDevice("00:11:22:33:44:66");
            // Only the door device gets a name, and the first list item is expected to be that
            // name and its address on two lines.
            shadowOf(door).setName("门禁机");
            MainActivity main = run.login("admin", "admin123");
            BluetoothPairingActivity pairing = run.menu(main, R.id.bluetoothPairing, BluetoothPairingActivity.class);
            found(pairing, door, other);
            run.idle();
            ListView list = pairing.findViewById(R.id.bluetoothDeviceList);
            assertEquals("门禁机\n00:11:22:33:44:55", list.getItemAtPosition(0));
            list.performItemClick(null, 0, 0);
            // Picking the first item and confirming returns to the main screen, which
            // run.current() then checks.
            run.click(pairing.getWindow().getDecorView(), "确定");
            assertEquals(main, run.current());
            // Both devices are allowed to bond, so if only door ends BOND_BONDED after main
            // receives them, main bonded just the chosen device.
            shadowOf(door).setCreatedBond(true);
            shadowOf(other).setCreatedBond(true);
            found(main, door, other);
            run.idle();
            assertEquals(BluetoothDevice.BOND_BONDED, door.getBondState());
            assertEquals(BluetoothDevice.BOND_NONE, other.getBondState());
            adapter.cancelDiscovery();
            main.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
            run.idle();
            // Discovery was cancelled before the finished broadcast, so isDiscovering() being true
            // means main started a new scan when the last one ended.
            assertTrue(adapter.isDiscovering());
        } finally {
            run.stop();
        }
    }

    /** 系统广播扫描到的蓝牙设备 */
    private static void found(Context context, BluetoothDevice... devices) {
        // Sends one broadcast per device, in argument order, each carrying the device in
        // EXTRA_DEVICE, the way scan results arrive one at a time.
        for (BluetoothDevice device : devices) {
            context.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        }
    }
}
