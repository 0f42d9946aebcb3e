/*
 * Holds an order's detail: recipient, shipper and status text, times, barcode, goods lines,
 * process steps and a list of delivery records. OrderDeliveryList is a non-static inner class, so
 * each instance is tied to an enclosing OrderDetailEntry and must be created through one.
 */
package com.ralbevex.out.entity;

import java.util.List;

public class OrderDetailEntry {

    public String icon;
    public String recipient_address;
    public String icon_desc;
    public String wm_order_id_view;
    public String recipient_phone;
    public String barcode;
    public String show_status;//订单状态
    public String delivery_distance;
    public String recipient_name;//收货人名字
    public String shipper;//配送员名字
    public String shipper_phone;
    public String shipper_type;
    public String shipper_status;//配送状态
    public String note;
    public String delivery_time_show;//配送时间
    public String ctime_show;//下单时间
    public List<GoodsEntry> goods;
    public List<OrderDeliveryList>order_delivery_list;
    public List<ProcessEntry>process;

    //order_delivery_list
    public class OrderDeliveryList{
        public String delivery_type;//配送类型
        public String deliverycheck;
        public String checkout_id;//计费编号
        /**
         * This is the only int in the record; every other field is a string or a list.
         */
        public int status;
        public String order_id;//订单编号id
        public List<DeliveryEntry>delivery_btn;
        public String ctime_show;//配送下单时间
        public String delivery_name;//配送公司
        public String distance_show;//配送距离

        public String shipper_name;//配送员名字
        public String shipper_phone;//配送员电话

    }

}
