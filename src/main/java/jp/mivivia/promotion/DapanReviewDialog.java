/*
 * Full-screen review prompt that cannot be cancelled, built from a custom layout, showing the
 * review message in an optional asset font. One button opens the app's store page, one stores a
 * lasting "no thanks" in PromotionSettings, and one only closes; each of them dismisses the
 * dialog.
 */
package jp.mivivia.promotion;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import jp.mivivia.R;
import jp.mivivia.common.util.IntentUtils;
import jp.mivivia.promotion.api.data.ReviewInfo;

class DapanReviewDialog extends Dialog {

    public DapanReviewDialog(Context context, ReviewInfo reviewInfo, String font) {
        super(context);

        Window window = getWindow();
        // requestFeature must run before setContentView or the window throws. Removing the title
        // leaves only the layout visible.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.igry_dapan_review_dialog);

        // With a transparent window background, only what the layout draws shows around its edges
        // instead of the default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back and outside touches are ignored, so the user has to pick one of the three buttons.
        setCancelable(false);

        TextView messageView = (TextView) findViewById(R.id.review_message);
        messageView.setText(reviewInfo.message);
        // A null or empty path keeps the default typeface. Otherwise the path is read relative to
        // the app assets each time the dialog is built.
        if (!TextUtils.isEmpty(font)) {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), font);
            messageView.setTypeface(typeface);
        }

        findViewById(R.id.review_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = IntentUtils.createPlayStoreIntent(getContext().getPackageName());
                getContext().startActivity(intent);
                dismiss();
            }
        });

        findViewById(R.id.review_no_thanks).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PromotionSettings settings = new PromotionSettings(getContext());
                // ReviewChecker reads this flag before anything else and refuses every later
                // review prompt once it is set.
                settings.setClickedReviewDialogNoThanks(true);
                dismiss();
            }
        });

        findViewById(R.id.review_later).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
