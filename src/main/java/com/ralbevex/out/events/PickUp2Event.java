/*
 * Same shape as PickUpEvent, but a distinct class: an OrderEntity, its position and a status.
 */
package com.ralbevex.out.events;

import com.ralbevex.out.entity.OrderEntity;

public class PickUp2Event {
    public OrderEntity item;
    public int position;
    public int status;

    public PickUp2Event(OrderEntity item, int position, int status) {
        this.item = item;
        this.position = position;
        this.status = status;
    }
}
