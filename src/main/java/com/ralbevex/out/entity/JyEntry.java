/*
 * A titled, coloured group of JyItemEntry items with two int flags.
 */
package com.ralbevex.out.entity;

import java.util.List;

public class JyEntry {

    public String color;
    public int show_jd;
    public int show_txd;
    public String group_title;
    public List<JyItemEntry> items;
}
