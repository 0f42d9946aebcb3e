/*
 * Three int counters: countoall, counton and countoff.
 */
package com.ralbevex.out.entity;

public class GoodsMenuEntry {

    public int countoall;
    public int counton;
    public int countoff;
}
