/*
 * One sku_arr item of a goods entry. The only constructor takes sku_name and leaves id, sku_id and
 * price null.
 */
package com.ralbevex.out.entity;

import java.io.Serializable;

public class SkuArrEntry implements Serializable {

    public String id;
    public String sku_id;
    public String sku_name;
    public String price;

    public SkuArrEntry(String sku_name) {
        this.sku_name = sku_name;
    }
}
