/*
 * Holds two int indexes, pos and childPos, with no range check.
 */
package com.ralbevex.out.events;

public class CategorySelectEvent {
    public int pos;
    public int childPos;

    public CategorySelectEvent(int pos, int childPos) {
        this.pos = pos;
        this.childPos = childPos;
    }
}
