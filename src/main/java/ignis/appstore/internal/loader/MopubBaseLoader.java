/*
 * Connects MoPubStreamAdPlacer callbacks to the section callback. start installs a listener and
 * asks the placer for ads. Each loaded position becomes a MopubBaseNativeAdvert, kept in arrival
 * order so that a later removal can be reported with its index in that order. stop destroys the
 * placer.
 */
package ignis.appstore.internal.loader;

import com.mopub.nativeads.MoPubNativeAdLoadedListener;
import com.mopub.nativeads.MoPubStreamAdPlacer;
import com.mopub.nativeads.RequestParameters;

import ignis.appstore.internal.viewbinder.binderdata.MopubBaseNativeAdvert;

import java.util.ArrayList;

/**
 * Loads MoPub native ads through a stream ad placer: each placed ad is handed to the section in
 * the order it arrives, and a removed one is taken out at its place in that order.
 */
public class MopubBaseLoader implements AdvertsLoader<MopubBaseNativeAdvert> {

    private final String adUnitId;
    private final MoPubStreamAdPlacer adPlacer;
    private final RequestParameters requestParameters;
    private final boolean isFeatured;
    /**
     * Holds the adverts in arrival order; an advert's index here is what advertRemoved reports as
     * its position before removal.
     */
    private final ArrayList<MopubBaseNativeAdvert> adverts = new ArrayList<>(4);

    public MopubBaseLoader(String adUnitId, MoPubStreamAdPlacer adPlacer,
                           RequestParameters requestParameters, boolean isFeatured) {
        this.adUnitId = adUnitId;
        this.adPlacer = adPlacer;
        this.requestParameters = requestParameters;
        this.isFeatured = isFeatured;
    }

    @Override
    public void start(final Callback<MopubBaseNativeAdvert> callback) {
        adPlacer.setAdLoadedListener(new MoPubNativeAdLoadedListener() {
            @Override
            public void onAdLoaded(int position) {
                MopubBaseNativeAdvert advert = new MopubBaseNativeAdvert(adPlacer, position, isFeatured);
                adverts.add(advert);
                callback.advertLoaded(advert);
            }

            @Override
            public void onAdRemoved(int position) {
                // Searches linearly by placer position. For example, with adverts at placer
                // positions 3, 7 and 12, removing 7 reports index 1 and leaves 3 and 12. An
                // unknown position is ignored.
                for (int i = 0; i < adverts.size(); i++) {
                    if (adverts.get(i).positionInPlacer == position) {
                        callback.advertRemoved(adverts.remove(i), i);
                        return;
                    }
                }
            }
        });
        adPlacer.loadAds(adUnitId, requestParameters);
    }

    @Override
    public void stop() {
        adPlacer.destroy();
    }
}
