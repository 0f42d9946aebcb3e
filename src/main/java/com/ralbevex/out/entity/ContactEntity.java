/*
 * Single-field class whose only data is avatar_small.
 */
package com.ralbevex.out.entity;

public class ContactEntity {
    public String avatar_small;//头像
}
