/*
 * Holds an OrderEntity with its int position and int status, all in public mutable fields.
 */
package com.ralbevex.out.events;

import com.ralbevex.out.entity.OrderEntity;

public class PickUpEvent {
    public OrderEntity item;
    public int position;
    public int status;

    public PickUpEvent(OrderEntity item, int position, int status) {
        this.item = item;
        this.position = position;
        this.status = status;
    }
}
