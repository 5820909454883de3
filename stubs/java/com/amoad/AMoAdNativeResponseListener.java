/*
 * Stand-in for the AMoAd SDK's native ad response listener (no registry serves the SDK).
 */
package com.amoad;

public interface AMoAdNativeResponseListener {
    /** ad is null when the network has no ad. */
    void onAdResponse(AMoAdNativeInfo ad);
}
