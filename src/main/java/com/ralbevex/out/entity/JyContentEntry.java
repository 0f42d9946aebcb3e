/*
 * A day count and checkout price, plus a list of JyEntry groups.
 */
package com.ralbevex.out.entity;

import java.util.List;

public class JyContentEntry {

    public String count_day;
    public String checkout_price;
    public List<JyEntry> link;

}
