// Stand-in for the NetEase NIM SDK's observer of pushed events.
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T event);
}
