/*
 * Stand-in for the MoPub SDK's loaded native ad (no registry serves the SDK). Its public
 * constructor is for tests only: a test hands the stand-in an ad through
 * MoPubNative.setTestAd(new NativeAd(...)); the ads that the stand-in loads are copies of it bound
 * to the renderer of their request.
 */
package com.mopub.nativeads;

import android.graphics.Bitmap;
import android.view.View;

public class NativeAd {

    final String title;
    final String text;
    final String callToAction;
    final Bitmap mainImage;
    final Bitmap iconImage;
    private final MoPubStaticNativeAdRenderer renderer;

    public NativeAd(String title, String text, String callToAction, Bitmap mainImage, Bitmap iconImage) {
        this.title = title;
        this.text = text;
        this.callToAction = callToAction;
        this.mainImage = mainImage;
        this.iconImage = iconImage;
        this.renderer = null;
    }

    NativeAd(NativeAd ad, MoPubStaticNativeAdRenderer renderer) {
        this.title = ad.title;
        this.text = ad.text;
        this.callToAction = ad.callToAction;
        this.mainImage = ad.mainImage;
        this.iconImage = ad.iconImage;
        this.renderer = renderer;
    }

    /** Binds the assets into the views of the given view that the renderer's ViewBinder names. */
    public void renderAdView(View view) {
        renderer.renderAdView(view, this);
    }

    /** The stand-in tracks no impressions or clicks. */
    public void prepare(View view) {
    }
}
