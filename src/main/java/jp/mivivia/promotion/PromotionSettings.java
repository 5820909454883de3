/*
 * Keeps the promotion state in one private SharedPreferences file named after this class, so every
 * instance, on whatever context, reads and writes the same values. Each getter has a default (0,
 * false, null or an empty string), so a fresh install reads as having seen and answered nothing.
 * Every setter commits at once. setApplicationsInfo moves the stored response into the old slot
 * before storing the new one, so loadOldApplicationsInfo gives the response of the fetch before
 * the latest. isFirstDay does not use the preferences; it compares the clock with the package's
 * first install time.
 */
package jp.mivivia.promotion;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import jp.mivivia.promotion.api.data.ApplicationsInfo;

import org.json.JSONException;

/**
 * Promotion settings: launch count, the user's answers to the dialogs, the last closed promotion
 * and the applications info of the last two fetches.
 */
class PromotionSettings {
    private static final String KEY_LAUNCH_COUNT = "launch_count";
    private static final String KEY_LAST_PROMOTION_ID = "last_promotion_id";
    private static final String KEY_REVIEW_NO_THANKS = "review_dialog_no_thanks";
    private static final String KEY_UPDATE_NO_THANKS = "update_dialog_no_thanks";
    private static final String KEY_APPLICATIONS_INFO = "applications_info";
    private static final String KEY_OLD_APPLICATIONS_INFO = "old_applications_info";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms; the long suffix makes the product a long.
     */
    private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;

    private final Context mContext;

    PromotionSettings(Context context) {
        mContext = context;
    }

    /**
     * The file is looked up on every call instead of being kept in a field; its name is the
     * class's fully qualified name.
     */
    private SharedPreferences getPreferences() {
        return mContext.getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
    }

    int getLaunchCount() {
        return getPreferences().getInt(KEY_LAUNCH_COUNT, 0);
    }

    void setLaunchCount(int count) {
        // commit writes synchronously on the calling thread, and its success flag is not checked.
        getPreferences().edit().putInt(KEY_LAUNCH_COUNT, count).commit();
    }

    /**
     * True within 24 hours of the app's first install.
     */
    boolean isFirstDay() {
        try {
            long installed = mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), 0).firstInstallTime;
            // Example: an install at time T reads true at T + 23 h (82,800,000 < 86,400,000) and
            // false from T + 24 h on.
            return System.currentTimeMillis() - installed < ONE_DAY_MILLIS;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package manager does not know this package, the day is treated as not the
            // first.
            return false;
        }
    }

    int getLastPromotionId() {
        // 0 until an id is stored, the same id that PromotionInfo.NULL carries.
        return getPreferences().getInt(KEY_LAST_PROMOTION_ID, 0);
    }

    void setLastPromotionId(int id) {
        getPreferences().edit().putInt(KEY_LAST_PROMOTION_ID, id).commit();
    }

    boolean isClickedReviewDialogNoThanks() {
        return getPreferences().getBoolean(KEY_REVIEW_NO_THANKS, false);
    }

    void setClickedReviewDialogNoThanks(boolean clicked) {
        getPreferences().edit().putBoolean(KEY_REVIEW_NO_THANKS, clicked).commit();
    }

    boolean isClickedUpdateDialogNoThanks() {
        return getPreferences().getBoolean(KEY_UPDATE_NO_THANKS, false);
    }

    void setClickedUpdateDialogNoThanks(boolean clicked) {
        getPreferences().edit().putBoolean(KEY_UPDATE_NO_THANKS, clicked).commit();
    }

    /**
     * Stores the fetched info (raw JSON); the one stored before it becomes the old info.
     */
    void setApplicationsInfo(String applicationsInfo) {
        SharedPreferences preferences = getPreferences();
        // Both keys are written in one edit, and the old value is read first. Example: after
        // storing A and then B, the latest slot holds B and the old slot holds A; on the first
        // call the old slot gets null.
        preferences.edit()
                .putString(KEY_OLD_APPLICATIONS_INFO, preferences.getString(KEY_APPLICATIONS_INFO, null))
                .putString(KEY_APPLICATIONS_INFO, applicationsInfo)
                .commit();
    }

    /**
     * The info fetched before the latest one; NULL when there is none or it does not parse.
     */
    ApplicationsInfo loadOldApplicationsInfo() {
        String applicationsInfo = getPreferences().getString(KEY_OLD_APPLICATIONS_INFO, null);
        if (applicationsInfo != null) {
            try {
                // A stored string that fails to parse drops to the NULL result below instead of
                // throwing.
                return ApplicationsInfo.parse(applicationsInfo);
            } catch (JSONException e) {
                // 失敗したら新規
            }
        }
        return ApplicationsInfo.NULL;
    }

    /**
     * The GCM registration id last sent to the push server.
     */
    String getRegistrationId() {
        // The empty default differs from any real id, so the first id GCM returns is always sent.
        return getPreferences().getString(KEY_REGISTRATION_ID, "");
    }

    void setRegistrationId(String registrationId) {
        getPreferences().edit().putString(KEY_REGISTRATION_ID, registrationId).commit();
    }
}
