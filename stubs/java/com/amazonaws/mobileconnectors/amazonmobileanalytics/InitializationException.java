/*
 * Stand-in for AWS Mobile Analytics (no registry serves it): the manager could not be set up.
 */
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

public class InitializationException extends Exception {

    public InitializationException(String message) {
        super(message);
    }
}
