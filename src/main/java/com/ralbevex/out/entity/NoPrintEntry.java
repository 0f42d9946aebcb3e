/*
 * Identifies an order by order_type and order id, both strings.
 */
package com.ralbevex.out.entity;

public class NoPrintEntry {
    public String order_type;
    public String order_id;//订单id
}
