/*
 * Serializable goods item in a category list, holding name, images, price, status and type,
 * weight, sales and its sku_arr variants.
 */
package com.ralbevex.out.entity;

import java.io.Serializable;
import java.util.List;

public class CagetoryGoodsEntry implements Serializable {

    public String id;
    public String goods_name;
    public String img_url;
    public String img_url_nopre;
    public String price;
    public int is_specialty;
    public int status; //  0全部禁售  			1 售卖中    		2不可提交订单    3 全部禁售
    public int is_fixed; //1或空是取整数  2或空是取小数  数目取整，价格取小数，重量取小数
    public String show_type_name;
    public String do_str;
    public String weight;
    public String type_name;
    public String type_id;
    public int is_own;
    public String sales;
    /**
     * SkuArrEntry also implements Serializable, which Java serialization of this class needs
     * whenever the list holds entries.
     */
    public List<SkuArrEntry> sku_arr;
}
