/*
 * Persists the server's raw ad JSON in private SharedPreferences and parses it back on demand.
 * AdInfoUpdater writes it, and the rate managers read it.
 */
package jp.mivivia.ad;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;

import jp.mivivia.ad.api.data.AdInfo;

import org.json.JSONException;

/**
 * AdKit設定
 */
public class AdSettings {
    private static final String KEY_AD_INFO = "ad_info";

    private WeakReference<Context> mContext;

    AdSettings(Context context) {
        mContext = new WeakReference<>(context);
    }

    private SharedPreferences getPreferences() {
        Context context = mContext.get();
        // The file is named after the runtime class. The weak reference is dereferenced without a
        // check, so the context must still be alive whenever a method here runs.
        return context.getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
    }

    /**
     * ゲーム設定情報
     * @param adInfo 広告情報
     */
    void setAdInfo(String adInfo) {
        SharedPreferences preferences = getPreferences();

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_AD_INFO, adInfo);
        // commit writes synchronously, so a load right after it sees the new value.
        editor.commit();
    }

    /**
     * ゲーム設定情報の読み込み
     * @return 広告情報
     */
    AdInfo loadAdInfo() {
        SharedPreferences preferences = getPreferences();

        AdInfo adInfo = null;
        String applicationsInfo = preferences.getString(KEY_AD_INFO, null);
        if (applicationsInfo != null) {
            try {
                // Missing JSON and unparseable JSON both yield null.
                adInfo = AdInfo.parse(applicationsInfo);
            } catch (JSONException e) {
                // 失敗したら新規
            }
        }

        return adInfo;
    }
}
