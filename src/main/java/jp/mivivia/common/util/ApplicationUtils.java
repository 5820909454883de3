/*
 * Reads the running app's versionName from its package info, turning the checked lookup error into
 * null so callers need no try block.
 */
package jp.mivivia.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class ApplicationUtils {

    /**
     * @return this application's versionName, or null if the package manager does not know it.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private ApplicationUtils() {
    }
}
