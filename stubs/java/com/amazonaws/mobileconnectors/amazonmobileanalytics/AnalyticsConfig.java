/*
 * Stand-in for AWS Mobile Analytics (no registry serves the analytics part of the old SDK; the
 * served aws-android-sdk-core gives Regions and the Cognito credentials): its options.
 */
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

public class AnalyticsConfig {

    /**
     * The flag is ignored and this object is returned unchanged in this stub, unlike the real
     * config, which keeps the flag to decide whether events may go out over mobile data.
     */
    public AnalyticsConfig withAllowsWANDelivery(boolean allowsWANDelivery) {
        return this;
    }
}
