package com.ralbevex.out.boothprint.print;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Remembers the chosen Bluetooth printer in its own preferences file, so it survives logout.
 */
public class PrintUtil {

    private static final String FILE_NAME = "bluetooth_printer";
    private static final String KEY_ADDRESS = "default_bluetooth_device_address";
    private static final String KEY_NAME = "default_bluetooth_device_name";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setDefaultBluetoothDevice(Context context, String address, String name) {
        getSp(context).edit().putString(KEY_ADDRESS, address).putString(KEY_NAME, name).apply();
    }

    public static String getDefaultBluetoothDeviceAddress(Context context) {
        return getSp(context).getString(KEY_ADDRESS, "");
    }

    /**
     * The saved name, else the saved address when the device had no name, else "未绑定".
     */
    public static String getDefaultBluetoothDeviceName(Context context) {
        String name = getSp(context).getString(KEY_NAME, "");
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        String address = getDefaultBluetoothDeviceAddress(context);
        return TextUtils.isEmpty(address) ? "未绑定" : address;
    }
}
