/*
 * Full-screen popup that cannot be cancelled, showing a promotion image and a labeled button.
 * Tapping the image or button opens the promotion url and then closes; the close button only
 * closes. Closing records the promotion id, so PromotionChecker will not show that promotion
 * again, and deletes its cached image.
 */
package jp.mivivia.promotion;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import jp.mivivia.R;
import jp.mivivia.common.util.IntentUtils;
import jp.mivivia.promotion.api.data.PromotionInfo;

/**
 * Popup dialog to promote an application.
 * 
 * このクラスは、プロモーション情報のダイアログを表現するクラスです。
 */
class PromotionDialog extends Dialog {

    PromotionDialog(Activity activity, final PromotionInfo promotionInfo) {
        super(activity);

        Window window = getWindow();
        // The title must be removed before setContentView; doing it later makes the window throw.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.igry_promotion_dialog);

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The back key cannot close it, so every exit goes through close and records the id.
        setCancelable(false);

        // Install button
        View.OnClickListener positiveButtonClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The url is opened before close, so the id is still saved when the user leaves
                // for the link; the image and the button share this listener.
                showWeb(promotionInfo.url);
                close(promotionInfo);
                return;
            }
        };

        // Promotion Button
        Button promotionButton = (Button) findViewById(R.id.confirm);

        promotionButton.setText(promotionInfo.label);
        promotionButton.setOnClickListener(positiveButtonClickListener);

        // Promotion Image
        PromotionImageDownloader imageDownloader
                = new PromotionImageDownloader(promotionInfo.imageUrl, getContext().getCacheDir());
        // The bitmap is loaded synchronously while the dialog is built, using the app cache
        // directory, so the constructor waits for load to return.
        Bitmap bitmap = imageDownloader.load();
        ImageView imageView = (ImageView) findViewById(R.id.promotion_image);
        imageView.setImageBitmap(bitmap);
        imageView.setOnClickListener(positiveButtonClickListener);

        // Close button
        View closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                close(promotionInfo);
            }
        });
    }

    private void showWeb(String url) {
        Intent intent = IntentUtils.createViewActionIntent(url);
        getContext().startActivity(intent);
    }

    /**
     * Shared exit path. Once the id is saved, PromotionChecker rejects this promotion, so its
     * cached image is deleted as well.
     */
    private void close(PromotionInfo promotionInfo) {
        PromotionSettings settings = new PromotionSettings(getContext());
        settings.setLastPromotionId(promotionInfo.id);

        PromotionImageDownloader imageDownloader
                = new PromotionImageDownloader(promotionInfo.imageUrl, getContext().getCacheDir());
        imageDownloader.deleteCache();

        dismiss();
    }

}
