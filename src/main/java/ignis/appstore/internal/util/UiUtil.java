/*
 * Holds one shared Handler on the main looper and checks whether the caller runs on that thread.
 */
package ignis.appstore.internal.util;

import android.os.Handler;
import android.os.Looper;

public final class UiUtil
{
    public static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());
    public static boolean isUiThread()
    {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private UiUtil() {}
}
