package com.ralbevex.out.entity;

import java.util.List;

public class GoodsEntry {

    public String goods_name;//商品名称
    public String price;//单价
    public String img_url;//订单商品图片
    public String weight;//商品重量
    public int is_subsidy;//是否是补差商品 补差商品单价输入框显示为0.00
    /**
     * Counts whole units only, since quantity is an int while price and weight are strings.
     */
    public int quantity;//购买数量
    public String delivery_other;//待发货图标

    public List<String> tag;
}
