/*
 * Stand-in for AWS Mobile Analytics (no registry serves it): a named event.
 */
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

public class AnalyticsEvent {

    private final String mEventType;

    AnalyticsEvent(String eventType) {
        mEventType = eventType;
    }
}
