/*
 * Stand-in for the MoPub SDK's static native ad renderer (no registry serves the SDK): binds an
 * ad's title, text, call to action and images into the views that its ViewBinder names.
 */
package com.mopub.nativeads;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class MoPubStaticNativeAdRenderer {

    private final ViewBinder viewBinder;

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    void renderAdView(View view, NativeAd ad) {
        setText(view, viewBinder.titleId, ad.title);
        setText(view, viewBinder.textId, ad.text);
        setText(view, viewBinder.callToActionId, ad.callToAction);
        setImage(view, viewBinder.mainImageId, ad.mainImage);
        setImage(view, viewBinder.iconImageId, ad.iconImage);
    }

    private static void setText(View view, int id, String text) {
        View target = id == 0 ? null : view.findViewById(id);
        if (target instanceof TextView) {
            ((TextView) target).setText(text);
        }
    }

    private static void setImage(View view, int id, Bitmap image) {
        View target = id == 0 ? null : view.findViewById(id);
        if (target instanceof ImageView) {
            ((ImageView) target).setImageBitmap(image);
        }
    }
}
