/*
 * Holds one msg string, which may be null, and nothing else.
 */
package com.ralbevex.out.events;

public class LoadingEvent {
    public String msg;

    public LoadingEvent(String msg) {
        this.msg = msg;
    }
}
