/*
 * Stand-in for the Fenvinor ad SDK's instream ad listener (no registry serves the SDK): the image
 * callbacks that InstreamAdViewBinderImpl sends.
 */
package com.fenvinor.android.sdk.instream;

public interface ADVSInstreamAdPlacerListener {

    void onAdImageLoadedFail(String imageUrl, String errorReason);

    void onAdMainImageLoaded(String imageUrl);

    void onAdIconImageLoaded(String imageUrl);
}
