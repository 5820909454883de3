/*
 * Stand-in for the Fenvinor ad SDK's device description (no registry serves the SDK): the platform
 * values that UrlBuilder sends with each request.
 */
package com.fenvinor.android.sdk.util;

import android.os.Build;

import java.util.Locale;

class DeviceInfo {

    static String osName() {
        return "android";
    }

    static String osVersion() {
        return Build.VERSION.RELEASE;
    }

    static String deviceName() {
        return Build.MODEL;
    }

    static String language() {
        return Locale.getDefault().getLanguage();
    }

    static String country() {
        return Locale.getDefault().getCountry();
    }
}
