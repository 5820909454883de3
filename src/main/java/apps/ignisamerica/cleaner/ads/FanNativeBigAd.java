/*
 * Loads a Facebook Audience Network native ad and binds it by hand into the large layout in
 * loadIntoView. loadAd creates a fresh NativeAd for the big placement and attaches the listener.
 * onAdLoaded fills the title, body and call-to-action text, downloads the cover image and icon,
 * registers the whole view for clicks and adds an AdChoices icon. The inherited adLoadCallback
 * gets onError on a load error and onSuccess after binding.
 */
package apps.ignisamerica.cleaner.ads;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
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

public class FanNativeBigAd extends NativeAdLoader {

	private NativeAd mFanBigNativeAd;
	public FanNativeBigAd(Activity activity, View adIntoView) {
		super(activity, adIntoView);

	}

	@Override
	public void loadAd() {
		// Each call replaces the stored ad, so the listener treats only the latest request as
		// current.
		mFanBigNativeAd = new NativeAd(activity, AdConfig.FAN_PLACE_ID_BIG);
		mFanBigNativeAd.setAdListener(adListener);
		mFanBigNativeAd.loadAd();
	}

	private AdListener adListener = new AdListener() {
		private TextView title;
		private TextView desc;
		private ImageView mainImg;
		private Button cta;
		private ImageView icon;
		@Override
		public void onError(Ad ad, AdError error) {
			if (adLoadCallback != null) {
				adLoadCallback.onError();
			}
		}

		@Override
		public void onAdLoaded(Ad ad) {
			// Ignores callbacks for any ad other than the latest one, and does nothing when there
			// is no target view. In both cases adLoadCallback is not called.
			if (ad != mFanBigNativeAd || loadIntoView == null) {
				return;
			}
			title = ButterKnife.findById(loadIntoView, R.id.pub_nativeads_title);
			desc = ButterKnife.findById(loadIntoView, R.id.pub_nativeads_text);
			icon = ButterKnife.findById(loadIntoView, R.id.pub_nativeads_icon);
			mainImg = ButterKnife.findById(loadIntoView, R.id.pub_nativeads_banner);
			cta = ButterKnife.findById(loadIntoView, R.id.pub_nativeads_cta);

			title.setText(mFanBigNativeAd.getAdTitle());
			desc.setText(mFanBigNativeAd.getAdBody());
			cta.setText(mFanBigNativeAd.getAdCallToAction());

			// Download and display the cover image.
			NativeAd.downloadAndDisplayImage(mFanBigNativeAd.getAdCoverImage(), mainImg);
			// Download and display the ad icon.
			NativeAd.downloadAndDisplayImage(mFanBigNativeAd.getAdIcon(), icon);

			// Register the ad view to listen for clicks.
			mFanBigNativeAd.registerViewForInteraction(loadIntoView);

			// Add the AdChoices icon
			FrameLayout adChoicesContainer = (FrameLayout) loadIntoView.findViewById(R.id.main_image_container);
			AdChoicesView adChoicesView = new AdChoicesView(activity, mFanBigNativeAd, true);
			DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
			float density = metrics.density;
			// 24 dp converted to pixels and truncated: density 2.0 gives 48 px, and density 1.33
			// gives 31.92, cast to 31.
			int adChoicesSizePx = (int)(24 * density);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(adChoicesSizePx, adChoicesSizePx);
			params.gravity = Gravity.TOP | Gravity.RIGHT;
			adChoicesContainer.addView(adChoicesView, params);
			if (adLoadCallback != null) {
				adLoadCallback.onSuccess();
			}
		}

		@Override
		public void onAdClicked(Ad ad) {

		}
	};

}
