/*
 * A category tree node whose children are CategoryEntry objects, with an isChildOpen flag.
 */
package com.ralbevex.out.entity;

import java.util.List;

public class CategoryEntry {
    public String type_id;
    public String name;
    public String name2;
    public List<CategoryEntry> children;
    public boolean isChildOpen;
}
