/*
 * Loads a Facebook Audience Network native ad for the small placement and binds it by hand into
 * loadIntoView: title, body and call-to-action text, the icon, click registration on the whole
 * view, and an AdChoices icon. Results go to the inherited adLoadCallback, onError on a load error
 * and onSuccess after binding.
 */
package apps.ignisamerica.cleaner.ads;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;

import butterknife.ButterKnife;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

public class FanNativeSmallAd extends NativeAdLoader {

	private NativeAd mFanSmallNativeAd;
	public FanNativeSmallAd(Activity activity, View adIntoView) {
		super(activity, adIntoView);

	}

	@Override
	public void loadAd() {
		// A fresh NativeAd on each call replaces the field that onAdLoaded compares against.
		mFanSmallNativeAd = new NativeAd(activity, AdConfig.FAN_PLACE_ID_SMALL);
		mFanSmallNativeAd.setAdListener(adListener);
		mFanSmallNativeAd.loadAd();
	}

	private AdListener adListener = new AdListener() {
		private TextView title;
		private TextView desc;
		private TextView cta;
		private ImageView icon;
		@Override
		public void onError(Ad ad, AdError error) {
			if (adLoadCallback != null) {
				adLoadCallback.onError();
			}
		}

		@Override
		public void onAdLoaded(Ad ad) {
			// A stale ad or a missing target view ends the callback without touching the views or
			// adLoadCallback.
			if (ad != mFanSmallNativeAd || loadIntoView == null) {
				return;
			}
			title = ButterKnife.findById(loadIntoView, R.id.feature_suggestions_title);
			desc = ButterKnife.findById(loadIntoView, R.id.feature_suggestions_desc);
			cta = ButterKnife.findById(loadIntoView, R.id.feature_suggestions_cta);
			icon = ButterKnife.findById(loadIntoView, R.id.feature_suggestions_icon);

			title.setText(mFanSmallNativeAd.getAdTitle());
			desc.setText(mFanSmallNativeAd.getAdBody());
			cta.setText(mFanSmallNativeAd.getAdCallToAction());

			// Download and display the ad icon.
			NativeAd.downloadAndDisplayImage(mFanSmallNativeAd.getAdIcon(), icon);
			// Register the ad view to listen for clicks.
			mFanSmallNativeAd.registerViewForInteraction(loadIntoView);

			// Add the AdChoices icon
			AdChoicesView adChoicesView = new AdChoicesView(activity, mFanSmallNativeAd, true);
			DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
			float density = metrics.density;
			// 16 dp in pixels, truncated: density 3.0 gives 48 px, and density 1.5 gives 24 px.
			int sixteenDp = (int)(16 * density);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(sixteenDp, sixteenDp);
			// Bottom-right corner. The addView below casts loadIntoView itself, so the target view
			// must be a FrameLayout or a ClassCastException is thrown.
			params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			((FrameLayout)loadIntoView).addView(adChoicesView, params);
			if (adLoadCallback != null) {
				adLoadCallback.onSuccess();
			}
		}

		@Override
		public void onAdClicked(Ad ad) {

		}
	};

}
