/*
 * Adds nothing to PrinterWriter; the constructor arguments pass straight through to it.
 */
package com.ralbevex.out.boothprint.printutil;

/**
 * Writer for 80 mm paper.
 */
public class PrinterWriter80mm extends PrinterWriter {

    public PrinterWriter80mm(int parting, int width) {
        super(parting, width);
    }
}
