/*
 * Three strings: tips, order_type and wm_order_id_view.
 */
package com.ralbevex.out.entity;

public class ChatOrderEntry {
    public String tips;
    public String order_type;
    public String wm_order_id_view;
}
