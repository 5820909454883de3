/*
 * Stand-in for the MoPub SDK's stream ad placer listener (no registry serves the SDK).
 */
package com.mopub.nativeads;

public interface MoPubNativeAdLoadedListener {
    void onAdLoaded(int position);
    void onAdRemoved(int position);
}
