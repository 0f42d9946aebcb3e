/*
 * Pairs ordetail_id with an actual_weight string.
 */
package com.ralbevex.out.entity;

public class GoodsJson2Entry {

    public String ordetail_id;
    public String actual_weight;
}
