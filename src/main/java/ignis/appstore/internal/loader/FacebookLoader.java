/*
 * Connects a NativeAdsManager to the section callback. start installs a listener and requests ads.
 * Every successful load produces one FacebookHorizontalScrollData that wraps the manager and the
 * card colour. stop detaches the listener, so later results are dropped.
 */
package ignis.appstore.internal.loader;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;

import ignis.appstore.internal.viewbinder.binderdata.FacebookHorizontalScrollData;

/**
 * Loads the ads of the Facebook scroller; each load that brings ads hands the section a new
 * scroller data, and a load without fill adds nothing.
 */
public final class FacebookLoader implements AdvertsLoader<FacebookHorizontalScrollData> {

    private final NativeAdsManager nativeAdsManager;
    private final int cardColor;

    public FacebookLoader(NativeAdsManager nativeAdsManager, int cardColor) {
        this.nativeAdsManager = nativeAdsManager;
        this.cardColor = cardColor;
    }

    @Override
    public void start(final Callback<FacebookHorizontalScrollData> callback) {
        // The listener is set before loadAds so that no result can arrive unheard.
        nativeAdsManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                callback.advertLoaded(new FacebookHorizontalScrollData(nativeAdsManager, cardColor));
            }

            @Override
            public void onAdError(AdError error) {
            }
        });
        nativeAdsManager.loadAds();
    }

    @Override
    public void stop() {
        // Only the listener is cleared; the manager itself is left as it is.
        nativeAdsManager.setListener(null);
    }
}
