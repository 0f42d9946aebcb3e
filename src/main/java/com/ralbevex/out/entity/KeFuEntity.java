/*
 * Three strings: type, name and accid.
 */
package com.ralbevex.out.entity;

public class KeFuEntity {
    public String type;
    public String name;
    public String accid;
}
