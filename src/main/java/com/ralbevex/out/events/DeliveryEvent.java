/*
 * Holds an OrderEntity, its int position and an int status, stored unchecked in public fields.
 */
package com.ralbevex.out.events;

import com.ralbevex.out.entity.OrderEntity;

public class DeliveryEvent {
    public OrderEntity item;
    public int position;
    public int status;

    public DeliveryEvent(OrderEntity item, int position, int status) {
        this.item = item;
        this.position = position;
        this.status = status;
    }
}
