/*
 * One process step, a description and a time string, listed in OrderDetailEntry.process.
 */
package com.ralbevex.out.entity;

public class ProcessEntry {
    public String desc;
    public String time;
}
