/*
 * Stand-in for the Fenvinor ad SDK's image loader (no registry serves the SDK): Picasso loads the
 * image into the view and the listener hears how it went.
 */
package com.fenvinor.android.sdk.instream;

import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class ImageLoader {

    private ADVSInstreamAdImageLoaderListener listener;

    public void setListener(ADVSInstreamAdImageLoaderListener listener) {
        this.listener = listener;
    }

    public void load(ImageView imageView, final String url) {
        if (imageView == null) {
            if (listener != null) {
                listener.onAdImageLoadedFail(url, "no image view");
            }
            return;
        }
        Picasso.with(imageView.getContext()).load(url).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onAdImageLoaded(url);
                }
            }

            @Override
            public void onError() {
                if (listener != null) {
                    listener.onAdImageLoadedFail(url, "image not loaded");
                }
            }
        });
    }
}
