package apps.ignisamerica.ignisamerica_review_dialog.model.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Package look-ups of the review dialog.
 */
public class CommonUtil {

    /**
     * The store page of this app, e.g. "market://details?id=apps.ignisamerica.cleaner".
     */
    public static String getStoreDirectLink(Context context) throws PackageManager.NameNotFoundException {
        return "market://details?id=" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
    }
}
