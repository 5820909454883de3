/*
 * Asks the user to review the app in a store, on every third qualifying call, until they choose to
 * review or to decline. reviewPlease counts calls in the "preiLibrary" preferences and shows the
 * fragment when the count reaches a multiple of three and a network is available. onCreateDialog
 * then builds either a custom layout for REVIEW_TYPE_DAPAN or a standard AlertDialog. Both use the
 * message and button texts set beforehand, or stored and resource defaults. The buttons write
 * pre_key_review_select: review and no thanks end prompting, while later keeps it going.
 */
package jp.pridatra.ilibrary.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import jp.pridatra.ilibrary.R;
import jp.pridatra.ilibrary.utils.GDeviceManager;
import jp.pridatra.ilibrary.utils.GOtherIntent;
import jp.pridatra.ilibrary.utils.GPreferences;

public class GReviewPleaseDialog extends DialogFragment {

    private static final String REVIEW_TAG = "review_please";

    /**
     * Stored under pre_key_review_select: 0 nothing chosen, 1 later, 2 reviewed or declined; only
     * 2 stops reviewPlease.
     */
    private static final int RLIB_IGNIS_REVIEW_SELECT_DISP_DEFAULT = 0;
    private static final int RLIB_IGNIS_REVIEW_SELECT_DISP_ATODE = 1;
    private static final int RLIB_IGNIS_REVIEW_SELECT_DISP_END = 2;

    /**
     * REVIEW_TYPE_DAPAN picks the custom layout dialog; any other value falls through to the
     * AlertDialog.
     */
    public static final int REVIEW_TYPE_DEFAULT = 0;
    public static final int REVIEW_TYPE_DAPAN = 1;

    private Activity mcsActivity = null;
    private GPreferences mcsRPre = null;

    /**
     * Empty texts are replaced at build time by stored or resource strings; only the type is saved
     * with the fragment, so after recreation these texts start empty and the defaults apply.
     */
    private String mstrMsg = "";
    private String mstrReviewText = "";
    private String mstrNoThanksText = "";
    private String mstrLaterText = "";
    private boolean mbAmazon = false;
    //0:デフォルトダイアログ利用
    private int mDialogType = 0;

    public void setReviewPleaseMsg(String strMsg) {
        this.mstrMsg = strMsg;
    }

    public void setAmazonMarketFlag(boolean bAmazon) {
        this.mbAmazon = bAmazon;
    }

    public void setReviewButtonText(String str) {
        mstrReviewText = str;
    }
    public void setNoThanksButtonText(String str) {
        mstrNoThanksText = str;
    }
    public void setLaterButtonText(String str) {
        mstrLaterText = str;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Only the dialog type survives recreation: onSaveInstanceState saves it and it is read
        // back here.
        if (savedInstanceState != null) {
            mDialogType = savedInstanceState.getInt("review_dialog_type", mDialogType);
        }
        // mcsActivity is null when the system recreated the fragment without a reviewPlease call,
        // so the activity and preferences come from the attached fragment.
        if (mcsActivity == null) {
            mcsActivity = getActivity();
            mcsRPre = new GPreferences(mcsActivity, "preiLibrary", Context.MODE_PRIVATE);
        }
        // The AlertDialog is built only while the fragment is added; otherwise null is returned.
        return mDialogType == REVIEW_TYPE_DAPAN ? dispDapanDialogReviewPlease() : this.isAdded() ? dispDefaultDialogReviewPlease() : null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("review_dialog_type", mDialogType);
    }

    public void reviewPlease(Activity context, FragmentManager fm) {
        reviewPlease(context, fm, REVIEW_TYPE_DEFAULT);
    }

    /**
     * レビューの許可を促すダイアログを表示する
     */
    public void reviewPlease(Activity context, FragmentManager fm, int type) {

        mcsActivity = context;
        mcsRPre = new GPreferences(mcsActivity, "preiLibrary", Context.MODE_PRIVATE);
        mDialogType = type;

        // Once the user has chosen review or no thanks, the counter stops and nothing is shown.
        if (mcsRPre.getPreferencesInt("pre_key_review_select", RLIB_IGNIS_REVIEW_SELECT_DISP_DEFAULT) != RLIB_IGNIS_REVIEW_SELECT_DISP_END) {
            //レビューダイアログ出現率を少なくするため、起動カウントを設定＋ネットワーク接続も含める
            int nKidouCount = mcsRPre.getPreferencesInt("pre_key_review_kidou_count", 0);

            //3回に1回表示　(※ゼロはひっかかるため +１の状態でチェック)
            if (++nKidouCount % 3 == 0) {
                // Trace: a stored count of 2 becomes 3, which is divisible by three. When
                // connected, the dialog shows and 3 is stored, so the next showing is at 6. When
                // offline, nothing is stored, the count stays at 2 and the next call tries 3
                // again.
                if (GDeviceManager.isNetWorkConnected(mcsActivity)) {
                    // show only schedules the fragment; the dialog itself is built later in
                    // onCreateDialog.
                    this.show(fm, REVIEW_TAG);
                    mcsRPre.setPreferencesInt("pre_key_review_kidou_count", nKidouCount);
                }
            } else {
                mcsRPre.setPreferencesInt("pre_key_review_kidou_count", nKidouCount);
            }
        }

    }

    private Dialog dispDapanDialogReviewPlease() {
        Dialog dialog = new Dialog(this.getActivity(), R.style.MyDialogTheme);
        // The custom dialog is only offered when a review message was set or is stored in
        // preferences. Otherwise null is returned.
        if (mstrMsg.isEmpty() && mcsRPre.getPreferencesStr("pre_key_review_please_message", "").length() == 0) {
            dialog = null;
        } else {
            if (mcsActivity != null) {

                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

                dialog.setContentView(R.layout.r_view_dapan_review);

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // Back and outside taps do nothing; only the three image buttons below close the
                // dialog, and each records a choice first.
                dialog.setCancelable(false);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });

                setCancelable(false);

                // Falls back from the message set by the caller to the stored one, then to the
                // resource string.
                if (mstrMsg.isEmpty()) {
                    mstrMsg = mcsRPre.getPreferencesStr("pre_key_review_please_message", "");
                    if (mstrMsg.isEmpty()) {
                        mstrMsg = mcsActivity.getString(R.string.review_please_msg);
                    }
                }

                //fontを変更したくないならコメントアウト
                ((TextView) dialog.findViewById(R.id.tvReviewplaease)).setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/APJapanesefontF.ttf"));

                ((TextView) dialog.findViewById(R.id.tvReviewplaease)).setText(mstrMsg);
                // Review opens this package's store page, then ends prompting for good.
                dialog.findViewById(R.id.ivSuru).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (!mbAmazon) {
                            GOtherIntent.execIntentBrowser(mcsActivity, "market://details?id=" + mcsActivity.getPackageName());
                        } else {
                            GOtherIntent.execIntentBrowser(mcsActivity, "http://www.amazon.com/gp/mas/dl/android?p=" + mcsActivity.getPackageName());
                        }

                        mcsRPre.setPreferencesInt("pre_key_review_select", RLIB_IGNIS_REVIEW_SELECT_DISP_END);
                        dismiss();
                    }
                });

                dialog.findViewById(R.id.ivIgoSinai).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        mcsRPre.setPreferencesInt("pre_key_review_select", RLIB_IGNIS_REVIEW_SELECT_DISP_END);
                        dismiss();
                    }
                });

                // Later keeps the counter running, so the dialog can come back at the next
                // multiple of three.
                dialog.findViewById(R.id.ivAtode).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        mcsRPre.setPreferencesInt("pre_key_review_select", RLIB_IGNIS_REVIEW_SELECT_DISP_ATODE);
                        dismiss();
                    }
                });

            }
        }
        return dialog;
    }

    private  Dialog dispDefaultDialogReviewPlease(){
        // The buttons map to the same choices as the custom layout: positive reviews and ends,
        // negative ends, neutral postpones. AlertDialog dismisses itself after each of them.
        DialogInterface.OnClickListener clicklistener = new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    if (!mbAmazon) {
                        GOtherIntent.execIntentBrowser(mcsActivity, "market://details?id=" + mcsActivity.getPackageName());
                    } else {
                        GOtherIntent.execIntentBrowser(mcsActivity, "http://www.amazon.com/gp/mas/dl/android?p=" + mcsActivity.getPackageName());
                    }
                    mcsRPre.setPreferencesInt("pre_key_review_select", RLIB_IGNIS_REVIEW_SELECT_DISP_END);
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    mcsRPre.setPreferencesInt("pre_key_review_select", RLIB_IGNIS_REVIEW_SELECT_DISP_END);
                } else if (which == DialogInterface.BUTTON_NEUTRAL) {
                    mcsRPre.setPreferencesInt("pre_key_review_select", RLIB_IGNIS_REVIEW_SELECT_DISP_ATODE);
                }
            }
        };

        android.app.AlertDialog alertDialog = null;

        // With neither an activity nor preferences, null is returned.
        if (mcsActivity != null || mcsRPre != null) {
            if (mstrMsg.isEmpty()) {
                if (mcsRPre != null) {
                    mstrMsg = mcsRPre.getPreferencesStr("pre_key_review_please_message", "");
                }
                if (mstrMsg.isEmpty() && mcsActivity != null) {
                    mstrMsg = mcsActivity.getString(R.string.review_please_msg);
                }
            }

            // Button labels left empty or null fall back to the library's resource strings.
            if(TextUtils.isEmpty(mstrReviewText)) mstrReviewText = mcsActivity.getString(R.string.rlib_str_kyouryoku_suru);
            if(TextUtils.isEmpty(mstrLaterText)) mstrLaterText = mcsActivity.getString(R.string.rlib_str_atode);
            if(TextUtils.isEmpty(mstrNoThanksText)) mstrNoThanksText = mcsActivity.getString(R.string.rlib_str_igo_hyoujisinai);

            AlertDialog.Builder alert = new AlertDialog.Builder(mcsActivity);
            alert.setMessage(mstrMsg);
            alert.setTitle(mcsActivity.getString(R.string.review_please_title));
            alert.setCancelable(false);
            alert.setPositiveButton(mstrReviewText, clicklistener);
            alert.setNegativeButton(mstrNoThanksText, clicklistener);
            alert.setNeutralButton(mstrLaterText, clicklistener);
            alertDialog = alert.create();
        }

        return alertDialog;
    }
}
