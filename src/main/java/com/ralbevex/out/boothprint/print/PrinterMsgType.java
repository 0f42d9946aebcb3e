package com.ralbevex.out.boothprint.print;

/**
 * PrinterMsgType
 *
 */
public class PrinterMsgType {
    //状态改变
    public static final int MESSAGE_STATE_CHANGE = 1;
    //打印机消息
    public static final int MESSAGE_TOAST = 2;
    //打印机脱机
    public static final int MESSAGE_DISCONNET = 3;
    //打印异常
    public static final int MESSAGE_ERROR = 4;
}
