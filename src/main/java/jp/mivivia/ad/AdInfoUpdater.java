/*
 * Fetches ad information through AdInfoJson for the given server authority and app directory, then
 * parses it into AdInfo. If parsing succeeds and the context is still alive, it stores the raw
 * JSON through AdSettings for later loadAdInfo calls. A fetch failure (IOException or
 * HttpException) or a parse failure returns null and stores nothing. Because the saved JSON has
 * already parsed once, stored data starts out valid.
 */
package jp.mivivia.ad;

import android.content.Context;

import java.io.IOException;
import java.lang.ref.WeakReference;

import jp.mivivia.ad.api.AdInfoJson;
import jp.mivivia.ad.api.data.AdInfo;
import jp.mivivia.common.net.HttpException;

import org.json.JSONException;

/**
 * 広告情報の更新
 */
class AdInfoUpdater {

    private final WeakReference<Context> mContext;

    private final String mAuthority;
    private final String mAppDir;

    public AdInfoUpdater(Context context, String authority, String appDir) {
        mContext = new WeakReference<Context>(context);

        mAuthority = authority;
        mAppDir = appDir;
    }

    public AdInfo update() {

        AdInfoJson adInfoJson = new AdInfoJson(mAuthority, mAppDir);

        AdInfo adInfo = null;
        String json;
        try {
            json = adInfoJson.get();
        } catch (IOException e) {
            return null;
        } catch (HttpException e) {
            return null;
        }

        try {
            adInfo = AdInfo.parse(json);
        } catch (JSONException e) {
            return null;
        }

        // A collected context only skips saving; the parsed result is still returned.
        Context context = mContext.get();
        if (context != null) {
            AdSettings settings = new AdSettings(context);
            settings.setAdInfo(json);
        }

        return adInfo;
    }
}
