/*
 * Event for GongDan actions: type 0 with no order id from the panel, type 2 with an order id from
 * the message button.
 */
package com.netease.nim.uikit.business.session.costom.gd;

public class GongDanEvent {

    public int type;

    public String wm_order_id_view;


    public GongDanEvent() {
    }


    public GongDanEvent(int type, String wm_order_id_view) {
        this.type = type;
        this.wm_order_id_view = wm_order_id_view;
    }
}
