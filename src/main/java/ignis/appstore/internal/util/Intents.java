/*
 * Opens an installed app, or falls back to a store listing, a web link or any URI that some
 * activity can handle. Launch attempts go through PackageManager.getLaunchIntentForPackage, and
 * the fallbacks go through maybeOpenUri. That method builds an ACTION_VIEW intent and starts it
 * only when canStartActivity finds a handler. Each public method returns true only when it starts
 * something; the open-app methods return true only when the app itself was launched.
 */
package ignis.appstore.internal.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import ignis.appstore.internal.model.IgnisApp;

public final class Intents {

    public static boolean isAppInstalled(PackageManager pm, String packageName)
    {
        try
        {
            // The lookup throws NameNotFoundException for a package that is not installed, so
            // reaching the return means it exists.
            pm.getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e)
        {
        }
        return false;
    }

    public static boolean openAppOrFallbackOnPlayStoreDetails(Context context, String packageName)
    {
        Intent intent;
        try {
            PackageManager pm = context.getPackageManager();
            intent = pm.getLaunchIntentForPackage(packageName);
        } catch (Exception ignored) {
            intent = null;
        }
        if (intent == null) {
            maybeOpenPlayStoreDetails(context, packageName);
            // Returns false even when the store page does open, so the caller can tell that the
            // app itself was not launched.
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    public static boolean maybeOpenPlayStoreDetails(Context context, String packageName)
    {
        String uri = String.format("market://details?id=%s", packageName);
        return maybeOpenUri(context, uri);
    }

    public static boolean maybeOpenUri(Context context, String uri)
    {
        return maybeStartActivity(context, new Intent(Intent.ACTION_VIEW).setData(Uri.parse(uri)));
    }

    public static boolean maybeStartActivity(Context context, Intent intent)
    {
        if(canStartActivity(context, intent)) {
            context.startActivity(intent);
            return true;
        }

        return false;
    }

    public static boolean canStartActivity(Context context, Intent intent)
    {
        PackageManager pm = context.getPackageManager();
        // A null result means no activity matches, and starting the intent anyway would throw
        // ActivityNotFoundException.
        return pm.resolveActivity(intent, 0) != null;
    }

    public static boolean openAppIfInstalledOrFallbackOnWebUrl(Context context, IgnisApp app) {
        Intent intent;
        try {
            PackageManager pm = context.getPackageManager();
            intent = pm.getLaunchIntentForPackage(app.package_name);
        } catch (Exception ignored) {
            intent = null;
        }

        if(intent == null) {
            // Fallback order is the app's short URL first, then its market details page only if
            // nothing could handle that URL.
            boolean opened = maybeOpenUri(context, app.packageShortUrl);
            if(!opened) {
                maybeOpenPlayStoreDetails(context, app.package_name);
            }

            return false;
        } else {
            context.startActivity(intent);
            return true;
        }
    }

    private Intents() {
    }
}
