package com.ralbevex.out.boothprint.print;

/**
 * Printer message posted on EventBus; type is one of PrinterMsgType.
 */
public class PrintMsgEvent {
    /**
     * Set by the order screens on resume; a lost connection is announced once, then it is cleared.
     */
    public static volatile boolean isNotify;

    public int type;
    public String msg;

    public PrintMsgEvent(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }
}
