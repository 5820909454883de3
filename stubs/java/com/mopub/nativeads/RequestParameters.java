/*
 * Stand-in for the MoPub SDK's native ad request parameters (no registry serves the SDK).
 */
package com.mopub.nativeads;

import java.util.EnumSet;

public class RequestParameters {

    public enum NativeAdAsset {
        TITLE, TEXT, ICON_IMAGE, MAIN_IMAGE, CALL_TO_ACTION_TEXT, STAR_RATING
    }

    private RequestParameters() {
    }

    public static class Builder {

        /**
         * Ignored here; the real builder keeps the assets for the request.
         */
        public Builder desiredAssets(EnumSet<NativeAdAsset> desiredAssets) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
