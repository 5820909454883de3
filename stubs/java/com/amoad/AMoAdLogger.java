/*
 * Stand-in for the AMoAd SDK's logger (no registry serves the SDK): writes to the Android log
 * while enabled.
 */
package com.amoad;

import android.util.Log;

public class AMoAdLogger {

    private static final AMoAdLogger INSTANCE = new AMoAdLogger();

    private boolean enabled;

    public static AMoAdLogger getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void i(String tag, String message) {
        if (enabled) {
            Log.i(tag, message);
        }
    }

    public void w(String tag, Throwable throwable) {
        if (enabled) {
            Log.w(tag, throwable);
        }
    }
}
