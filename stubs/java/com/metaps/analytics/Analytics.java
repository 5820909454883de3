/*
 * Stand-in for Metaps Analytics (no registry serves it): sessions are recorded nowhere.
 */
package com.metaps.analytics;

import android.content.Context;

public final class Analytics {

    private Analytics() {
    }

    public static void start(Context context) {
    }

    public static void stop(Context context) {
    }
}
