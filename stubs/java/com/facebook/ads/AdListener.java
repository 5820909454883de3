/*
 * Stand-in for Facebook Audience Network's ad listener (no registry serves the SDK).
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError error);
    void onAdLoaded(Ad ad);
    void onAdClicked(Ad ad);
}
