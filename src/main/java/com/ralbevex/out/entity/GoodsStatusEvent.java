/*
 * Bundles a CagetoryGoodsEntry with its list position and the isSearch and isStatus3 flags. The
 * constructor sets all four fields at once.
 */
package com.ralbevex.out.entity;

public class GoodsStatusEvent {
    public int position;
    public CagetoryGoodsEntry  entry;
    public boolean isSearch;
    public boolean isStatus3;//状态 1 售卖中  2不可提交订单3上架 0下架
    public GoodsStatusEvent(int position, CagetoryGoodsEntry entry, boolean isSearch,boolean isStatus3) {
        this.entry = entry;
        this.position = position;
        this.isSearch = isSearch;
        this.isStatus3 = isStatus3;
    }
}
