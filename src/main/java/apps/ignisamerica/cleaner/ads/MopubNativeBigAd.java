/*
 * Requests a MoPub native ad for the big unit and lets MoPub's static renderer fill loadIntoView.
 * loadAd builds a MoPubNative with the listener and registers a renderer whose ViewBinder maps ad
 * assets to ids in item_native_ad_big. It then requests title, text, call-to-action, main image,
 * icon and star rating. On load the ad is rendered and then prepared, and the inherited
 * adLoadCallback gets onSuccess or onError.
 */
package apps.ignisamerica.cleaner.ads;

import static com.mopub.nativeads.RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT;
import static com.mopub.nativeads.RequestParameters.NativeAdAsset.ICON_IMAGE;
import static com.mopub.nativeads.RequestParameters.NativeAdAsset.MAIN_IMAGE;
import static com.mopub.nativeads.RequestParameters.NativeAdAsset.STAR_RATING;
import static com.mopub.nativeads.RequestParameters.NativeAdAsset.TEXT;
import static com.mopub.nativeads.RequestParameters.NativeAdAsset.TITLE;

import android.app.Activity;
import android.view.View;

import apps.ignisamerica.cleaner.R;

import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;

import java.util.EnumSet;

public class MopubNativeBigAd extends NativeAdLoader {

	public MopubNativeBigAd(Activity activity, View adIntoView) {
		super(activity, adIntoView);
	}

	@Override
	public void loadAd() {
		// A new MoPubNative is built on each call. The renderer is registered before makeRequest,
		// so it is in place when the ad arrives.
		MoPubNative moPubNative = new MoPubNative(activity, AdConfig.MOPUB_UNIT_ID_BIG, mopubAdLoadListener);
		moPubNative.registerAdRenderer(new MoPubStaticNativeAdRenderer(getViewBinder()));
		moPubNative.makeRequest(getRequestParameters());
	}

	private MoPubNative.MoPubNativeNetworkListener mopubAdLoadListener = new MoPubNative.MoPubNativeNetworkListener() {

		@Override
		public void onNativeLoad(NativeAd nativeAd) {

			// With no target view the loaded ad is dropped and adLoadCallback is never told.
			if (loadIntoView != null) {
				// Render the ad into the target view.
				nativeAd.renderAdView(loadIntoView);
				// prepare should be called whenever the ad returns and/or the parent view is modified.
				nativeAd.prepare(loadIntoView);

				if (adLoadCallback != null) {
					adLoadCallback.onSuccess();
				}
			}
		}

		@Override
		public void onNativeFail(NativeErrorCode nativeErrorCode) {
			if (adLoadCallback != null) {
				adLoadCallback.onError();
			}
		}
	};

	/**
	 * Maps each asset to a view id in the big layout, including the main banner image and the
	 * privacy icon.
	 */
	private static ViewBinder getViewBinder() {
		return new ViewBinder.Builder(R.layout.item_native_ad_big)
				.mainImageId(R.id.pub_nativeads_banner)
				.iconImageId(R.id.pub_nativeads_icon)
				.titleId(R.id.pub_nativeads_title)
				.textId(R.id.pub_nativeads_text)
				.callToActionId(R.id.pub_nativeads_cta)
				.privacyInformationIconImageId(R.id.privacy_info_icon)
				.build();
	}

	private static RequestParameters getRequestParameters() {
		EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(TITLE, TEXT, CALL_TO_ACTION_TEXT, MAIN_IMAGE, ICON_IMAGE, STAR_RATING);
		return new RequestParameters.Builder().desiredAssets(desiredAssets).build();
	}
}
