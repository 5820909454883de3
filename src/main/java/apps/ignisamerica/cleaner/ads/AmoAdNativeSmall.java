/*
 * Loads an AMoAD native ad into the small layout held in loadIntoView. The small SID is prepared,
 * the view with id feature_suggestions_cta is cleared, and the ad is rendered with the small SID
 * and tag.
 */
package apps.ignisamerica.cleaner.ads;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;

import butterknife.ButterKnife;

import com.amoad.AMoAdLogger;
import com.amoad.AMoAdNativeFailureListener;
import com.amoad.AMoAdNativeViewManager;

/**
 * AMoADのNativeAd独自レイアウト（小）
 */

public class AmoAdNativeSmall extends NativeAdLoader{

	public AmoAdNativeSmall(Activity activity, View adIntoView) {
		super(activity, adIntoView);
	}

	@Override
	public void loadAd() {
		AMoAdLogger.getInstance().setEnabled(true);


		// HTMLの値を設定。登録時作成されるSIDとタグを含むHTML
		AMoAdNativeViewManager.getInstance(activity).prepareAd(AdConfig.AMOAD_SMALL_SID, true);

		// Cleared before renderAd, so this view starts empty for the ad.
		TextView desc = ButterKnife.findById(loadIntoView, R.id.feature_suggestions_cta);
		desc.setText("");

		AMoAdNativeViewManager.getInstance(activity).renderAd(AdConfig.AMOAD_SMALL_SID, AdConfig.AMOAD_SMALL_TAG,
				loadIntoView, new AMoAdNativeFailureListener() {
					@Override
					public void onFailure(final String sid, final String tag, View adView) {
						// adLoadCallback hears only about failures, because no success call is
						// made here.
						if (adLoadCallback != null) {
							adLoadCallback.onError();
						}
					}
				});

	}
}
