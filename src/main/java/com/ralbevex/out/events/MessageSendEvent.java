/*
 * Empty marker that App.sendMessage posts after storing a sent message.
 */
package com.ralbevex.out.events;

public class MessageSendEvent {
}
