package com.ralbevex.out.boothprint.printutil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Collects ESC/POS bytes. A new writer starts with ESC @ (initialise printer); each
 * getDataAndReset hands out what was collected so far and starts an empty buffer.
 */
public abstract class PrinterWriter {

    private final ByteArrayOutputStream bos = new ByteArrayOutputStream();

    /**
     * parting (raster slice height) and width only shape image output, which no caller writes
     * through a PrinterWriter.
     */
    public PrinterWriter(int parting, int width) {
        bos.write(0x1B);
        bos.write(0x40);
    }

    //ESC a 1 居中
    public void setAlignCenter() {
        bos.write(0x1B);
        bos.write(0x61);
        bos.write(0x01);
    }

    public void write(byte[] data) {
        if (data != null) {
            bos.write(data, 0, data.length);
        }
    }

    public byte[] getDataAndReset() {
        byte[] data = bos.toByteArray();
        bos.reset();
        return data;
    }

    public byte[] getDataAndClose() throws IOException {
        byte[] data = bos.toByteArray();
        bos.close();
        return data;
    }
}
