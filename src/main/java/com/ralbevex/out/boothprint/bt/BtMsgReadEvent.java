/*
 * Carries a received buffer, its valid byte count, and those bytes decoded with the platform
 * default charset.
 */
package com.ralbevex.out.boothprint.bt;

public class BtMsgReadEvent {
    public byte[] buffer;
    public int bytes;
    public String message;

    public BtMsgReadEvent(int bytes, byte[] buffer) {
        this.buffer = buffer;
        this.bytes = bytes;
        this.message = new String(buffer, 0, bytes);
    }

}
