package com.ralbevex.out.boothprint.print;

/**
 * ESC/POS commands.
 */
public class GPrinterCommand {
    //ESC @ 初始化打印机
    public static final byte[] reset = {0x1B, 0x40};
    //LF 打印并换行
    public static final byte[] print = {0x0A};
}
