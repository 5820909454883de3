/*
 * Push receiver that turns each incoming message broadcast into PromotionService's intent through
 * convertGcmReceiveIntent.
 */
package jp.mivivia.promotion;

import android.content.Context;
import android.content.Intent;

import jp.mivivia.common.play.gcm.GcmReceiver;

public class PushMessageReceiver extends GcmReceiver {

    @Override
    protected Intent getServiceIntent(Context context, Intent intent) {
        return PromotionService.convertGcmReceiveIntent(context, intent);
    }

}
