/*
 * One page of print data: page number, total pages and a bt_data string.
 */
package com.ralbevex.out.entity;

public class PrintGoodsEntry {
    public int page_no;
    public int total_page;
    public String bt_data;
}
