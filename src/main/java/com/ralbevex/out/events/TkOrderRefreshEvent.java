/*
 * Holds a status, a pos index and the orderEntity, in constructor order, without checks.
 */
package com.ralbevex.out.events;

import com.ralbevex.out.entity.OrderEntity;

public class TkOrderRefreshEvent {
    public int status;
    public int pos;
    public OrderEntity orderEntity;

    public TkOrderRefreshEvent(int status, int pos, OrderEntity orderEntity) {
        this.status = status;
        this.pos = pos;
        this.orderEntity = orderEntity;
    }
}
