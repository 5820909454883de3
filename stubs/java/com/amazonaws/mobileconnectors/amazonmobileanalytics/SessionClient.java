/*
 * Stand-in for AWS Mobile Analytics (no registry serves it): sessions are tracked nowhere.
 */
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

public class SessionClient {

    public void resumeSession() {
    }

    public void pauseSession() {
    }
}
