/*
 * Carries one SkuArrEntry and an isSearch flag, both kept exactly as passed, in public fields.
 */
package com.ralbevex.out.events;

import com.ralbevex.out.entity.SkuArrEntry;

public class AttrChangeEvent {
    public SkuArrEntry item;
    public boolean isSearch;

    public AttrChangeEvent(SkuArrEntry item, boolean isSearch) {
        this.item = item;
        this.isSearch = isSearch;
    }
}
