/*
 * Keeps the push server in step with the device's GCM registration id. register looks at the id
 * GCM holds. With none, it asks GCM to register. With an id that differs from the one
 * PromotionSettings records as sent, it starts RegisterTask. The task posts Devices in the
 * background and records the id only after the post succeeds, so a failed post is tried again on
 * the next register call.
 */
package jp.mivivia.promotion;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;

import jp.mivivia.common.net.HttpException;
import jp.mivivia.common.util.ParallelsAsyncTask;
import jp.mivivia.promotion.api.Devices;

/**
 * Registers the device for push messages: asks GCM for a registration id and, once there is one
 * the push server has not had yet, sends it there with the device's details.
 */
class PushServerRegistrar {

    private final Context mContext;

    private final String mAuthority;

    PushServerRegistrar(Context context, String authority) {
        // The application context is what RegisterTask keeps, not the caller's context.
        mContext = context.getApplicationContext();
        mAuthority = authority;
    }

    void register(Context context, String senderId) {
        String registrationId = GCMRegistrar.getRegistrationId(context);
        if (TextUtils.isEmpty(registrationId)) {
            // GCM answers later; the id is sent on a later launch.
            GCMRegistrar.register(context, senderId);
        } else if (!registrationId.equals(new PromotionSettings(context).getRegistrationId())) {
            // An id equal to the stored one does nothing, so repeated launches do not post again.
            new RegisterTask(mContext, mAuthority, registrationId).execute();
        }
    }

    private static class RegisterTask extends ParallelsAsyncTask<Void, Void, Void> {

        private final Context context;

        private final String authority;

        private final String registrationId;

        RegisterTask(Context context, String authority, String registrationId) {
            this.context = context;
            this.authority = authority;
            this.registrationId = registrationId;
        }

        @Override
        protected Void doInBackground(Void... params) {
            Devices devices = new Devices(authority, context.getPackageName(),
                    new Uuid().getUuid(context), registrationId);
            try {
                devices.post();
            } catch (IOException e) {
                // Failure returns without storing the id, which keeps it unequal to the stored one
                // for the next attempt.
                return null;
            } catch (HttpException e) {
                return null;
            }
            // Stored only after a successful post.
            new PromotionSettings(context).setRegistrationId(registrationId);
            return null;
        }
    }
}
