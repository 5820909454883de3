/*
 * Stand-in for the i-mobile ad SDK's listener (no registry serves the SDK): callers override the
 * callbacks they need.
 */
package jp.co.imobile.sdkads.android;

/**
 * Only the close callback is declared here, with an empty body; the i-mobile SDK's listener has
 * further callbacks.
 */
public abstract class ImobileSdkAdListener {

    public void onAdCloseCompleted() {
    }
}
