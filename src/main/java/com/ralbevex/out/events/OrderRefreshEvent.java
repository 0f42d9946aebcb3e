package com.ralbevex.out.events;

/**
 * status -1 asks the visible list to refresh; any other value targets the list with that status.
 */
public class OrderRefreshEvent {
    public int status;
    public boolean isShowLoading;

    public OrderRefreshEvent(int status) {
        this(status, false);
    }

    public OrderRefreshEvent(int status, boolean isShowLoading) {
        this.status = status;
        this.isShowLoading = isShowLoading;
    }
}
