package com.ralbevex.out.entity;

import java.util.List;

public class ShopInfoEntry {

    public String status;
    public String address;
    public String status_showcolor;
    public String prebook_time;//下次营业时间
    public String status_showname;
    public String phone;
    public List<ShopTypeEntry> config_orders_search;//订单过滤
    public String shipping_time;//配送时间
    public String avatar;
    /**
     * is_online is a string, unlike the int flags around it.
     */
    public String is_online;
    public int btn_scan_upc;//大于0 打开扫码功能
    public String business_name;//门店名
    public String business_id;//门店id  (赞无用)
    public String emp_accid;//客服id
    public String feedback_url;//工单页
    public int is_business;	//是否是加盟商 =1的时候 门店更换不可用
    public int is_changepoi;
    public int is_customer; //是否有客服 >0有
    public int is_mtticket;	//美团小票打印 0不开启

    public String qr;
    /**
     * The ShopStatusEntry items are Serializable, though this class itself is not.
     */
    public List<ShopStatusEntry> shop_status;
}
