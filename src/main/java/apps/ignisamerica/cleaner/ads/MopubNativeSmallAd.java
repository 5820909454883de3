/*
 * Requests a MoPub native ad for the small unit and renders it through MoPub's static renderer
 * into loadIntoView. The ViewBinder targets item_native_ad_small with no main image, and the
 * request asks for title, text, call-to-action and icon. A load renders, prepares and reports
 * onSuccess; a failure reports onError, both to the inherited adLoadCallback.
 */
package apps.ignisamerica.cleaner.ads;

import static com.mopub.nativeads.RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT;
import static com.mopub.nativeads.RequestParameters.NativeAdAsset.ICON_IMAGE;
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

public class MopubNativeSmallAd extends NativeAdLoader {

	public MopubNativeSmallAd(Activity activity, View adIntoView) {
		super(activity, adIntoView);
	}

	@Override
	public void loadAd() {
		// Each call builds its own MoPubNative. The renderer is registered before makeRequest, so
		// it is in place when the ad arrives.
		MoPubNative moPubNative = new MoPubNative(activity, AdConfig.MOPUB_UNIT_ID_SMALL, mopubAdLoadListener);
		moPubNative.registerAdRenderer(new MoPubStaticNativeAdRenderer(getViewBinder()));
		moPubNative.makeRequest(getRequestParameters());
	}

	private MoPubNative.MoPubNativeNetworkListener mopubAdLoadListener = new MoPubNative.MoPubNativeNetworkListener() {

		@Override
		public void onNativeLoad(NativeAd nativeAd) {

			// A null target view skips rendering and leaves adLoadCallback uncalled.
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

	private static ViewBinder getViewBinder() {
		return new ViewBinder.Builder(R.layout.item_native_ad_small)
				.titleId(R.id.feature_suggestions_title)
				.textId(R.id.feature_suggestions_desc)
				.callToActionId(R.id.feature_suggestions_cta)
				.iconImageId(R.id.feature_suggestions_icon)
				.privacyInformationIconImageId(R.id.privacy_info_icon)
				.build();
	}

	/**
	 * Four assets with no main image, matching the views mapped in getViewBinder.
	 */
	private static RequestParameters getRequestParameters() {
		EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(TITLE, TEXT, CALL_TO_ACTION_TEXT, ICON_IMAGE);
		return new RequestParameters.Builder().desiredAssets(desiredAssets).build();
	}
}
