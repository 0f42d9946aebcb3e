/*
 * Caches a login token from a multi-process SharedPreferences file named "user", which is opened
 * once and kept in a static field. getToken reads that file only while the cached token is null or
 * empty, checking twice around a lock on the class.
 */
package com.netease.nim.uikit.business.session.costom;

import android.content.Context;
import android.content.SharedPreferences;

/*
 * 存储token
 */
public class ImUserHelper {
    private static String token;
    //userPreferences存储单例
    private static SharedPreferences userPreferences;
    private static final String userKey = "user";
    //获取userPreferences单例
    private static synchronized SharedPreferences getUserSp(Context context){
        if (userPreferences == null){
            userPreferences = context.getSharedPreferences(userKey, Context.MODE_MULTI_PROCESS);
        }
        return userPreferences;
    }

    /*
     * 返回缓存中的token
     */
    public static String getToken(Context context) {
        // The stored default is an empty string and is never cached, so each call re-reads the
        // file until a non-empty token exists.
        if (token == null || token.isEmpty()){
            synchronized (ImUserHelper.class) {
                if (token == null || token.isEmpty()) {
                    token = getTokenFromFile(context);
                }
            }
        }
        return token;
    }

    public static String getTokenFromFile(Context context) {
        return getUserSp(context).getString("token", "");
    }

}
