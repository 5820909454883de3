/*
 * Stand-in for the Crashlytics kit (no registry serves it). Crash reports go nowhere: logs,
 * exceptions and keys are dropped.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public void log(int priority, String tag, String message) {
    }

    public void logException(Throwable throwable) {
    }

    public void setString(String key, String value) {
    }
}
