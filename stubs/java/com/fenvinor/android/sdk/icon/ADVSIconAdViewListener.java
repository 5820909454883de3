/*
 * Stand-in for the Fenvinor ad SDK's icon ad listener (no registry serves the SDK).
 */
package com.fenvinor.android.sdk.icon;

public interface ADVSIconAdViewListener {

    void iconAdLoaderDidClickIconAdView();

    void iconAdLoaderDidReceiveIconAdView();

    void iconAdLoaderDidFailedToReceiveIconViewError(String error);
}
