/*
 * Holds one shop type's display status as Serializable strings: name, icon, status label and
 * colour, shipping and prebook times, and online and prebook flags.
 */
package com.ralbevex.out.entity;

import java.io.Serializable;

public class ShopStatusEntry implements Serializable{

    public String shop_type_name;
    public String shop_icon;
    public String status_showname;
    public String shipping_time;
    public String status_showcolor;
    public String is_online;
    public String prebook_time;
    public String is_prebook;
    public String shop_type;
}
