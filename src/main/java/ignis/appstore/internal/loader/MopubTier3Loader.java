/*
 * A MopubBaseLoader whose adverts are always built with isFeatured false. Loading, ordering and
 * removal all come from the base class, and TAG gives the loader a fixed string name.
 */
package ignis.appstore.internal.loader;

import com.mopub.nativeads.MoPubStreamAdPlacer;
import com.mopub.nativeads.RequestParameters;

/**
 * Passes false to the base loader as its last argument, which is the only difference from the
 * constructor parameters it takes.
 */
public class MopubTier3Loader extends MopubBaseLoader {

    public static final String TAG = "mopub_tier3_loader";

    public MopubTier3Loader(String adUnitId, MoPubStreamAdPlacer adPlacer,
                            RequestParameters requestParameters) {
        super(adUnitId, adPlacer, requestParameters, false);
    }
}
