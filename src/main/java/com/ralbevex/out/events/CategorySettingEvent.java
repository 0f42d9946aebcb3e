/*
 * Holds a CategoryScaEntry with an int type and a sequence string; none of them is validated.
 */
package com.ralbevex.out.events;

import com.ralbevex.out.entity.CategoryScaEntry;

public class CategorySettingEvent {
    public CategoryScaEntry item;
    public int type;
    public String sequence;

    public CategorySettingEvent(CategoryScaEntry item, int type, String sequence) {
        this.item = item;
        this.type = type;
        this.sequence = sequence;
    }
}
