/*
 * Follows the same flow as the small ad, under the big slot id, but fills a banner image as well
 * as the icon. Each image gets its own image loader, whose outcome goes to the optional placer
 * listener. Success is reported once the texts are set and both image loads are started, before
 * either image finishes, so the callback can fire before the images appear.
 */
package apps.ignisamerica.cleaner.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;

import butterknife.ButterKnife;

import com.fenvinor.android.sdk.instream.ADVSInstreamAdImageLoaderListener;
import com.fenvinor.android.sdk.instream.ADVSInstreamAdPlacerListener;
import com.fenvinor.android.sdk.instream.ImageLoader;
import com.fenvinor.android.sdk.instream.InstreamAdLoader;
import com.fenvinor.android.sdk.model.InstreamInfoModelImpl;

/**
 * Loads a Fenvinor instream ad and binds it into the big layout's pub_nativeads views; the
 * optional listener hears how its images load.
 */
public class FenvinorNativeBigAd extends NativeAdLoader {

	/**
	 * May be null; then image results are dropped.
	 */
	private ADVSInstreamAdPlacerListener adListener;

	public FenvinorNativeBigAd(Activity activity, View adIntoView, ADVSInstreamAdPlacerListener adListener) {
		super(activity, adIntoView);
		this.adListener = adListener;
	}

	@Override
	public void loadAd() {
		new InstreamAdLoader(activity, AdConfig.FENVINOR_BIG_SID).load(new InstreamAdLoader.Listener() {
			@Override
			public void onAdLoaded(InstreamInfoModelImpl ad) {
				// With no slot view nothing is bound, and neither callback outcome is sent.
				if (loadIntoView == null) {
					return;
				}
				TextView title = ButterKnife.findById(loadIntoView, R.id.pub_nativeads_title);
				TextView desc = ButterKnife.findById(loadIntoView, R.id.pub_nativeads_text);
				Button cta = ButterKnife.findById(loadIntoView, R.id.pub_nativeads_cta);
				title.setText(ad.title());
				desc.setText(ad.content());
				cta.setText(R.string.native_ad_install);
				loadImage((ImageView) ButterKnife.findById(loadIntoView, R.id.pub_nativeads_banner), ad.creative_url(), true);
				loadImage((ImageView) ButterKnife.findById(loadIntoView, R.id.pub_nativeads_icon), ad.icon_creative_url(), false);
				if (adLoadCallback != null) {
					adLoadCallback.onSuccess();
				}
			}

			@Override
			public void onAdLoadFailed() {
				if (adLoadCallback != null) {
					adLoadCallback.onError();
				}
			}
		});
	}

	/**
	 * Starts one image load; a null or empty url skips it, so the listener hears nothing about
	 * that image. mainImage picks the success method the listener gets: true (the banner) gives
	 * onAdMainImageLoaded and false (the icon) gives onAdIconImageLoaded. Failures go to the same
	 * method for both images.
	 */
	private void loadImage(ImageView imageView, String url, final boolean mainImage) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		ImageLoader imageLoader = new ImageLoader();
		imageLoader.setListener(new ADVSInstreamAdImageLoaderListener() {
			@Override
			public void onAdImageLoadedFail(String imageUrl, String errorReason) {
				if (adListener != null) {
					adListener.onAdImageLoadedFail(imageUrl, errorReason);
				}
			}

			@Override
			public void onAdImageLoaded(String imageUrl) {
				if (adListener == null) {
					return;
				}
				if (mainImage) {
					adListener.onAdMainImageLoaded(imageUrl);
				} else {
					adListener.onAdIconImageLoaded(imageUrl);
				}
			}
		});
		imageLoader.load(imageView, url);
	}
}
