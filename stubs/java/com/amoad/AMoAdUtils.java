/*
 * Stand-in for the AMoAd SDK's utilities (no registry serves the SDK). The click log is sent
 * nowhere outside the process.
 */
package com.amoad;

public final class AMoAdUtils {

    private AMoAdUtils() {
    }

    public static void startClickCall(String url, String userAgent) {
    }
}
