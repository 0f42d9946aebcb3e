/*
 * Serializable triple of name, upc and price, all strings.
 */
package com.ralbevex.out.entity;

import java.io.Serializable;

public class ScanPriceEntry implements Serializable{

    public String name;
    public String upc;
    public String price;
}
