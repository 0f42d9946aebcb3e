/*
 * Holds one flag, isShowGoodsInfo, which OrderEntity and GongDanEntity also carry.
 */
package com.ralbevex.out.entity;

public class BillEntity {
    public boolean isShowGoodsInfo;
}
