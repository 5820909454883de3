/*
 * Stand-in for the Metaps SDK's entry point (no registry serves it): nothing is sent anywhere.
 */
package com.metaps.common;

import android.content.Context;

public final class Metaps {

    private Metaps() {
    }

    public static void initialize(Context context, String applicationId) {
    }
}
