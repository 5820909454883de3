/*
 * Thin wrappers that read a string or a color resource from a context; getColor goes through
 * ContextCompat so it also works on API levels before Context.getColor.
 */
package apps.ignisamerica.cleaner.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public final class ResUtils {

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    private ResUtils() {
        // Utility class
    }
}
