/*
 * Holds a CagetoryGoodsEntry, its int position and an isSearch flag. The entry is kept by
 * reference, not copied.
 */
package com.ralbevex.out.events;

import com.ralbevex.out.entity.CagetoryGoodsEntry;

public class PriceChangeEvent {
    public CagetoryGoodsEntry item;
    public int position;
    public boolean isSearch;

    public PriceChangeEvent(CagetoryGoodsEntry item, int position, boolean isSearch) {
        this.item = item;
        this.position = position;
        this.isSearch = isSearch;
    }
}
