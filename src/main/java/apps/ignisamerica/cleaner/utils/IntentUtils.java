/*
 * Launcher helpers for a browser, the system download list, a store settings screen and plain-text
 * sharing, each catching only ActivityNotFoundException. The browser methods return
 * GLIB_NOT_ACTIVITY_ERROR (-2) on failure, while the other three return -1, so each caller has to
 * test for the code its method uses.
 */
package apps.ignisamerica.cleaner.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import apps.ignisamerica.cleaner.R;

public class IntentUtils {

    /**
     * Failure code for the browser methods only. It is kept apart from the -1 the other methods
     * here return.
     */
    public final static int GLIB_NOT_ACTIVITY_ERROR = -2;


    public static int execIntentBrowser(Activity activity, String url) {

        int nRt = 0;
        try {

            Intent csIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(csIntent);
        } catch (ActivityNotFoundException e) {
            nRt = GLIB_NOT_ACTIVITY_ERROR;
        }

        return nRt;
    }

    public static int execIntentBrowser(Context context, String url) {

        int nRt = 0;
        try {

            Intent csIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets the browser start from a Context that is not an Activity, such as the
            // application or a service. The Activity overload does not need it.
            csIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(csIntent);

        } catch (ActivityNotFoundException e) {
            nRt = GLIB_NOT_ACTIVITY_ERROR;
        }

        return nRt;
    }

    /**
     * Unlike the Context browser method, this sets no NEW_TASK flag on the intent.
     */
    public static int execIntentDownloads(Context context) {
        int rt = 0;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setClassName("com.android.providers.downloads.ui", "com.android.providers.downloads.ui.DownloadList");
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            rt = -1;
        }

        return rt;

    }


    public static int execIntentPlayStore(Context context) {
        int rt = 0;
        try {
            // Pairs a custom action with an explicit component in the com.android.vending package.
            // If that activity is absent, the method prints the trace and returns -1.
            Intent intent = new Intent("com.google.android.finsky.VIEW_MY_DOWNLOADS");
            intent.setClassName("com.android.vending", "com.google.android.finsky.activities.SettingsActivity");
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            rt = -1;
        }

        return rt;

    }


    /**
     * Result codes and intent contents match IntentManager.execIntentShare.
     */
    public static int execIntentShare(Context context) {
        int rt = 0;
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.settings_share_text));
            intent.setType("text/plain");
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            rt = -1;
        }
        return rt;
    }




}
