/*
 * Serializable pair of an FAQ name and its faq_id.
 */
package com.ralbevex.out.entity;

import java.io.Serializable;

public class FaqCutEntry implements Serializable{

    public String name;
    public String faq_id;
}
