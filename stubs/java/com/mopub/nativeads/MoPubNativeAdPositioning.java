/*
 * Stand-in for the MoPub SDK's ad positioning (no registry serves the SDK): the fixed positions
 * at which a stream ad placer places ads.
 */
package com.mopub.nativeads;

import java.util.ArrayList;
import java.util.List;

public final class MoPubNativeAdPositioning {

    private MoPubNativeAdPositioning() {
    }

    public static class MoPubClientPositioning {

        final List<Integer> fixedPositions = new ArrayList<>();

        public MoPubClientPositioning addFixedPosition(int position) {
            fixedPositions.add(position);
            return this;
        }
    }
}
