/*
 * Two no-argument callbacks, onRefresh and onLoadMore; an implementer must supply both.
 */
package com.ralbevex.out.listenner;

public interface RefreshListener {
    void onRefresh();

    void onLoadMore();
}
