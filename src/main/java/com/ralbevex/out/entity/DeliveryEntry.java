/*
 * Name and handle strings, listed as delivery_btn in OrderEntity, GongDanEntity and
 * OrderDeliveryList.
 */
package com.ralbevex.out.entity;

public class DeliveryEntry {
    public String name;
    public String handle;
}
