/*
 * Holds an orderEntity with its int position and int status, kept exactly as passed in.
 */
package com.ralbevex.out.events;

import com.ralbevex.out.entity.OrderEntity;

public class KeFuEvent {
    public OrderEntity orderEntity;
    public int position;
    public int status;

    public KeFuEvent(OrderEntity orderEntity, int position, int status) {
        this.orderEntity = orderEntity;
        this.position = position;
        this.status = status;
    }
}
