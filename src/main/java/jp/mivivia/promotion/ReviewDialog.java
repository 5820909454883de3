/*
 * Standard alert version of the review prompt. It cannot be cancelled and shows a fixed title with
 * the info's message. Rate opens the app's store page, no thanks stores a flag that stops all
 * later review prompts, and later only closes.
 */
package jp.mivivia.promotion;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import jp.mivivia.R;
import jp.mivivia.common.util.IntentUtils;
import jp.mivivia.promotion.api.data.ReviewInfo;

class ReviewDialog extends AlertDialog {

    public ReviewDialog(Context context, ReviewInfo reviewInfo) {
        super(context);

        // Back cannot close it, so every outcome goes through one of the three buttons, and each
        // button closes the dialog after its listener runs.
        this.setCancelable(false);
        setTitle(context.getString(R.string.igry_review_dialog_title));
        setMessage(reviewInfo.message);

        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.igry_review_ok),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The store page opened is always this app's own package, whatever the
                        // review info holds.
                        Intent intent = IntentUtils.createPlayStoreIntent(
                                getContext().getPackageName());
                        getContext().startActivity(intent);
                        return;
                    }
                });

        setButton(DialogInterface.BUTTON_NEUTRAL, context.getString(R.string.igry_review_no_thanks),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PromotionSettings settings = new PromotionSettings(getContext());
                        // ReviewChecker reads this flag first and returns false on every later
                        // launch.
                        settings.setClickedReviewDialogNoThanks(true);
                    }
                });

        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.igry_review_later),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Nothing to do.
                    }
                });
    }
}
