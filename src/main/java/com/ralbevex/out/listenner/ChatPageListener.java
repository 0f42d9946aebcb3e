/*
 * Callback with a single no-argument method, onLoadMore.
 */
package com.ralbevex.out.listenner;

public interface ChatPageListener {
    void onLoadMore();
}
