/*
 * Pairs an order complaint code with its description, both as strings.
 */
package com.ralbevex.out.entity;

public class ComCodeEntry {

    public String ordercomplaintcode;
    public String ordercomplaintdesc;
}
