/*
 * Stand-in for the Fenvinor ad SDK's title view (no registry serves the SDK): a plain TextView;
 * IconAdView keeps it to one ellipsized line.
 */
package com.fenvinor.android.sdk.util;

import android.content.Context;
import android.widget.TextView;

public class FontSizeFitTextView extends TextView {

    public FontSizeFitTextView(Context context) {
        super(context);
    }
}
