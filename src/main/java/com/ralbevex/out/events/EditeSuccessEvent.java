/*
 * Wraps one CagetoryGoodsEntry in the public field data; null is allowed.
 */
package com.ralbevex.out.events;

import com.ralbevex.out.entity.CagetoryGoodsEntry;

public class EditeSuccessEvent {
    public CagetoryGoodsEntry data;

    public EditeSuccessEvent(CagetoryGoodsEntry data) {
        this.data = data;
    }
}
