/*
 * Pairs an order_type value with its display name.
 */
package com.ralbevex.out.entity;

public class ShopTypeEntry {

    public String order_type;
    public String name;
}
