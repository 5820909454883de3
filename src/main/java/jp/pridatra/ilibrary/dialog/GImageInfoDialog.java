/*
 * Shows a full-screen promotional image dialog and posts the notification that leads to it.
 * dispNotification saves the link type and URLs in the "preiLibrary" preferences, prefetches the
 * image into getInfoImagePath on a background thread, and posts a notification that relaunches the
 * app. A caller later passes the image URL, link type and link URL to a dispInfoDialog overload.
 * dispDialog stores them in fields and shows the fragment, and onCreateDialog builds the dialog
 * from those fields. The image loads through a LoaderManager loader that reads the same directory,
 * and each button runs the optional listener and then dialogFinishProcess.
 */
package jp.pridatra.ilibrary.dialog;

import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.pridatra.ilibrary.R;
import jp.pridatra.ilibrary.async.GImageDownloader;
import jp.pridatra.ilibrary.callback.GImageDownloaderCallback;
import jp.pridatra.ilibrary.doc.GDocNotificationInfo;
import jp.pridatra.ilibrary.file.GFilePath;
import jp.pridatra.ilibrary.innerlib.GLibPreferences;
import jp.pridatra.ilibrary.notification.GNotification;
import jp.pridatra.ilibrary.utils.GDeviceManager;
import jp.pridatra.ilibrary.utils.GGenerateID;
import jp.pridatra.ilibrary.utils.GOtherIntent;
import jp.pridatra.ilibrary.utils.GPreferences;

public class GImageInfoDialog extends DialogFragment {

    /**
     * Display type 0 is the only one onCreateDialog builds; any other value makes it return null.
     */
    private static final int RLIB_DISP_TYPE_IMAGE = 0;

    /**
     * Only "promo" opens mstrLinkURL in a browser on click, and only "app_image" switches the
     * button to the fixed close label; both trigger the prefetch in dispNotification.
     */
    public static final String GLIB_INFOMATION_TYPE_PROMO = "promo";
    public static final String GLIB_INFOMATION_TYPE_APP = "app";
    public static final String GLIB_INFOMATION_TYPE_APPIMAGE = "app_image";

    private FragmentActivity mcsActivity = null;
    private GPreferences mcsRPre = null;

    private int mnDispType = RLIB_DISP_TYPE_IMAGE;
    private String mstrImageURL = "";
    private String mstrLinkType = "";
    private String mstrLinkURL = "";

    private GImageInfoDialoglListener mlistener = null;

    public static void dispNotification(Context context, String strTitle, String strMsg, String strType, String strURL, String strImageUrl) {
        GDocNotificationInfo dDoc = new GDocNotificationInfo();
        final PackageManager pm = context.getPackageManager();
        Intent csIntent = pm.getLaunchIntentForPackage(context.getPackageName());
        final Context csContext = context;
        final GPreferences csRPre = new GPreferences(csContext, "preiLibrary", Context.MODE_PRIVATE);

        // Only promo and app_image record the pending dialog data and prefetch the image; "app"
        // and other types just post the notification. A null strType throws here.
        if (strType.equals(GLIB_INFOMATION_TYPE_PROMO) || strType.equals(GLIB_INFOMATION_TYPE_APPIMAGE)) {
            GLibPreferences rpre = new GLibPreferences(context);
            rpre.setInfoDialogDispFlag(true);
            csRPre.setPreferencesStr("pre_key_local_notification_type", strType);
            csRPre.setPreferencesStr("pre_key_local_notification_url", strURL);
            csRPre.setPreferencesStr("pre_key_local_notification_image_url", strImageUrl);

            // The download runs off the calling thread and is skipped without a network connection
            // or when a cached copy already exists in the info image directory; cache mode 1
            // matches the mode the dialog's loader uses.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    GImageDownloader async = new GImageDownloader(csContext, null, 1, strImageUrl);
                    if (GDeviceManager.isNetWorkConnected(csContext)) {
                        if (GImageDownloader.IsCacheExist(csContext, strImageUrl, 1, false, GImageInfoDialog.getInfoImagePath(csContext)) == false) {
                            async.SetRegDirPath(GImageInfoDialog.getInfoImagePath(csContext));
                            async.GetImageServer(csContext, strImageUrl, 1, false, -1);
                        }
                    }
                }
            }).start();

        }
        // CLEAR_TOP makes a tap on the notification close any activities above the launcher
        // activity when it is already in the task.
        csIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        dDoc.mnIconResorceID = context.getApplicationInfo().icon;
        dDoc.mstrTitle = strTitle;
        dDoc.mstrMessage = strMsg;
        dDoc.mcsIntent = csIntent;
        // FLAG_AUTO_CANCEL removes the notification once the user taps it.
        dDoc.mnNotificationFlag = Notification.FLAG_AUTO_CANCEL;

        new GNotification().dispNotification(context, R.id.id_notification_gcm_message, dDoc);
    }

    //Default dialog
    public void dispInfoDialog(FragmentActivity context, String strImageURL, String strLinkType, String strLinkURL, GImageInfoDialoglListener listener) {
        // The listener is stored after show(), which only schedules a fragment transaction; the
        // listener is read only in the click handlers.
        this.dispDialog(context, strImageURL, strLinkType, strLinkURL, RLIB_DISP_TYPE_IMAGE);
        this.mlistener = listener;
    }

    //DispType dialog
    public void dispInfoDialog(FragmentActivity context, String strImageURL, String strLinkType, String strLinkURL, int nDispType) {
        // No listener is set here, so the buttons only run dialogFinishProcess.
        this.dispDialog(context, strImageURL, strLinkType, strLinkURL, nDispType);
    }

    //DispType dialog +callback
    public void dispInfoDialog(FragmentActivity context, String strImageURL, String strLinkType, String strLinkURL, int nDispType, GImageInfoDialoglListener listener) {
        this.dispDialog(context, strImageURL, strLinkType, strLinkURL, nDispType);
        this.mlistener = listener;
    }

    /**
     * All inputs live in instance fields rather than in fragment arguments, so they must be set
     * through this method on the same instance that is shown.
     */
    private void dispDialog(FragmentActivity context, String strImageURL, String strLinkType, String strLinkURL, int nDispType) {
        this.mcsActivity = context;
        this.mcsRPre = new GPreferences(this.mcsActivity, "preiLibrary", Context.MODE_PRIVATE);
        this.mstrImageURL = strImageURL;
        this.mstrLinkType = strLinkType;
        this.mstrLinkURL = strLinkURL;
        this.show(this.mcsActivity.getSupportFragmentManager(), "ignis_info_dialog");
    }

    public interface GImageInfoDialoglListener {
        void onDialogPositiveClick();

        void onDialogNegativeClick();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return mnDispType == RLIB_DISP_TYPE_IMAGE ? createImageInfoDialog() : null;
    }

    /**
     * Shared by the prefetch in dispNotification and the dialog's loader, so an image downloaded
     * with the notification is found in the same directory when the dialog opens.
     */
    public static String getInfoImagePath(Context context){
        return GFilePath.getFilesDirPath(context) + "/image";
    }

    private Dialog createImageInfoDialog() {

        Dialog dialog = new Dialog(this.getActivity(), R.style.MyDialogTheme);
        // When mcsActivity is null, meaning dispDialog never ran on this instance, a dialog with
        // only the theme and no content is returned.
        if (mcsActivity != null) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            dialog.setContentView(R.layout.r_view_info_dialog_image);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Both the Dialog and the fragment are non-cancelable, so back and outside taps do
            // nothing and only the view handlers below close it.
            dialog.setCancelable(false);
            setCancelable(false);

            // A fresh ID keeps this loader apart from the activity's other loaders, and the
            // callback destroys it by the same ID after delivery. Cache mode 1 and the info image
            // directory match the prefetch, and no progress bar is passed.
            int nLoaderID = GGenerateID.generateId();
            //非同期画像DL
            mcsActivity.getSupportLoaderManager().initLoader(nLoaderID, null,
                    new ImageInfoDialogCallback(mcsActivity.getApplicationContext(), nLoaderID, (ImageView) dialog.findViewById(R.id.ivInfoImage), null, 1, mstrImageURL, getInfoImagePath(mcsActivity)));

            // app_image gets a fixed close label; other types use the label stored under
            // pre_key_promotion_label, with a built-in default.
            if (mstrLinkType.equals(GLIB_INFOMATION_TYPE_APPIMAGE)) {
                ((TextView) dialog.findViewById(R.id.tvLook)).setText("閉じる");
            } else {
                ((TextView) dialog.findViewById(R.id.tvLook)).setText(mcsRPre.getPreferencesStr("pre_key_promotion_label", "もっと見る"));
            }

            // The label and the image behave the same way: a promo link opens the browser, then
            // the positive callback and dialogFinishProcess run.
            dialog.findViewById(R.id.tvLook).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (mstrLinkType.equals(GLIB_INFOMATION_TYPE_PROMO)) {
                        GOtherIntent.execIntentBrowser(mcsActivity, mstrLinkURL);
                    }
                    if (mlistener != null) {
                        mlistener.onDialogPositiveClick();
                    }
                    dialogFinishProcess();
                }
            });

            // Cancel reports a negative click and never opens the link.
            dialog.findViewById(R.id.ivCancel).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (mlistener != null) {
                        mlistener.onDialogNegativeClick();
                    }
                    dialogFinishProcess();
                }
            });

            dialog.findViewById(R.id.ivInfoImage).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (mstrLinkType.equals(GLIB_INFOMATION_TYPE_PROMO)) {
                        GOtherIntent.execIntentBrowser(mcsActivity, mstrLinkURL);
                    }
                    if (mlistener != null) {
                        mlistener.onDialogPositiveClick();
                    }
                    dialogFinishProcess();
                }
            });

        }
        return dialog;
    }

    private void dialogFinishProcess() {
        // mcsRPre was set by dispDialog, which must have run for these buttons to exist at all.
        mcsRPre.setPreferencesBoolean("pre_key_info_dialog_disp_flag", false);
        dismiss();
    }

    /**
     * Non-static, so it can reach the outer fragment's mcsActivity.
     */
    private class ImageInfoDialogCallback extends GImageDownloaderCallback {
        private int mnLoaderID = 0;

        public ImageInfoDialogCallback(Context context, int nLoaderID, ImageView iv, ProgressBar pb, int mnCacheMode, String strImageURL, String strDirPath) {
            super(context, iv, pb, mnCacheMode, strImageURL, strDirPath);
            mnLoaderID = nLoaderID;
        }

        @Override
        public void onLoadFinished(Loader<Bitmap> loader, Bitmap bmp) {
            // The parent shows the bitmap first; the loader is then destroyed even for a null
            // bitmap, so it does not stay registered with the activity.
            super.onLoadFinished(loader, bmp);
            if (mcsActivity != null) {
                mcsActivity.getSupportLoaderManager().destroyLoader(mnLoaderID);
            }
        }
    }
}
