/*
 * Stand-in for the AMoAd SDK's template renderer (no registry serves the SDK): renderAd requests
 * an ad and fills the given template with it through the tree's own NativeViewUtil, which finds
 * the template's views by their AMoAdNativeView* tags; with no fill it calls the failure listener.
 */
package com.amoad;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

public class AMoAdNativeViewManager {

    private final Context context;

    private AMoAdNativeViewManager(Context context) {
        this.context = context;
    }

    public static AMoAdNativeViewManager getInstance(Context context) {
        return new AMoAdNativeViewManager(context);
    }

    /** Nothing is fetched ahead: renderAd requests the ad. */
    public void prepareAd(String sid, boolean iconImage) {
    }

    public void prepareAd(String sid, boolean iconImage, boolean mainImage) {
    }

    public void renderAd(String sid, String tag, View templateView, AMoAdNativeFailureListener failureListener) {
        NativeViewUtil.asyncLoadInfo(context, sid, tag, new WeakReference<View>(templateView), failureListener,
                null, new AMoAdNativeViewCoder());
    }
}
