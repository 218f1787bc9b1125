/*
 * Records in the "GENERIC_PREFERENCES" file, keyed by permission name, whether a runtime
 * permission was ever requested. It combines that flag with the system rationale flag to detect a
 * permission the user has blocked for good.
 */
package com.zentalor.android.constant_apis;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.annotation.RequiresApi;

public class PermissionPrefs {

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean isPermissionDeniedPermanently(Activity activity, String permission) {
        // Returns true when exactly one of the two flags is set. For example, a permission that
        // was requested and now shows no rationale gives true, while one never requested and
        // showing no rationale gives false.
        return isPermissionRequested(activity, permission) != activity.shouldShowRequestPermissionRationale(permission);
    }

    public static void markPermissionRequested(Context paramActivity, String permissionName) {
        SharedPreferences sharedPrefs = paramActivity.getSharedPreferences("GENERIC_PREFERENCES", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = sharedPrefs.edit();
        // commit writes synchronously before returning, so isPermissionRequested reads true
        // straight afterwards; the flag is never cleared here.
        mEditor.putBoolean(permissionName, true);
        mEditor.commit();
    }

    public static boolean isPermissionRequested(Context paramActivity, String permissionName) {
        SharedPreferences sharedPrefs = paramActivity.getSharedPreferences("GENERIC_PREFERENCES", Context.MODE_PRIVATE);
        return sharedPrefs.getBoolean(permissionName, false);
    }
}
