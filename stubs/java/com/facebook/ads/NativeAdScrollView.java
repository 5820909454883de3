/*
 * Stand-in for Facebook Audience Network's horizontal native ad scroller (no registry serves the
 * SDK): a row of the views that the provider creates for the manager's loaded ads.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class NativeAdScrollView extends HorizontalScrollView {

    public interface AdViewProvider {
        View createView(NativeAd nativeAd, int position);
        void destroyView(NativeAd nativeAd, View view);
    }

    public NativeAdScrollView(Context context, NativeAdsManager manager, AdViewProvider provider) {
        super(context);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < manager.ads.size(); i++) {
            row.addView(provider.createView(manager.ads.get(i), i));
        }
        addView(row);
    }
}
