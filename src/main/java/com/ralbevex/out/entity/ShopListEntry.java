/*
 * One shop choice, made of p_uid and business_name strings.
 */
package com.ralbevex.out.entity;

public class ShopListEntry {

   public String p_uid;
   public String business_name;
}
