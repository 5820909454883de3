/*
 * Model for one MoPub native ad slot. It holds the stream ad placer and position pair that the
 * binders pass to getAdView, plus the featured flag that decides between the large and mini
 * binders.
 */
package ignis.appstore.internal.viewbinder.binderdata;

import com.mopub.nativeads.MoPubStreamAdPlacer;

public final class MopubBaseNativeAdvert {
    public final boolean isFeatured;
    public final int positionInPlacer;
    private final MoPubStreamAdPlacer adPlacer;

    public MopubBaseNativeAdvert(MoPubStreamAdPlacer adPlacer, int positionInPlacer, boolean isFeatured) {
        this.adPlacer = adPlacer;
        this.positionInPlacer = positionInPlacer;
        this.isFeatured = isFeatured;
    }

    public MoPubStreamAdPlacer getAdPlacer() {
        return adPlacer;
    }
}
