/*
 * Stand-in for the GCM client library's intent service (no registry serves it): a message that the
 * receiver hands on reaches onMessage, a notice of deleted messages onDeletedMessages, and the
 * registration id that GCMRegistrar.register gives onRegistered.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

    protected GCMBaseIntentService(String... senderIds) {
        super("GCMIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // This stub always calls onRegistered for a registration. The real library calls onError
        // when registration fails and onUnregistered after unregistering.
        if (GCMRegistrar.REGISTRATION.equals(intent.getAction())) {
            onRegistered(this, intent.getStringExtra(GCMRegistrar.REGISTRATION_ID));
            return;
        }
        if (!"com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            return;
        }
        if ("deleted_messages".equals(intent.getStringExtra("message_type"))) {
            String total = intent.getStringExtra("total_deleted");
            onDeletedMessages(this, total == null ? 0 : Integer.parseInt(total));
        } else {
            onMessage(this, intent);
        }
    }

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String errorId);

    protected void onDeletedMessages(Context context, int total) {
    }

    protected boolean onRecoverableError(Context context, String errorId) {
        return true;
    }
}
