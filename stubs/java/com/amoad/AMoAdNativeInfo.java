/*
 * Stand-in for the AMoAd SDK's native ad (no registry serves the SDK). Its public constructor is
 * for tests only: a test hands the stand-in an ad through
 * AMoAdNativeManager.setTestAd(new AMoAdNativeInfo(...)). Its images are handed over as bitmaps
 * (a null one loads as a failure); the stand-in sends no impression outside the process.
 */
package com.amoad;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class AMoAdNativeInfo {

    public interface ImageLoadListener {
        /** image is null when the image can't be loaded. */
        void onImageLoad(String url, Bitmap image);
    }

    private final String titleLong;
    private final String titleShort;
    private final String serviceName;
    private final Bitmap icon;
    private final Bitmap image;
    String mLink;
    boolean mUseDirectStore;
    String mAppId;
    AMoAdIdfa mIdfa = new AMoAdIdfa();
    int mImpDelayMillis = 1000;

    public AMoAdNativeInfo(String titleLong, String titleShort, String serviceName, Bitmap icon, Bitmap image,
                           String link) {
        this.titleLong = titleLong;
        this.titleShort = titleShort;
        this.serviceName = serviceName;
        this.icon = icon;
        this.image = image;
        this.mLink = link;
    }

    public String getTitleLong() {
        return titleLong;
    }

    public String getTitleShort() {
        return titleShort;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void loadIcon(ImageView imageView, ImageLoadListener listener) {
        listener.onImageLoad(null, icon);
    }

    public void loadImage(ImageView imageView, ImageLoadListener listener) {
        listener.onImageLoad(null, image);
    }

    public void callImpressionUrl(String tag) {
    }
}
