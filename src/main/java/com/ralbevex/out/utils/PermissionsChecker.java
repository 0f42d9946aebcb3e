/*
 * Checks runtime permissions against the application context and tells whether every entry in a
 * permission request's result array was granted.
 */
package com.ralbevex.out.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

/**
 * 权限判断
 */
public class PermissionsChecker {
    private final Context mContext;

    public PermissionsChecker(Context context) {
        // Holds the application context, so keeping a checker does not keep an Activity alive.
        mContext = context.getApplicationContext();
    }

    //判断权限是否缺少
    public boolean lacksPermissions(String... permissions) {
        // Returns true at the first denied permission. An empty argument list returns false.
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    private boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED;
    }

    //返回许可状态
    public boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        // An empty array returns true, and Android delivers an empty array when a permission
        // request is cancelled.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }
}
