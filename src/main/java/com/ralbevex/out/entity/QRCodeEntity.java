/*
 * Serializable goods record with name, prices, image URLs, status, category fields and upc. It
 * resembles CagetoryGoodsEntry but adds new_img_url, name, category_name and upc and has no
 * sku_arr.
 */
package com.ralbevex.out.entity;

import java.io.Serializable;

public class QRCodeEntity implements Serializable{

    public String id;
    public String goods_name;
    public String new_img_url;
    public String img_url;
    public String img_url_nopre;
    public String price;
    public int is_specialty;
    public int status;
    public String show_type_name;
    public String type_id;
    public String type_name;
    public String name;
    public String category_name;
    public String upc;
}
