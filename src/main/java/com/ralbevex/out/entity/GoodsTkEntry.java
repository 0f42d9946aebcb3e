package com.ralbevex.out.entity;

/**
 * amount and num are strings, so no numeric format is enforced here.
 */
public class GoodsTkEntry {

    public String goods_name;//退款商品名称
    public String amount;//退款金额
    public String num;//份数

}
