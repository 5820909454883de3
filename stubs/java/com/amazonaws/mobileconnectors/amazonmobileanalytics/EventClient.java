/*
 * Stand-in for AWS Mobile Analytics (no registry serves it): recorded events are kept in the
 * process until submitted, and submitting drops them; nothing leaves the process.
 */
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

import java.util.ArrayList;
import java.util.List;

public class EventClient {

    private final List<AnalyticsEvent> mEvents = new ArrayList<>();

    public AnalyticsEvent createEvent(String eventType) {
        return new AnalyticsEvent(eventType);
    }

    public synchronized void recordEvent(AnalyticsEvent event) {
        mEvents.add(event);
    }

    public synchronized void submitEvents() {
        mEvents.clear();
    }
}
