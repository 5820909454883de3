/*
 * Stand-in for the Fenvinor ad SDK's image loader listener (no registry serves the SDK).
 */
package com.fenvinor.android.sdk.instream;

public interface ADVSInstreamAdImageLoaderListener {

    void onAdImageLoadedFail(String imageUrl, String errorReason);

    void onAdImageLoaded(String imageUrl);
}
