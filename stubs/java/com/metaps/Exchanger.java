/*
 * Stand-in for the Metaps ad exchanger (no registry serves the SDK). The network has no ad: the
 * finish screen is never shown, and the listener hears so at once.
 */
package com.metaps;

import android.app.Activity;

public final class Exchanger {

    /** Cause given to onShowNotPossible: no ad was loaded. */
    public static final int CAUSE_NO_AD = 1;

    private Exchanger() {
    }

    public static void start(Activity activity, String exchangerId, int mode, boolean debug) {
    }

    public static void showFinishScreen(Activity activity, ExchangerListener listener, boolean cancelable) {
        listener.onShowNotPossible(activity, CAUSE_NO_AD);
    }
}
