/*
 * Wraps one CategoryEntry, which the constructor sets once.
 */
package com.ralbevex.out.entity;

public class GoodsCategoryEvent {
    public CategoryEntry item;
    public GoodsCategoryEvent(CategoryEntry item) {
        this.item = item;
    }
}
