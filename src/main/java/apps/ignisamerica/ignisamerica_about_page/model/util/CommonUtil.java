package apps.ignisamerica.ignisamerica_about_page.model.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * Resource and package look-ups shared by the about page.
 */
public class CommonUtil {

    public static Drawable getDrawableResource(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    /**
     * Throws NameNotFoundException instead of returning null, so each caller must handle it; flags
     * 0 asks for no extra package details.
     */
    public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    /**
     * The store page of this app, e.g. "market://details?id=apps.ignisamerica.cleaner".
     */
    public static String getStoreDirectLink(Context context) throws PackageManager.NameNotFoundException {
        return "market://details?id=" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
    }
}
