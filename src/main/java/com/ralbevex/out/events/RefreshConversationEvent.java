/*
 * Empty marker that App.insertImMessage posts once per stored history batch.
 */
package com.ralbevex.out.events;

public class RefreshConversationEvent {
}
