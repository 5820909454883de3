/*
 * Stand-in for the MoPub SDK's conversion tracker (no registry serves the SDK). It reports
 * nothing outside the process.
 */
package com.mopub.mobileads;

import android.content.Context;

public class MoPubConversionTracker {

    public void reportAppOpen(Context context) {
    }
}
