// Stand-in for the NetEase NIM SDK entry point: every service is served by the in-process LocalNimServer.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;

public class NIMClient {

    /** With saved credentials the SDK signs in by itself, as it does at start-up. */
    public static void init(Context context, LoginInfo loginInfo, SDKOptions options) {
        if (loginInfo != null) {
            LocalNimServer.signIn(loginInfo);
        }
    }

    public static <T> T getService(Class<T> service) {
        return service.cast(LocalNimServer.INSTANCE);
    }
}
