/*
 * Stand-in for the Metaps ad exchanger's listener (no registry serves the SDK).
 */
package com.metaps;

import android.app.Activity;

public interface ExchangerListener {

    void onStartWaiting(Activity activity);

    void onShow(Activity activity);

    /**
     * @return true when the listener has dealt with the ad not being shown.
     */
    boolean onShowNotPossible(Activity activity, int cause);

    void onDismiss(Activity activity, int cause);
}
