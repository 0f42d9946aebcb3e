/*
 * Keeps the logged-in shop user's session in one SharedPreferences file and in static fields that
 * serve as an in-memory cache. saveUserInfo and saveShopInfo write fields to the file and replace
 * the cached UserInfoEntity, while getUserInfo and getToken load from the file on first use
 * through getUserInfoFromFile and getTokenFromFile. The token is also copied to P2PMessageActivity
 * whenever it is read or saved. Other setters store small settings, IM data and per-shop search
 * history under fixed keys, and clear wipes the file, resets the cache and tears down push,
 * analytics, notification, database and websocket state on logout.
 */
package com.ralbevex.out.utils;

import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.ralbevex.out.R;
import com.ralbevex.out.dbutils.DatabaseUtils;
import com.ralbevex.out.entity.ShopInfoEntry;
import com.ralbevex.out.entity.UserInfoEntity;
import com.ralbevex.out.ui.App;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.costom.gd.GongDanAction;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class UserHelper {

    /**
     * Name of the preferences file that every method here reads and writes through getUserSp.
     */
    private static final String userKey = "user";
    /**
     * Created from the first Context passed in and reused afterwards, even when later calls pass a
     * different Context.
     */
    private static SharedPreferences userPreferences;

    private static synchronized SharedPreferences getUserSp(Context context) {
        if (userPreferences == null) {
            // MODE_MULTI_PROCESS makes the platform reload the file when another process may have
            // changed it.
            userPreferences = context.getSharedPreferences(userKey, Context.MODE_MULTI_PROCESS);
        }
        return userPreferences;
    }

    /**
     * Cached user; null means not loaded yet or reset by clear.
     */
    private static UserInfoEntity userInfo = null;

    public static UserInfoEntity getUserInfo(Context context) {

        // Once loaded, later calls return the same object, so values written only to the file are
        // not seen until saveUserInfo, saveShopInfo or clear replaces it. The inner check stops
        // two threads from both loading the file.
        if (userInfo == null) {
            synchronized (UserHelper.class) {
                if (userInfo == null) {
                    userInfo = getUserInfoFromFile(context);
                }
            }
        }

        return userInfo;
    }

    private static String token;

    public static String getToken(Context context) {
        // An empty string counts as missing, so while the file holds no token every call reads it
        // again.
        if (token == null || token.isEmpty()) {
            synchronized (UserHelper.class) {
                if (token == null || token.isEmpty()) {
                    token = getTokenFromFile(context);
                }
            }
        }
        // Passes the current token to the chat screen on every call, even when it came from the
        // cache.
        setImToken();
        return token;
    }

    private static void setImToken() {
        P2PMessageActivity.token = token;
    }

    /**
     * Replaces the cached user with info and writes its fields to the file in one apply. The token
     * and the top-level strings are written only when non-empty, so an empty value leaves the
     * stored one in place; the shop detail fields are always written, so info.shopdetail must not
     * be null.
     */
    public static void saveUserInfo(Context context, UserInfoEntity info, boolean keepPrintGoods) {

        SharedPreferences.Editor editor = getUserSp(context).edit();
        // The cache is set before the file is written, so getUserInfo returns info at once even
        // though apply writes in the background.
        userInfo = info;
        if (info.token != null && !info.token.isEmpty()) {
            token = info.token;
            editor.putString("token", info.token);

            setImToken();
        }
        if (!TextUtils.isEmpty(info.shop_type)) {
            editor.putString("shop_type", info.shop_type);

        }
        if (!TextUtils.isEmpty(info.username)) {
            editor.putString("username", info.username);

        }
        if (!TextUtils.isEmpty(info.link_type)) {
            editor.putString("link_type", info.link_type);

        }
        if (!TextUtils.isEmpty(info.accid)) {
            editor.putString("accid", info.accid);

        }
        if (!TextUtils.isEmpty(info.acc_token)) {
            editor.putString("acc_token", info.acc_token);

        }

        // When keepPrintGoods is true, the stored btn_printgoods is left unchanged.
        if (!keepPrintGoods) {
            editor.putInt("btn_printgoods", info.btn_printgoods);
        }

        // Auto-print is on only when is_autoprint equals 1; any other value turns it off.
        NotificationHelper.setAutoPrint(context, info.is_autoprint == 1);

        editor.putString("business_name", info.shopdetail.business_name);
        editor.putString("shipping_time", info.shopdetail.shipping_time);
        editor.putString("phone", info.shopdetail.phone);
        editor.putString("qr", info.shopdetail.qr);
        editor.putString("status", info.shopdetail.status);
        editor.putString("business_id", info.shopdetail.business_id);
        editor.putString("address", info.shopdetail.address);
        editor.putString("avatar", info.shopdetail.avatar);
        editor.putString("is_online", info.shopdetail.is_online);
        editor.putString("status_showname", info.shopdetail.status_showname);
        editor.putString("status_showcolor", info.shopdetail.status_showcolor);
        editor.putString("prebook_time", info.shopdetail.prebook_time);
        editor.putString("emp_accid", info.shopdetail.emp_accid);
        editor.putInt("is_customer", info.shopdetail.is_customer);
        editor.putInt("is_business", info.shopdetail.is_business);
        // is_mtticket is not written here; saveShopInfo is the method that stores it.
        editor.putInt("is_changepoi", info.shopdetail.is_changepoi);

        editor.putInt("btn_scan_upc", info.shopdetail.btn_scan_upc);


        // apply updates the in-memory values at once and writes to disk in the background, so no
        // result or failure is reported.
        editor.apply();
    }

    /**
     * Rebuilds the cached user around a new shop detail: the token comes from the static field and
     * the account fields from the stored file, then every shop field is written to the file and
     * is_mtticket is also copied into GongDanAction.
     */
    public static void saveShopInfo(Context context, ShopInfoEntry info) {
        SharedPreferences.Editor editor = getUserSp(context).edit();
        userInfo = new UserInfoEntity();
        // Taken from the field rather than the file, so it is null here when neither getToken nor
        // saveUserInfo has run since startup or the last clear.
        userInfo.token = token;
        userInfo.accid = getUserSp(context).getString("accid", "");
        userInfo.acc_token = getUserSp(context).getString("acc_token", "");
        userInfo.shop_type = getUserSp(context).getString("shop_type", "");
        userInfo.username = getUserSp(context).getString("username", "");
        userInfo.link_type = getUserSp(context).getString("link_type", "");
        userInfo.btn_printgoods = getUserSp(context).getInt("btn_printgoods", 0);
        userInfo.shopdetail = info;


        editor.putString("business_name", info.business_name);
        editor.putString("shipping_time", info.shipping_time);
        editor.putString("phone", info.phone);
        editor.putString("qr", info.qr);
        editor.putString("status", info.status);
        editor.putString("business_id", info.business_id);
        editor.putString("address", info.address);
        editor.putString("avatar", info.avatar);
        editor.putString("is_online", info.is_online);
        editor.putString("status_showname", info.status_showname);
        editor.putString("status_showcolor", info.status_showcolor);
        editor.putString("prebook_time", info.prebook_time);
        editor.putString("emp_accid", info.emp_accid);
        editor.putInt("is_customer", info.is_customer);
        editor.putInt("is_business", info.is_business);
        editor.putInt("is_changepoi", info.is_changepoi);
        editor.putInt("btn_scan_upc", info.btn_scan_upc);
        editor.putInt("is_mtticket", info.is_mtticket);
        GongDanAction.is_mtticket = info.is_mtticket;

        editor.apply();
    }

    /**
     * Builds a new UserInfoEntity from the file on each call; missing strings come back empty and
     * missing ints as 0, and the result and its shopdetail are never null.
     */
    public static UserInfoEntity getUserInfoFromFile(Context context) {

        UserInfoEntity userInfo = new UserInfoEntity();
        userInfo.token = getUserSp(context).getString("token", "");
        userInfo.accid = getUserSp(context).getString("accid", "");
        userInfo.acc_token = getUserSp(context).getString("acc_token", "");
        userInfo.shop_type = getUserSp(context).getString("shop_type", "");
        userInfo.username = getUserSp(context).getString("username", "");
        userInfo.link_type = getUserSp(context).getString("link_type", "");
        userInfo.btn_printgoods = getUserSp(context).getInt("btn_printgoods", 0);


        userInfo.shopdetail = new ShopInfoEntry();
        userInfo.shopdetail.business_name = getUserSp(context).getString("business_name", "");
        userInfo.shopdetail.shipping_time = getUserSp(context).getString("shipping_time", "");
        userInfo.shopdetail.phone = getUserSp(context).getString("phone", "");
        userInfo.shopdetail.qr = getUserSp(context).getString("qr", "");
        userInfo.shopdetail.status = getUserSp(context).getString("status", "");
        userInfo.shopdetail.business_id = getUserSp(context).getString("business_id", "");
        userInfo.shopdetail.address = getUserSp(context).getString("address", "");
        userInfo.shopdetail.avatar = getUserSp(context).getString("avatar", "");
        userInfo.shopdetail.is_online = getUserSp(context).getString("is_online", "");
        userInfo.shopdetail.status_showname = getUserSp(context).getString("status_showname", "");
        userInfo.shopdetail.status_showcolor = getUserSp(context).getString("status_showcolor", "");
        userInfo.shopdetail.prebook_time = getUserSp(context).getString("prebook_time", "");
        userInfo.shopdetail.emp_accid = getUserSp(context).getString("emp_accid", "");
        userInfo.shopdetail.is_customer = getUserSp(context).getInt("is_customer", 0);
        userInfo.shopdetail.is_business = getUserSp(context).getInt("is_business", 0);
        userInfo.shopdetail.is_changepoi = getUserSp(context).getInt("is_changepoi", 0);
        userInfo.shopdetail.btn_scan_upc = getUserSp(context).getInt("btn_scan_upc", 0);
        userInfo.shopdetail.is_mtticket = getUserSp(context).getInt("is_mtticket", 0);
        return userInfo;
    }


    /**
     * Picks the put method from the boxed type's simple name. Null is ignored, and any other type
     * such as Double still reaches apply with nothing added, so nothing is stored.
     */
    public static void saveData(Context context, String key, Object object) {
        if (object == null) {
            return;
        }
        String type = object.getClass().getSimpleName();
        SharedPreferences.Editor editor = getUserSp(context).edit();
        if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("String".equals(type)) {
            editor.putString(key, (String) object);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) object);
        }
        editor.apply();
    }


    public static String getTokenFromFile(Context context) {
        SharedPreferences preferences = getUserSp(context);
        return preferences.getString("token", "");
    }

    /**
     * Logout teardown. Clearing the file also removes settings kept in it, such as PushNotify,
     * PushVibrate, im_json and the search histories, since they share this file.
     */
    public static void clear(Context context) {
        SharedPreferences preferences = getUserSp(context);
        preferences.edit().clear().apply();
        // Resetting both caches makes the next getUserInfo or getToken read the now-empty file.
        userInfo = null;
        token = null;
        // Restores push notifications to sound plus vibration, resumes JPush delivery and signs
        // the Umeng analytics profile off.
        setSoundAndVibrate(context,true,true);
        JPushInterface.resumePush(context);
        NotificationHelper.clear();
        MobclickAgent.onProfileSignOff();
        NotificationHelper.cancelAll(context);
        DatabaseUtils.getInstance().releaseHelper();
        App.getInstance().destoryWebsocket();

    }

    /**
     * Maps the two flags to the JPush builder's notification defaults; with both off only the
     * lights default is set, so a notification neither sounds nor vibrates.
     */
    public static void setSoundAndVibrate(Context context, boolean playSound, boolean vibrate) {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
        builder.statusBarDrawable = R.mipmap.logo;
        if (vibrate && !playSound) {
            builder.notificationDefaults = Notification.DEFAULT_VIBRATE;
        } else if (playSound && !vibrate) {
            builder.notificationDefaults = Notification.DEFAULT_SOUND;
        } else if (playSound && vibrate) {
            builder.notificationDefaults = Notification.DEFAULT_ALL;
        } else {
            builder.notificationDefaults = Notification.DEFAULT_LIGHTS;
        }
        JPushInterface.setDefaultPushNotificationBuilder(builder);
    }

    /**
     * Writes shop_type, the key saveUserInfo also uses, without touching the cached user.
     */
    public static void setOrderType(Context mContext, String orderType) {

        SharedPreferences.Editor editor = getUserSp(mContext).edit();
        editor.putString("shop_type", orderType);
        editor.apply();
    }

    public static String getOrderType(Context mContext) {

        return getUserSp(mContext).getString("shop_type", "");

    }


    public static void setPushNotify(Context mContext, boolean notify) {
        SharedPreferences.Editor editor = getUserSp(mContext).edit();
        editor.putBoolean("PushNotify", notify);
        editor.apply();
    }

    public static boolean getPushNotify(Context mContext) {
        // Defaults to true, so notifications count as on until they are turned off; getPushVibrate
        // does the same for vibration.
        return getUserSp(mContext).getBoolean("PushNotify", true);
    }


    public static void setPushVibrate(Context mContext, boolean vibrate) {
        SharedPreferences.Editor editor = getUserSp(mContext).edit();
        editor.putBoolean("PushVibrate", vibrate);
        editor.apply();
    }

    public static boolean getPushVibrate(Context mContext) {
        return getUserSp(mContext).getBoolean("PushVibrate", true);
    }


    public static void setLinkType(Context mContext, String link_type) {

        // Updates the cache only when a user is already loaded; the file is written either way.
        if (userInfo != null) {

            userInfo.link_type = link_type;
        }
        SharedPreferences.Editor editor = getUserSp(mContext).edit();
        editor.putString("link_type", link_type);
        editor.apply();
    }

    public static void setBookTime(Context mContext, String book_time) {

        // Expects a loaded user to have a shopdetail, which getUserInfoFromFile always sets.
        if (userInfo != null) {

            userInfo.shopdetail.prebook_time = book_time;
        }
        SharedPreferences.Editor editor = getUserSp(mContext).edit();
        editor.putString("prebook_time", book_time);
        editor.apply();
    }

    public static void setImInfo(Context mContext, String imJson) {
        SharedPreferences.Editor editor = getUserSp(mContext).edit();
        editor.putString("im_json", imJson);
        editor.apply();
    }


    public static String getImInfo(Context mContext) {
        return getUserSp(mContext).getString("im_json", "");
    }

    public static void saveChatPoint(Context mContext, boolean show) {

        SharedPreferences.Editor editor = getUserSp(mContext).edit();
        editor.putBoolean("im_red_point", show);
        editor.apply();
    }

    public static boolean getChatPoint(Context mContext) {

        return getUserSp(mContext).getBoolean("im_red_point", false);

    }


    public static void saveShopTypeStr(Context mContext, String shopTypesJson) {
        SharedPreferences.Editor editor = getUserSp(mContext).edit();
        editor.putString("saveShopTypeStr", shopTypesJson);
        editor.apply();
    }

    public static String getShopTypeStr(Context mContext) {
        return getUserSp(mContext).getString("saveShopTypeStr", "");
    }



    /**
     * Keeps search terms per shop as one comma-joined string, newest first. An existing copy of
     * the term is removed before the term is put at the front, so a repeat moves forward instead
     * of appearing twice. Example: stored "b,a," and search "a" gives ",b,a,", then "b,", and
     * finally "a,b,".
     */
    public static void setSearchHistory(Context mContext, String search){

        if (getUserInfo(mContext).shopdetail != null) {

            SharedPreferences preferences = getUserSp(mContext);

            SharedPreferences.Editor editor = preferences.edit();
            // The key is the business_id itself, so each shop's history is a separate entry in the
            // same file.
            String history_cur = preferences.getString(getUserInfo(mContext).shopdetail.business_id, "");

            // Matched with the comma before it too, so a longer entry ending in the term stays whole.
            if (!TextUtils.isEmpty(history_cur) && ("," + history_cur).contains("," + search + ",")) {
                history_cur = ("," + history_cur).replace("," + search + ",", ",").substring(1);
            }
            editor.putString(getUserInfo(mContext).shopdetail.business_id, search + "," + history_cur);
            editor.apply();

        }
    }


    /**
     * Splits the stored string on commas and drops empty pieces, such as the one the trailing
     * comma leaves; returns an empty list when there is no shop or no history.
     */
    public static List<String> getSearchHistory(Context mContext){
        List<String> history = new ArrayList<>();

        if (getUserInfo(mContext).shopdetail != null) {

            String stored = getUserSp(mContext).getString(getUserInfo(mContext).shopdetail.business_id, "");

            if (!TextUtils.isEmpty(stored)) {
                for (String s : stored.split(",")) {

                    if (!TextUtils.isEmpty(s)) {
                        history.add(s);
                    }
                }
            }
        }
        return history;
    }

}
