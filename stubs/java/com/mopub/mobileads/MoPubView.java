/*
 * Stand-in for the MoPub SDK's banner view (no registry serves the SDK): an empty view, as a
 * banner is while the network has no ad to fill it.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored here; the real view requests its ads for this unit.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAutorefreshEnabled(boolean enabled) {
    }

    /** No fill: the view stays empty. */
    public void loadAd() {
    }

    public void destroy() {
    }
}
