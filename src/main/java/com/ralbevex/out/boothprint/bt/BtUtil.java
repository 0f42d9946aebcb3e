/*
 * Small Bluetooth helpers: an on/off check that treats a missing adapter as off, and a receiver
 * factory. The receiver registers for adapter state, bond state, pairing request and discovery
 * broadcasts, and calls the matching BtInterface method for each. The receiver is returned for the
 * caller to unregister.
 */
package com.ralbevex.out.boothprint.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Bluetooth helpers.
 */
public class BtUtil {

    public static boolean isOpen(BluetoothAdapter adapter) {
        // A null adapter means the device has no Bluetooth, and is reported as closed.
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Registers a receiver that hands the Bluetooth broadcasts to callback; the caller unregisters
     * the returned receiver.
     */
    public static BroadcastReceiver registerBluetoothReceiver(Context context, BtInterface callback) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each action goes to exactly one callback. The filter below lists the same six
                // actions, so no other action reaches this chain.
                String action = intent.getAction();
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                    callback.btStatusChanged(intent);
                } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                    callback.btBondStatusChange(intent);
                } else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
                    callback.btPairingRequest(intent);
                } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                    callback.btStartDiscovery(intent);
                } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    callback.btFoundDevice(intent);
                } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                    callback.btFinishDiscovery(intent);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // Registered on the given context, so it must be unregistered from that same context, as
        // SearchBluetoothActivity does in onDestroy.
        context.registerReceiver(receiver, filter);
        return receiver;
    }
}
