/*
 * Pairs ordetail_id with an int refund_num count.
 */
package com.ralbevex.out.entity;

public class GoodsJsonEntry {

    public String ordetail_id;
    public int refund_num;
}
