/*
 * Fetches the application info JSON through ApplicationsJson, parses it, stores the raw JSON in
 * PromotionSettings and pre-caches the promotion image. Every failure ends as
 * ApplicationsInfo.NULL instead of an exception. The stored settings are written only after
 * parsing has succeeded.
 */
package jp.mivivia.promotion;

import android.content.Context;

import java.io.IOException;

import jp.mivivia.common.net.HttpException;
import jp.mivivia.promotion.api.ApplicationsJson;
import jp.mivivia.promotion.api.data.ApplicationsInfo;

import org.json.JSONException;

/**
 * アプリケーション情報の更新
 */
class ApplicationsInfoUpdater {

    private final Context mContext;

    private final String mAuthority;

    private final String mPackageName;

    ApplicationsInfoUpdater(Context context, String authority, String packageName) {
        mContext = context;
        mAuthority = authority;
        mPackageName = packageName;
    }

    /**
     * Fetches and stores the info, and caches its promotion image; NULL on any network, HTTP or
     * JSON error.
     */
    ApplicationsInfo update() {
        String json;
        try {
            json = new ApplicationsJson(mAuthority, mPackageName).get();
        } catch (IOException e) {
            return ApplicationsInfo.NULL;
        } catch (HttpException e) {
            return ApplicationsInfo.NULL;
        }

        ApplicationsInfo applicationsInfo;
        try {
            applicationsInfo = ApplicationsInfo.parse(json);
        } catch (JSONException e) {
            return ApplicationsInfo.NULL;
        }

        // Storing the raw text only after parsing means bad JSON never overwrites what was saved
        // before.
        new PromotionSettings(mContext).setApplicationsInfo(json);
        if (!applicationsInfo.promotion.isNull()) {
            // The image download runs on the calling thread and its bitmap is discarded; only the
            // cache file it leaves behind matters.
            new PromotionImageDownloader(applicationsInfo.promotion.imageUrl, mContext.getCacheDir()).load();
        }
        return applicationsInfo;
    }
}
