/*
 * Section for large MoPub native ads: it registers a large view binder colored with the install
 * button colors, and offers static helpers that build a MoPubStreamAdPlacer and the request
 * parameters used to load ads for it. Loaded and removed adverts go through the base Section,
 * which appends each one and deletes by position.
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
import ignis.appstore.internal.loader.MopubTier1Loader;
import ignis.appstore.internal.model.AppColors;
import ignis.appstore.internal.viewbinder.MopubLargeViewBinder;
import ignis.appstore.internal.viewbinder.binderdata.MopubBaseNativeAdvert;

import java.util.EnumSet;

public final class MopubTier1Section extends Section<MopubBaseNativeAdvert, MopubTier1Loader> {

    public MopubTier1Section(Section next, MopubTier1Loader loader, Adapter adapter, AppColors colors) {
        super(next, loader, adapter);

        adapter.getLargeViewMultiBinder().registerSharedViewBinder(new MopubLargeViewBinder(colors.btn_install, colors.btn_install_text));
    }

    @Nullable
    public static MoPubStreamAdPlacer createAdPlacer(Activity activity, int maxAdsCount) {
        MoPubNativeAdPositioning.MoPubClientPositioning positioning = new MoPubNativeAdPositioning.MoPubClientPositioning();

        // Each of the first maxAdsCount positions is fixed, so the stream can hold only ads, for
        // example 3 gives positions 0, 1 and 2; 0 gives no positions.
        for (int i = 0; i < maxAdsCount; i++) {
            positioning.addFixedPosition(i);
        }

        MoPubStreamAdPlacer adPlacer = new MoPubStreamAdPlacer(activity, positioning);
        // Item count equals the number of fixed positions so every slot lies inside the stream.
        adPlacer.setItemCount(maxAdsCount);
        // Maps the featured layout's views, including a main image, to ad assets; the empty
        // anonymous subclass adds no overrides.
        adPlacer.registerAdRenderer(new MoPubStaticNativeAdRenderer(new ViewBinder.Builder(R.layout.ignisappstore_ad_featured_view)
                .iconImageId(R.id.__ignisappstore_iv_icon)
                .mainImageId(R.id.__ignisappstore_iv_image)
                .titleId(R.id.__ignisappstore_tv_title)
                .textId(R.id.__ignisappstore_tv_description)
                .callToActionId(R.id.__ignisappstore_btn_callToAction)
                .privacyInformationIconImageId(R.id.__ignisappstore_privacy_info_icon).build()){});

        return adPlacer;
    }
    public static RequestParameters createRequestParameters() {
        // Includes MAIN_IMAGE, which the featured layout has a view for and the mini layout of the
        // tier-3 section lacks.
        EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(
                RequestParameters.NativeAdAsset.TITLE,
                RequestParameters.NativeAdAsset.TEXT,
                RequestParameters.NativeAdAsset.ICON_IMAGE,
                RequestParameters.NativeAdAsset.MAIN_IMAGE,
                RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);
        return new RequestParameters.Builder()
                .desiredAssets(desiredAssets)
                .build();
    }
}
