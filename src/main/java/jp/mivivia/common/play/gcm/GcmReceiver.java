/*
 * Broadcast receiver base that passes each incoming message to a service intent chosen by the
 * subclass. It starts that service while holding a wake lock and reports RESULT_OK to the sender.
 */
package jp.mivivia.common.play.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public abstract class GcmReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        startWakefulService(context, getServiceIntent(context, intent));
        setResultCode(Activity.RESULT_OK);
    }

    protected abstract Intent getServiceIntent(Context context, Intent intent);
}
