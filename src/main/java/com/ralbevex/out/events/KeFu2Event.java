/*
 * Same fields as KeFuEvent, but a distinct class: an OrderEntity, its position and a status.
 */
package com.ralbevex.out.events;

import com.ralbevex.out.entity.OrderEntity;

public class KeFu2Event {
    public OrderEntity orderEntity;
    public int position;
    public int status;

    public KeFu2Event(OrderEntity orderEntity, int position, int status) {
        this.orderEntity = orderEntity;
        this.position = position;
        this.status = status;
    }
}
