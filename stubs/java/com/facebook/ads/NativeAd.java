/*
 * Stand-in for Facebook Audience Network's native ad (no registry serves the SDK). loadAd answers
 * its listener on the main thread: with no fill by default (onError), or, once a test has handed
 * over an ad through setTestAd(new NativeAd(title, body, callToAction, cover, icon)), with that
 * ad's assets (onAdLoaded). The images are handed over as bitmaps, which downloadAndDisplayImage
 * shows; the stand-in tracks no impressions or clicks.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {

    public static class Image {

        private final String url;
        private final Bitmap bitmap;

        /** For tests: an image at url (which the caller may load itself) with its bitmap. */
        public Image(String url, Bitmap bitmap) {
            this.url = url;
            this.bitmap = bitmap;
        }

        public String getUrl() {
            return url;
        }
    }

    /** The ad that the network fills requests with; null: no fill. */
    static NativeAd testAd;

    /** Test hook: hands the stand-in an ad to load (null: no fill again). */
    public static void setTestAd(NativeAd ad) {
        testAd = ad;
    }

    private String title;
    private String body;
    private String callToAction;
    private Image coverImage;
    private Image icon;
    private AdListener listener;

    /**
     * Context and placement id are ignored, so every ad loads whatever setTestAd holds, unlike the
     * real NativeAd, which requests an ad for that placement.
     */
    public NativeAd(Context context, String placementId) {
    }

    public NativeAd(String title, String body, String callToAction, Image coverImage, Image icon) {
        this.title = title;
        this.body = body;
        this.callToAction = callToAction;
        this.coverImage = coverImage;
        this.icon = icon;
    }

    NativeAd(NativeAd ad) {
        this(ad.title, ad.body, ad.callToAction, ad.coverImage, ad.icon);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final NativeAd ad = testAd;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ad != null) {
                    title = ad.title;
                    body = ad.body;
                    callToAction = ad.callToAction;
                    coverImage = ad.coverImage;
                    icon = ad.icon;
                }
                if (listener == null) {
                    return;
                }
                if (ad == null) {
                    listener.onError(NativeAd.this, AdError.NO_FILL);
                } else {
                    listener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    public String getAdTitle() {
        return title;
    }

    public String getAdBody() {
        return body;
    }

    public String getAdCallToAction() {
        return callToAction;
    }

    public Image getAdCoverImage() {
        return coverImage;
    }

    public Image getAdIcon() {
        return icon;
    }

    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        if (image != null) {
            imageView.setImageBitmap(image.bitmap);
        }
    }

    public void registerViewForInteraction(View view) {
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }

    public void unregisterView() {
    }
}
