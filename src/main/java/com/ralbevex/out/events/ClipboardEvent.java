/*
 * Pairs a ChatMessageEntity with an int position; both are kept as given, and null is allowed.
 */
package com.ralbevex.out.events;

import com.ralbevex.out.entity.ChatMessageEntity;

public class ClipboardEvent {
    public ChatMessageEntity entity;
    public int position;

    public ClipboardEvent(ChatMessageEntity entity, int position) {
        this.entity = entity;
        this.position = position;
    }
}
