/*
 * Pairs a list of reason strings with the GoodsTkInfo2Entry goods lines.
 */
package com.ralbevex.out.entity;

import java.util.List;

public class GoodsTkInfoEntry {

    public List<String> reason;
    public List<GoodsTkInfo2Entry> goods;

}
