/*
 * Holds the wm_order_id_view and orderType strings exactly as passed, with no null or format
 * checks.
 */
package com.ralbevex.out.events;

public class BluetoothPrintEvent {
    public String wm_order_id_view;
    public String orderType;

    public BluetoothPrintEvent(String wm_order_id_view, String orderType) {
        this.wm_order_id_view = wm_order_id_view;
        this.orderType = orderType;
    }
}
