/*
 * Holds one order as shown in a list: status, sequence numbers, recipient and shipper contacts,
 * times, amounts, int flags, delivery buttons, goods, button flags and refund log. Its fields
 * match OrderEntity's by name and type, except that order_type_show starts as an empty string
 * instead of null.
 */
package com.ralbevex.out.entity;

import java.util.List;

public class GongDanEntity {

    public String show_status;
    public String day_seq;
    public String day_num;
    public String ridermap_url;
    public String order_type;
    public String shipper_phone;
    public String note;
    public String ctime_show;
    public String delivery_time_show;
    public String amount;
    public int is_use_new;
    public String wm_order_id_view;
    public int is_book;
    public String order_type_show="";
    public int is_favorites;
    public String shipper;
    public String delivery_distance;
    public int is_poi_first_order;
    public String recipient_address;
    public String checkout_price;
    public String recipient_phone;
    public boolean isShowGoodsInfo;
    public boolean isShowGoodsTkInfo;
    public String recipient_name;
    public List<DeliveryEntry> delivery_btn;
    public List<GoodsEntry> goods;
    public OrderBtnEntry btn;
    public List<GoodsRefundEntry> refund_log;//退款日志
}
