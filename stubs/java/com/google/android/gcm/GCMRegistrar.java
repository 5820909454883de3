/*
 * Stand-in for the GCM client library (no registry serves it; the GCM service itself is shut
 * down): no registration is made with any server, so the registration id stays empty. Whether the
 * app has registered with its own server is kept in the app's preferences, as the app tells it.
 */
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar {

    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String ON_SERVER = "onServer";

    private GCMRegistrar() {
    }

    public static void checkDevice(Context context) {
    }

    public static void checkManifest(Context context) {
    }

    public static String getRegistrationId(Context context) {
        return "";
    }

    public static void register(Context context, String... senderIds) {
    }

    public static void unregister(Context context) {
    }

    public static boolean isRegisteredOnServer(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(ON_SERVER, false);
    }

    public static void setRegisteredOnServer(Context context, boolean registered) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(ON_SERVER, registered).apply();
    }

    public static void onDestroy(Context context) {
    }
}
