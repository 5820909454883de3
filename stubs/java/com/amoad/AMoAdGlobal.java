/*
 * Stand-in for the AMoAd SDK's global settings (no registry serves the SDK).
 */
package com.amoad;

import android.content.Context;

public class AMoAdGlobal {

    private static final AMoAdGlobal INSTANCE = new AMoAdGlobal();

    public static AMoAdGlobal getInstance(Context context) {
        return INSTANCE;
    }

    public String getUserAgent() {
        return System.getProperty("http.agent");
    }
}
