package com.ralbevex.out.events;

import com.ralbevex.out.entity.CategoryScaEntry;

public class CategorySettingEvent {
    public CategoryScaEntry item;
    public int type;
    public String num;

    public CategorySettingEvent(CategoryScaEntry item, int type, String num) {
        this.item = item;
        this.type = type;
        this.num = num;
    }
}
