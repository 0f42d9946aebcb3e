/*
 * Adds nothing to PrinterWriter; its output is identical to the 80 mm writer's.
 */
package com.ralbevex.out.boothprint.printutil;

/**
 * Writer for 58 mm paper.
 */
public class PrinterWriter58mm extends PrinterWriter {

    public PrinterWriter58mm(int parting, int width) {
        super(parting, width);
    }
}
