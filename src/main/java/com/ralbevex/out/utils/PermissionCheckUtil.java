package com.ralbevex.out.utils;

import android.content.Context;
import android.provider.Settings;

import com.ralbevex.out.boothprint.util.ToastUtil;

public class PermissionCheckUtil {

    /**
     * Whether the app may draw over other apps (Android 6+); with showTip a denial is told to the
     * user.
     */
    public static boolean canDrawOverlays(Context context, boolean showTip) {
        boolean granted = Settings.canDrawOverlays(context);
        if (!granted && showTip) {
            ToastUtil.showToast(context, "请在设置中允许显示悬浮窗");
        }
        return granted;
    }
}
