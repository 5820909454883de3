/*
 * Callback for a loaded ad, and a Provider interface for sections that accept one such listener.
 */
package ignis.appstore.internal.section;

public interface OnAdLoadedListener {
    void adLoaded();

    interface Provider
    {
        void setOnAdLoadedListener(OnAdLoadedListener listener);
    }
}
