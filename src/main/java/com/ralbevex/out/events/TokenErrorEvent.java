package com.ralbevex.out.events;

/**
 * logout is set once the first token error has sent the user to the login screen, and cleared by
 * the next login.
 */
public class TokenErrorEvent {
    public static boolean logout;
    public int type;
    public String msg;

    public TokenErrorEvent(int type) {
        this.type = type;
    }

    public TokenErrorEvent(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }
}
