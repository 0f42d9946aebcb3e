// Stand-in for the NetEase NIM SDK's recent contact (one row of the sessions list).
package com.netease.nimlib.sdk.msg.model;

public interface RecentContact {
    String getContactId();

    String getContent();

    long getTime();

    int getUnreadCount();
}
