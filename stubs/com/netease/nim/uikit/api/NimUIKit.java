// Stand-in for the NIM UIKit entry point: sign-in goes to the in-process LocalNimServer; the registered
// message view holders and the P2P session customization are kept for P2PMessageActivity.
package com.netease.nim.uikit.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.LocalNimServer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.HashMap;
import java.util.Map;

public class NimUIKit {

    private static Context context;
    private static SessionCustomization commonP2PSessionCustomization;
    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> viewHolders = new HashMap<>();

    /**
     * Keeps only the application context; the UIKit's init also applies its options and sets up
     * its user and team data caches.
     */
    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void login(LoginInfo loginInfo, RequestCallback<LoginInfo> callback) {
        LocalNimServer.login(loginInfo, callback);
    }

    public static void startP2PSession(Context context, String account) {
        Intent intent = new Intent(context, P2PMessageActivity.class);
        intent.putExtra(P2PMessageActivity.EXTRA_ACCOUNT, account);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attach, viewHolder);
    }

    public static Class<? extends MsgViewHolderBase> getMsgItemViewHolder(Class<? extends MsgAttachment> attach) {
        return viewHolders.get(attach);
    }

    public static void setCommonP2PSessionCustomization(SessionCustomization customization) {
        commonP2PSessionCustomization = customization;
    }

    public static SessionCustomization getCommonP2PSessionCustomization() {
        return commonP2PSessionCustomization;
    }
}
