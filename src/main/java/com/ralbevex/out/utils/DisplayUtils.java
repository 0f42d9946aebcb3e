/*
 * Static helpers that read display metrics from a Context's resources and adjust the status bar of
 * an Activity's window.
 */
package com.ralbevex.out.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dp) {
        // Adds 0.5 before the int cast to round to nearest: 10dp at density 2.75 is 27.5, and
        // adding 0.5 gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Colours the status bar and, from Android 6, draws its icons dark so they show on a light
     * colour.
     */
    public static void setStatusBarLightMode(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.getWindow().setStatusBarColor(color);
            View decor = activity.getWindow().getDecorView();
            // ORs the flag into the current visibility so that other system UI flags already set
            // are kept.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
