package com.ralbevex.out.boothprint.print;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Turns a bitmap into an ESC/POS raster image (GS v 0). init copies the pixels, so the bitmap may
 * be recycled before printDraw.
 */
public class PrintPic {

    private static PrintPic instance;

    private int widthBytes;
    private int height;
    private byte[] bits = new byte[0];

    public static synchronized PrintPic getInstance() {
        if (instance == null) {
            instance = new PrintPic();
        }
        return instance;
    }

    /**
     * One bit per pixel, 1 = black: opaque pixels darker than mid grey. A null bitmap gives an
     * empty image.
     */
    public void init(Bitmap bitmap) {
        if (bitmap == null) {
            widthBytes = 0;
            height = 0;
            bits = new byte[0];
            return;
        }
        int width = bitmap.getWidth();
        height = bitmap.getHeight();
        widthBytes = (width + 7) / 8;
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        bits = new byte[widthBytes * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = pixels[y * width + x];
                int grey = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
                if (Color.alpha(c) >= 128 && grey < 128) {
                    bits[y * widthBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
    }

    public byte[] printDraw() {
        byte[] data = new byte[8 + bits.length];
        data[0] = 0x1D;
        data[1] = 0x76;
        data[2] = 0x30;
        data[3] = 0x00;
        data[4] = (byte) widthBytes;
        data[5] = (byte) (widthBytes >> 8);
        data[6] = (byte) height;
        data[7] = (byte) (height >> 8);
        System.arraycopy(bits, 0, data, 8, bits.length);
        return data;
    }
}
