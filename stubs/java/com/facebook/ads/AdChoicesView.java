/*
 * Stand-in for Facebook Audience Network's AdChoices icon (no registry serves the SDK): an empty
 * view where the callers place it.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {

    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
