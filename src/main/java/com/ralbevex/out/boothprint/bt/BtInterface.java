package com.ralbevex.out.boothprint.bt;

import android.content.Intent;

/**
 * Callbacks for Bluetooth broadcasts; each gets the raw Intent, so implementers read its action
 * and extras.
 */
public interface BtInterface {
    //状态变化
    void btStatusChanged(Intent intent);
    //绑定状态的改变
    void btBondStatusChange(Intent intent);
    /**
     * 配对请求
     */
    void btPairingRequest(Intent intent);

    /** The device has started discovery */
    void btStartDiscovery(Intent intent);

    /** The device has found */
    void btFoundDevice(Intent intent);

    void btFinishDiscovery(Intent intent);
}
