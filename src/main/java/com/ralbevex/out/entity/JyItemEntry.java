/*
 * One link entry: url, full and short names, and the is_pay and out_app flags.
 */
package com.ralbevex.out.entity;

public class JyItemEntry {

    public String url;
    public int is_pay;
    public String name;
    public String short_name;
    public int out_app;
}
