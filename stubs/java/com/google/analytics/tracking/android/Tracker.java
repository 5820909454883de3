/*
 * Stand-in for Google Analytics v2's tracker (no registry serves the v2 SDK): records nothing
 * outside the process.
 */
package com.google.analytics.tracking.android;

public class Tracker {

    Tracker() {
    }

    public void trackEvent(String category, String action, String label, Long value) {
    }

    public void trackException(String description, boolean fatal) {
    }

    public void setCampaign(String campaign) {
    }

    public void setReferrer(String referrer) {
    }
}
