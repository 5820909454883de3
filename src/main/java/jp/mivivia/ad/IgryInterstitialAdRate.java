/*
 * Supplies interstitial slot weights from the ad info stored in preferences, reread on every call.
 * It returns null when nothing is stored or parseable, so the default is used.
 */
package jp.mivivia.ad;

import android.content.Context;

import java.util.Map;

import jp.mivivia.ad.api.data.AdInfo;

public class IgryInterstitialAdRate extends AdRateManager {
    @Override
    protected Map<String, Integer> getAdKeyMap(Context context) {
        AdSettings settings = new AdSettings(context);
        AdInfo adInfo = settings.loadAdInfo();
        return adInfo == null ? null : adInfo.interstitialAd;
    }
}
