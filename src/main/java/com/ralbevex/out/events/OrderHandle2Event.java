/*
 * Same six fields as OrderHandleEvent, but a separate class: an action string, wm_order_id_view,
 * refund_id, the index postion, a status and the OrderEntity. Nothing is checked.
 */
package com.ralbevex.out.events;

import com.ralbevex.out.entity.OrderEntity;

public class OrderHandle2Event {
    public String action;
    public String wm_order_id_view;
    public String refund_id;
    public int postion;
    public int status;
    public OrderEntity item;

    public OrderHandle2Event(String action, String wm_order_id_view, String refund_id, int postion, int status, OrderEntity item) {
        this.action = action;
        this.wm_order_id_view = wm_order_id_view;
        this.refund_id = refund_id;
        this.postion = postion;
        this.status = status;
        this.item = item;
    }
}
