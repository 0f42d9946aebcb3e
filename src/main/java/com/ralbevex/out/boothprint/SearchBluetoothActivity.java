/*
 * Lets the user pick the Bluetooth printer. initViews registers for EventBus print messages and
 * adapter broadcasts. searchDevices then checks that the adapter exists, that it is on and that
 * scan permission is granted; only after that does startSearch list bonded devices and start
 * discovery, with found devices arriving through btFoundDevice. The devices list and the list view
 * stay index-aligned, so a tapped row position maps to a device. Choosing a device saves its
 * address in AppInfo and PrintUtil and asks PrintQueue to reconnect; progress comes back as
 * PrintMsgEvent text on the status line.
 */
package com.ralbevex.out.boothprint;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbevex.out.R;
import com.ralbevex.out.base.BaseActivity;
import com.ralbevex.out.boothprint.base.AppInfo;
import com.ralbevex.out.boothprint.bt.BtInterface;
import com.ralbevex.out.boothprint.bt.BtUtil;
import com.ralbevex.out.boothprint.print.PrintMsgEvent;
import com.ralbevex.out.boothprint.print.PrintQueue;
import com.ralbevex.out.boothprint.print.PrintUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists paired and discovered Bluetooth devices; tapping one saves it as the printer and connects
 * to it through PrintQueue.
 */
public class SearchBluetoothActivity extends BaseActivity implements BtInterface {

    /**
     * Request code passed to hasPermission; permissionsResult starts the search only for this
     * code.
     */
    private static final int REQUEST_BLUETOOTH = 110;

    private BluetoothAdapter bluetoothAdapter;
    private BroadcastReceiver receiver;
    /**
     * Kept in the same order as listAdapter's rows, because addDevice appends to both together; a
     * clicked row position indexes this list.
     */
    private final List<BluetoothDevice> devices = new ArrayList<>();
    private ArrayAdapter<String> listAdapter;
    private TextView statusTv;
    private TextView searchTv;
    /**
     * True after startDiscovery succeeds and until the discovery-finished broadcast; it decides
     * whether a tap or onDestroy cancels discovery.
     */
    private boolean searching;

    @Override
    protected int createLayout() {
        return R.layout.activity_search_bluetooth;
    }

    @Override
    public void initViews() {
        super.initViews();
        EventBus.getDefault().register(this);
        statusTv = findViewById(R.id.tv_bt_status);
        searchTv = findViewById(R.id.tv_bt_search);
        ListView listView = findViewById(R.id.lv_bt_devices);
        listAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onDeviceClick(devices.get(position)));
        searchTv.setOnClickListener(v -> searchDevices());
        findViewById(R.id.tv_bt_test).setOnClickListener(v -> testPrint("action_print_test_two"));
        findViewById(R.id.tv_bt_picture).setOnClickListener(v -> testPrint("action_print_bitmap"));
        statusTv.setText(PrintUtil.getDefaultBluetoothDeviceName(this));
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Registered before the first search, so that the state-on broadcast after enable() and
        // the found-device broadcasts reach this activity; onDestroy unregisters it.
        receiver = BtUtil.registerBluetoothReceiver(this, this);
        searchDevices();
    }

    private void searchDevices() {
        if (bluetoothAdapter == null) {
            showToast("该设备不支持蓝牙");
            return;
        }
        if (!BtUtil.isOpen(bluetoothAdapter)) {
            // Searching resumes from btStatusChanged once the adapter is on.
            bluetoothAdapter.enable();
            showToast("蓝牙被关闭请打开...");
            return;
        }
        // On Android 12 (S) and later, scanning and connecting need BLUETOOTH_SCAN and
        // BLUETOOTH_CONNECT; older versions need fine location to get discovery results.
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new String[]{android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT}
                : new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION};
        // When this returns false, the search starts later from permissionsResult with
        // REQUEST_BLUETOOTH instead.
        if (hasPermission(permissions, REQUEST_BLUETOOTH)) {
            startSearch();
        }
    }

    @Override
    public void permissionsResult(int requestCode) {
        if (requestCode == REQUEST_BLUETOOTH) {
            startSearch();
        }
    }

    @Override
    public void permissionsFail() {
        showToast("未授予蓝牙权限，无法搜索打印机");
    }

    private void startSearch() {
        devices.clear();
        listAdapter.clear();
        // Bonded devices are listed at once, without waiting for discovery to find them.
        for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
            addDevice(device);
        }
        // An ongoing discovery is cancelled first, so startDiscovery begins a fresh scan.
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        // startDiscovery returns false when the scan cannot start, which leaves searching false
        // and skips the later cancels.
        searching = bluetoothAdapter.startDiscovery();
    }

    private void addDevice(BluetoothDevice device) {
        // A device that is already listed, such as a bonded device that discovery finds again, is
        // skipped; this keeps devices and the adapter rows aligned.
        if (device != null && !devices.contains(device)) {
            devices.add(device);
            String name = device.getName();
            // Unnamed devices show only their address; named devices show the name and the address
            // on two lines.
            listAdapter.add(TextUtils.isEmpty(name) ? device.getAddress() : name + "\n" + device.getAddress());
        }
    }

    private void onDeviceClick(BluetoothDevice device) {
        // Discovery is stopped before connecting, since an active scan slows down an RFCOMM
        // connect.
        if (searching) {
            bluetoothAdapter.cancelDiscovery();
        }
        AppInfo.btAddress = device.getAddress();
        PrintUtil.setDefaultBluetoothDevice(this, device.getAddress(), device.getName());
        statusTv.setText(PrintUtil.getDefaultBluetoothDeviceName(this) + "：正在连接...");
        // disconnect comes before tryConnect, so the existing link is dropped before a connect is
        // tried with the address just saved.
        PrintQueue queue = PrintQueue.getQueue(getApplicationContext());
        queue.disconnect();
        queue.tryConnect();
    }

    private void testPrint(String action) {
        // The action string selects which test print the started service performs.
        startService(new Intent(this, BtService.class).setAction(action));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrintMsgEvent(PrintMsgEvent event) {
        // Every print message, whatever its type, replaces the status line, prefixed with the
        // saved printer name.
        statusTv.setText(PrintUtil.getDefaultBluetoothDeviceName(this) + "：" + event.msg);
    }

    @Override
    public void btStatusChanged(Intent intent) {
        // Only the change to STATE_ON matters here: it resumes the search that enable() deferred.
        // The -1 default covers a missing extra.
        if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_ON) {
            searchDevices();
        }
    }

    @Override
    public void btBondStatusChange(Intent intent) {
    }

    @Override
    public void btPairingRequest(Intent intent) {
    }

    @Override
    public void btStartDiscovery(Intent intent) {
        searchTv.setText(R.string.bt_searching);
    }

    @Override
    public void btFoundDevice(Intent intent) {
        addDevice(intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
    }

    @Override
    public void btFinishDiscovery(Intent intent) {
        searching = false;
        searchTv.setText(R.string.bt_search);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Discovery is adapter-wide and keeps running after the activity is gone unless it is
        // cancelled here.
        if (searching) {
            bluetoothAdapter.cancelDiscovery();
        }
        unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
    }
}
