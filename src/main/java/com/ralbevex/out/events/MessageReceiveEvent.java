/*
 * Wraps the ChatMessageEntity that App.receiveMessage posts after storing it and updating its
 * conversation.
 */
package com.ralbevex.out.events;

import com.ralbevex.out.entity.ChatMessageEntity;

public class MessageReceiveEvent {
    public ChatMessageEntity messageEntry;

    public MessageReceiveEvent(ChatMessageEntity messageEntry) {
        this.messageEntry = messageEntry;
    }
}
