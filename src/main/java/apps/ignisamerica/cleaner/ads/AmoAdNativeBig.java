/*
 * Loads an AMoAD native ad into the large layout held in the inherited loadIntoView. The big SID
 * is prepared, the call-to-action button gets a fixed label, and the ad is rendered with the big
 * SID and tag.
 */
package apps.ignisamerica.cleaner.ads;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import apps.ignisamerica.cleaner.R;

import butterknife.ButterKnife;

import com.amoad.AMoAdLogger;
import com.amoad.AMoAdNativeFailureListener;
import com.amoad.AMoAdNativeViewManager;

/**
 * AMoADのNativeAd独自レイアウト（大）
 */
public class AmoAdNativeBig extends NativeAdLoader{

	public AmoAdNativeBig(Activity activity, View adIntoView) {
		super(activity, adIntoView);
	}

	@Override
	public void loadAd() {
		AMoAdLogger.getInstance().setEnabled(true);

		// HTMLの値を設定。登録時作成されるSIDとタグを含むHTML
		AMoAdNativeViewManager.getInstance(activity).prepareAd(AdConfig.AMOAD_BIG_SID, true, true);
		Button ctaBtn = ButterKnife.findById(loadIntoView, R.id.pub_nativeads_cta);
		ctaBtn.setText("インストール");

		AMoAdNativeViewManager.getInstance(activity).renderAd(AdConfig.AMOAD_BIG_SID, AdConfig.AMOAD_BIG_TAG,
				loadIntoView, new AMoAdNativeFailureListener() {
					@Override
					public void onFailure(String tag, String ft, View adView) {
						// Only failures reach adLoadCallback, because this loader never calls
						// onSuccess.
						if (adLoadCallback != null) {
							adLoadCallback.onError();
						}
					}
				});

	}
}
