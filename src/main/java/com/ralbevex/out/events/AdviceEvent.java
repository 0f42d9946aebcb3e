/*
 * Plain holder of a checkout_id with a code and desc text, all in public mutable fields.
 */
package com.ralbevex.out.events;

public class AdviceEvent {
    public String checkout_id;
    public String code;
    public String desc;

    public AdviceEvent(String checkout_id, String code, String desc) {
        this.checkout_id = checkout_id;
        this.code = code;
        this.desc = desc;
    }
}
