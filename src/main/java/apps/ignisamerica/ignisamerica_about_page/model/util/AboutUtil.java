/*
 * Starts outside activities from the about screen: view intents for the store page and several
 * fixed web pages, mail intents for feedback, localization help and business inquiries, and a
 * plain-text share. Every address, subject and body comes from string resources; only the app name
 * passed by the caller is formatted in.
 */
package apps.ignisamerica.ignisamerica_about_page.model.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import apps.ignisamerica.ignisamerica_about_page.R;

/**
 * This class is used to launch intents or anything that related
 * with the ignis about page
 */
public class AboutUtil {

    /**
     * Launch the google play store version page
     *
     * @param context
     */
    public static void toPlayStore(Context context) {
        // The store link comes from CommonUtil, whose package lookup may throw; on that failure
        // nothing is launched and only the trace is printed.
        try {
            String storeLink = CommonUtil.getStoreDirectLink(context);
            Uri uri = Uri.parse(storeLink);
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(i);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void toFacebookPage(Context context) {
        Uri uri = Uri.parse(context.getString(R.string.facebook_page_url));
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(i);
    }

    public static void toGooglePlusPage(Context context) {
        Uri uri = Uri.parse(context.getString(R.string.google_plus_page_url));
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(i);
    }

    public static void toFamilyApps(Context context) {
        Uri uri = Uri.parse(context.getString(R.string.our_family_apps_url));
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(i);
    }

    public static void toWebSite(Context context) {
        Uri uri = Uri.parse(context.getString(R.string.ignis_america_offical_page_url));
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(i);
    }

    public static void sendFeedbackMail(Context context, String appName) {
        // ACTION_SENDTO with a mailto URI offers only apps that handle mailto; the caller's app
        // name is formatted into the subject resource, so an empty name leaves that spot blank.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.feedback_mail_address)));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.feedback_mail_subject, appName));
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.feedback_mail_text));
        context.startActivity(intent);
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // A plain text type lets any app that accepts shared text be offered, not only mail apps.
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_text));
        context.startActivity(intent);
    }

    public static void helpLocalization(Context context, String appName) {
        // Unlike feedback, the app name goes into the body rather than the subject.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.help_localization_mail_address)));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.help_localization_mail_subject));
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.help_localization_mail_text, appName));
        context.startActivity(intent);
    }

    public static void buissnessInquiry(Context context) {
        // Takes no app name; the subject and body are fixed resource strings.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.business_inquiry_mail_address)));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.business_inquiry_mail_subject));
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.business_inquiry_mail_text));
        context.startActivity(intent);
    }
}
