/*
 * Alert that cannot be cancelled, asking the user to act on update ("leading") info, with buttons
 * chosen from that info. A forced notice with no version gets only an open button, which launches
 * the info's url, and a cancel button that finishes the activity. Every other case gets
 * open-store, no-thanks and cancel buttons.
 */
package jp.mivivia.promotion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import jp.mivivia.R;
import jp.mivivia.common.util.IntentUtils;
import jp.mivivia.promotion.api.data.LeadingInfo;

class LeadingDialog extends AlertDialog {

    protected LeadingDialog(final Activity activity, final LeadingInfo info) {
        super(activity);

        // The back key cannot close it, so the user has to answer through one of the buttons.
        this.setCancelable(false);
        setTitle(info.title);
        setMessage(info.message);

        // This matches the case where LeadingChecker shows the dialog on every launch, so
        // declining cannot leave the activity running.
        if (TextUtils.isEmpty(info.version) && info.force) {
            setButton(DialogInterface.BUTTON_POSITIVE,
                    activity.getString(R.string.igry_update_ok),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = IntentUtils.createViewActionIntent(info.url);
                            activity.startActivity(intent);
                        }
                    });
            setButton(DialogInterface.BUTTON_NEGATIVE,
                    activity.getString(R.string.igry_update_cancel),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining a forced notice finishes the hosting activity rather than
                            // just closing the dialog.
                            activity.finish();
                        }
                    });

        } else {
            setButton(DialogInterface.BUTTON_POSITIVE,
                    activity.getString(R.string.igry_update_ok),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // This branch ignores info.url and always opens the store page for the
                            // running app's package.
                            Intent intent = IntentUtils.createPlayStoreIntent(
                                    getContext().getPackageName());
                            activity.startActivity(intent);
                        }
                    });
            setButton(DialogInterface.BUTTON_NEUTRAL,
                    activity.getString(R.string.igry_update_no_thanks),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PromotionSettings settings = new PromotionSettings(activity);
                            // Stops later update prompts based on a version, through
                            // LeadingChecker.isShowDialog; prompts with no version never read this
                            // flag.
                            settings.setClickedUpdateDialogNoThanks(true);
                        }
                    });
            // AlertDialog closes itself after a button's listener runs, so the empty listener just
            // closes it.
            setButton(DialogInterface.BUTTON_NEGATIVE,
                    activity.getString(R.string.igry_update_cancel),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // nothing
                        }
                    });
        }
    }
}
