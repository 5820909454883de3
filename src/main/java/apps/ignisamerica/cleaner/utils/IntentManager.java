/*
 * Static helpers that start activities: the ad SDK wall, the system download list, a browser for a
 * URL, an email composer and a plain-text share. All of them except the wall launcher return 0
 * when the activity starts and -1 when ActivityNotFoundException is caught. No other exception is
 * caught, so a caller still sees those. Each method stands alone and none shares state.
 */
package apps.ignisamerica.cleaner.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import apps.ignisamerica.cleaner.R;

import com.amoad.amoadsdk.AMoAdSdkWallActivity;

public class IntentManager {
    /**
     * amoad wall로 이행
     *
     * @param csActivity
     */
    public static void execIntentAmoadActivity(Activity csActivity) {
        //amoad wall
        Intent intent = new Intent(csActivity, AMoAdSdkWallActivity.class);
        // There is no try block here, so a missing activity throws to the caller instead of
        // returning a code.
        csActivity.startActivity(intent);
    }

    /**
     * 문서함
     *
     * @param csActivity
     * @return
     */
    public static int execIntentDownloadActivity(Activity csActivity) {
        int rt = 0;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // An explicit component is named here, so on a device without that package and class
            // the exception path prints the stack trace and returns -1.
            intent.setClassName("com.android.providers.downloads.ui", "com.android.providers.downloads.ui.DownloadList");
            csActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            rt = -1;
        }

        return rt;
    }

    /**
     * 브라우져 실행한다.
     *
     * @param csActivity
     * @param strURL
     * @return
     */
    public static int execIntentBrowser(Activity csActivity, String strURL) {
        int nRt = 0;
        try {
            // Uri.parse does not validate the string, so a malformed URL that no app accepts also
            // ends as -1.
            Intent csIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(strURL));
            csActivity.startActivity(csIntent);
        } catch (ActivityNotFoundException e) {
            nRt = -1;
        }
        return nRt;
    }

    /**
     * context에 의한 브라우져 실행한다.
     *
     * @param context
     * @param strURL
     * @return
     */
    public static int execIntentBrowser(Context context, String strURL) {

        Log.d("url", strURL);
        int rt = 0;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strURL));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            rt = -1;
        }

        return rt;
    }

    /**
     * 메일 전송
     *
     * @param context
     * @return
     */
    public static int execIntentMailer(Context context) {
        int rt = 0;
        try {
            Intent intent = new Intent();
            // SENDTO with a mailto URI limits the handlers to mail apps, and the subject line
            // comes from a string resource.
            intent.setAction("android.intent.action.SENDTO");
            intent.setData(Uri.parse("mailto:feedback@company.example"));
            intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.settings_feedback_text));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            rt = -1;
        }
        return rt;
    }

    /**
     * 공유
     *
     * @param context
     * @return
     */
    public static int execIntentShare(Context context) {
        int rt = 0;
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            // The shared text comes from a string resource, and the text/plain type decides which
            // apps are offered.
            intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.settings_share_text));
            intent.setType("text/plain");
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            rt = -1;
        }
        return rt;
    }

    /**
     * share memory
     *
     * @param context
     * @return
     */
    public static int execIntentShareMemory(Context context, String num) {
        // Returns the same codes as execIntentShare, but the intent it sends carries only the
        // action and MIME type.
        int rt = 0;
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            intent.setType("text/plain");
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            rt = -1;
        }
        return rt;
    }

    /**
     * share junk
     *
     * @param context
     * @return
     */
    public static int execIntentShareJunk(Context context, String num) {
        // Built the same way as execIntentShareMemory: action and MIME type only, 0 or -1 as the
        // result.
        int rt = 0;
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            intent.setType("text/plain");
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            rt = -1;
        }
        return rt;
    }
}
