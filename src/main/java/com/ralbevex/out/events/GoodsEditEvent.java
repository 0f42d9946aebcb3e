/*
 * Holds a CagetoryGoodsEntry, its int position and the isSearch flag. Position is not
 * range-checked against any list.
 */
package com.ralbevex.out.events;

import com.ralbevex.out.entity.CagetoryGoodsEntry;

public class GoodsEditEvent {
    public int position;
    public CagetoryGoodsEntry entry;
    public boolean isSearch;

    public GoodsEditEvent(int position, CagetoryGoodsEntry entry, boolean isSearch) {
        this.position = position;
        this.entry = entry;
        this.isSearch = isSearch;
    }
}
