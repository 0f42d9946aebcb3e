package com.netease.nim.uikit.business.session.costom.pj;

import android.content.Context;

/**
 * type 2 asks for the rating dialog, shown over activity, for the chat with accid.
 */
public class PJEvent {
    public int type;
    public Context activity;
    public String accid;

    public PJEvent(int type, Context activity, String accid) {
        this.type = type;
        this.activity = activity;
        this.accid = accid;
    }
}
