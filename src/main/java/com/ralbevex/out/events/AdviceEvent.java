package com.ralbevex.out.events;

public class AdviceEvent {
    public String checkout_id;
    public String content;
    public String desc;

    public AdviceEvent(String checkout_id, String content, String desc) {
        this.checkout_id = checkout_id;
        this.content = content;
        this.desc = desc;
    }
}
