/*
 * Stand-in for the GCM client library (no registry serves it; the GCM service itself is shut
 * down). Registering makes a registration id on this device, which the stand-in keeps until
 * unregister and answers from getRegistrationId; the id reaches the app as GCM would send it, in a
 * REGISTRATION broadcast to the app's GCM receiver, which hands it on to the app's GCM service
 * (onRegistered). Whether the app has registered with its own server is kept in the app's
 * preferences, as the app tells it.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

    static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    static final String REGISTRATION_ID = "registration_id";

    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String ON_SERVER = "onServer";

    private GCMRegistrar() {
    }

    /**
     * Empty here, unlike the real checkDevice, which throws UnsupportedOperationException on a
     * device that cannot use GCM.
     */
    public static void checkDevice(Context context) {
    }

    public static void checkManifest(Context context) {
    }

    public static String getRegistrationId(Context context) {
        return preferences(context).getString(REGISTRATION_ID, "");
    }

    public static void register(Context context, String... senderIds) {
        String registrationId = getRegistrationId(context);
        if (registrationId.isEmpty()) {
            registrationId = UUID.randomUUID().toString();
            preferences(context).edit().putString(REGISTRATION_ID, registrationId).apply();
        }
        context.sendBroadcast(new Intent(REGISTRATION).setPackage(context.getPackageName())
                .addCategory(context.getPackageName()).putExtra(REGISTRATION_ID, registrationId));
    }

    public static void unregister(Context context) {
        // Only forgets the id here; the real unregister asks GCM, and the service then hears
        // onUnregistered.
        preferences(context).edit().remove(REGISTRATION_ID).apply();
    }

    public static boolean isRegisteredOnServer(Context context) {
        return preferences(context).getBoolean(ON_SERVER, false);
    }

    public static void setRegisteredOnServer(Context context, boolean registered) {
        preferences(context).edit().putBoolean(ON_SERVER, registered).apply();
    }

    public static void onDestroy(Context context) {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
