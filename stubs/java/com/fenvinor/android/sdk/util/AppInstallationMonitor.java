/*
 * Stand-in for the Fenvinor ad SDK's install monitor (no registry serves the SDK): the real one
 * remembers clicked ads to report an install of the advertised app; this one reports nothing.
 */
package com.fenvinor.android.sdk.util;

import android.content.Context;

import com.fenvinor.android.sdk.model.IconInfoModelImpl;

public final class AppInstallationMonitor {

    private static final AppInstallationMonitor INSTANCE = new AppInstallationMonitor();

    public static AppInstallationMonitor getInstance() {
        return INSTANCE;
    }

    public void addMonitorAppClickInfo(Context context, IconInfoModelImpl info) {
    }
}
