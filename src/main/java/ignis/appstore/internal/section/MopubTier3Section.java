/*
 * Section for mini MoPub native ads, shown through the adapter's non-recycling mini binder. Each
 * loaded advert is added by the base Section and then an optional OnAdLoadedListener is told, so a
 * HeaderSection set as that listener can appear once the first ad arrives. Static helpers build
 * the ad placer and request parameters, like the tier-1 section but with the mini layout and no
 * main image.
 */
package ignis.appstore.internal.section;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.mopub.nativeads.MoPubNativeAdPositioning;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.MoPubStreamAdPlacer;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;

import ignis.appstore.R;
import ignis.appstore.internal.adapter.Adapter;
import ignis.appstore.internal.loader.MopubTier3Loader;
import ignis.appstore.internal.viewbinder.MopubMiniViewBinder;
import ignis.appstore.internal.viewbinder.binderdata.MopubBaseNativeAdvert;

import java.util.EnumSet;

public final class MopubTier3Section extends Section<MopubBaseNativeAdvert, MopubTier3Loader> implements OnAdLoadedListener.Provider
{
    private OnAdLoadedListener listener;

    public MopubTier3Section(Section next, MopubTier3Loader loader, Adapter adapter) {
        super(next, loader, adapter);

        adapter.getMiniNonRecyclingViewMultiBinder().registerSharedViewBinder(new MopubMiniViewBinder());
    }

    @Override
    public void advertLoaded(MopubBaseNativeAdvert advert) {
        // The base add runs first, so the listener runs with the advert already in the adapter and
        // later sections' offsets already shifted.
        super.advertLoaded(advert);
        if(listener != null)
        {
            listener.adLoaded();
        }
    }

    @Override
    public void setOnAdLoadedListener(OnAdLoadedListener listener) {
        this.listener = listener;
    }

    @Nullable
    public static MoPubStreamAdPlacer createAdPlacer(Activity activity, int maxAdsCount) {
        MoPubNativeAdPositioning.MoPubClientPositioning positioning = new MoPubNativeAdPositioning.MoPubClientPositioning();

        // Every one of the first maxAdsCount slots is an ad position, for example 2 gives
        // positions 0 and 1.
        for (int i = 0; i < maxAdsCount; i++) {
            positioning.addFixedPosition(i);
        }

        MoPubStreamAdPlacer adPlacer = new MoPubStreamAdPlacer(activity, positioning);
        // Matches the fixed positions so each one lies inside the stream.
        adPlacer.setItemCount(maxAdsCount);
        // The mini layout binds icon, title, text, call to action and privacy icon but no main
        // image.
        adPlacer.registerAdRenderer(new MoPubStaticNativeAdRenderer(new ViewBinder.Builder(R.layout.ignisappstore_ad_mini_view)
                .iconImageId(R.id.__ignisappstore_iv_icon)
                .titleId(R.id.__ignisappstore_tv_title)
                .textId(R.id.__ignisappstore_tv_description)
                .callToActionId(R.id.__ignisappstore_btn_callToAction)
                .privacyInformationIconImageId(R.id.__ignisappstore_privacy_info_icon).build()));

        return adPlacer;
    }

    public static RequestParameters createRequestParameters() {
        // No MAIN_IMAGE, since the mini layout has no view to show one.
        EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(
                RequestParameters.NativeAdAsset.TITLE,
                RequestParameters.NativeAdAsset.TEXT,
                RequestParameters.NativeAdAsset.ICON_IMAGE,
                RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);
        return new RequestParameters.Builder()
                .desiredAssets(desiredAssets)
                .build();
    }
}
