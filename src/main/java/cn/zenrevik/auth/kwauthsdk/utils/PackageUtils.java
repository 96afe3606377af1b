/*
 * Looks up another app's package information by name and reports whether that app is installed,
 * treating any failed lookup as not installed.
 */
package cn.zenrevik.auth.kwauthsdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public abstract class PackageUtils {
    public static PackageInfo getPackageInfo2(Context context, String packageName) {
        // A null context, or a null or empty name, returns null without querying PackageManager.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }

        PackageManager pm = context.getPackageManager();

        try {
            // GET_ACTIVITIES also fills in the package's activities. A name that is not found
            // yields null instead of an exception.
            return pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isPackageInstalled(Context context, String pkgName) {
        PackageInfo info = getPackageInfo2(context, pkgName);
        return info != null;
    }
}
