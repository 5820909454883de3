/*
 * Holds what a horizontal Facebook ad strip needs: the ads manager, the card background colour,
 * and the wall-clock time in milliseconds when this holder was constructed.
 */
package ignis.appstore.internal.viewbinder.binderdata;

import com.facebook.ads.NativeAdsManager;

public class FacebookHorizontalScrollData {
    public final NativeAdsManager nativeAdsManager;
    public final int cardColor;
    public final long createdAt = System.currentTimeMillis();
    public FacebookHorizontalScrollData(NativeAdsManager nativeAdsManager, int cardColor) {
        this.cardColor = cardColor;
        this.nativeAdsManager = nativeAdsManager;
    }
}
