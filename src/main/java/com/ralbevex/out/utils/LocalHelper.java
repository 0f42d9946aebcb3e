/*
 * Keeps small local values in one SharedPreferences file: a temporary account and phone number, a
 * comma-joined list of order ids to print, and a day number. Every accessor goes through
 * getUserSp, which opens the file once and caches it. Setters write with apply(), so a value is
 * visible to the next getter at once while the disk write happens in the background. Getters
 * return an empty string or 0 when nothing is stored.
 */
package com.ralbevex.out.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralbevex.out.entity.UserInfoEntity;

/**
 * 功能描述：本地缓存帮助类
 */
public class LocalHelper {
    /**
     * File name used for every value in this class.
     */
    private static final String userKey = "local_user";

    private static SharedPreferences userPreferences;
    private static UserInfoEntity userInfo;
    private static String token;


    /**
     * Synchronized so that threads calling it for the first time at the same moment open the file
     * only once. After that, the context argument is ignored.
     */
    private synchronized static SharedPreferences getUserSp(Context context) {
        if (userPreferences == null)
            userPreferences = context.getSharedPreferences(userKey, Context.MODE_MULTI_PROCESS);
        return userPreferences;
    }

    /**
     * 设置临时账号
     */
    public static void setAccountTemp(Context context, String account) {
        SharedPreferences preferences = LocalHelper.getUserSp(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("account_temp", account);
        editor.apply();
    }

    /**
     * 获取临时账号
     */
    public static String getAccountTemp(Context context) {
        SharedPreferences preferences = LocalHelper.getUserSp(context);
        return preferences.getString("account_temp", "");
    }

    /**
     * 设置临时手机号
     */
    public static void setPhoneTemp(Context context, String account) {
        SharedPreferences preferences = LocalHelper.getUserSp(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("phone_temp", account);
        editor.apply();
    }

    /**
     * 获取临时手机号
     */
    public static String getPhoneTemp(Context context) {
        SharedPreferences preferences = LocalHelper.getUserSp(context);
        return preferences.getString("phone_temp", "");
    }

    /**
     * 设置待打印订单
     */
    public static void setPrintOrder(Context context, String orderId) {
        // Reads the stored list, appends the new id and writes the list back. For example, a
        // stored "12,15" with orderId "20" becomes "12,15,20", and an empty store becomes just
        // "20". Ids are not checked for duplicates, so the same id can appear more than once.
        String printedIds = getPrintOrder(context);
        String updatedIds;
        if (!TextUtils.isEmpty(printedIds)) {
            updatedIds = printedIds + "," + orderId;
        } else {
            updatedIds = orderId;
        }
        SharedPreferences preferences = LocalHelper.getUserSp(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("print_orders", updatedIds);
        editor.apply();
    }

    /**
     * 清空待打印订单
     */
    public static void clearPrintOrder(Context context) {
        SharedPreferences preferences = LocalHelper.getUserSp(context);
        SharedPreferences.Editor editor = preferences.edit();
        // Stores an empty string rather than removing the key; getPrintOrder reads both cases as
        // "".
        editor.putString("print_orders", "");
        editor.apply();
    }

    /**
     * 获取待打印订单
     */
    public static String getPrintOrder(Context context) {
        SharedPreferences preferences = LocalHelper.getUserSp(context);
        return preferences.getString("print_orders", "");
    }


    /**
     * 功能描述:设置当天日期
     */
    public static void setDay(Context context, int day) {
        SharedPreferences preferences = LocalHelper.getUserSp(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("current_day", day);
        editor.apply();
    }

    /**
     * 获取当天日期
     */
    public static int getDay(Context context) {
        SharedPreferences preferences = LocalHelper.getUserSp(context);
        // 0 is returned both when nothing was stored and when 0 was stored, so the two cases look
        // the same.
        return preferences.getInt("current_day", 0);
    }
}
