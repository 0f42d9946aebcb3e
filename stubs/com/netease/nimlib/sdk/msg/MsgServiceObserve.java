// Stand-in for the NetEase NIM SDK's MsgServiceObserve (served by LocalNimServer).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface MsgServiceObserve {
    /** The observer gets the recent contacts that changed, on the main thread; register false removes it. */
    void observeRecentContact(Observer<List<RecentContact>> observer, boolean register);
}
