/*
 * Stand-in for Facebook Audience Network's ad error (no registry serves the SDK).
 */
package com.facebook.ads;

public class AdError {

    public static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}
