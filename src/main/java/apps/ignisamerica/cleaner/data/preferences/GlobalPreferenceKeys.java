/*
 * Collects, as static final strings, the name of one preferences file and the keys of preference
 * entries; every key value is distinct and starts with pref_key_, so no two constants address the
 * same entry. Changing a value would leave anything saved under the old string unread.
 */
package apps.ignisamerica.cleaner.data.preferences;

/*
 * Global preference keys
 */

@SuppressWarnings("unused")
public class GlobalPreferenceKeys {
    /**
     * Private and empty so the class, which holds only static constants, cannot be instantiated
     * from outside.
     */
    private GlobalPreferenceKeys() {
        // Utility class
    }

    /**
     * Names the file itself, not an entry; unlike the keys it has no pref_key_ prefix.
     */
    public static final String PREF_FILE_NAME = "clean_us";

    public final static String APPSTORE_COUNT = "pref_key_appstore_count";

    public final static String MEMORY_BASE_COUNT = "pref_key_memory_base_count";

    public final static String JUNK_BASE_COUNT = "pref_key_junk_base_count";

    /**
     * Key for the user configured app language
     */
    public final static String APP_LANGUAGE = "pref_key_supported_language";

    public final static String APK_CLEAN_PROMPT = "pref_key_apk_clean_prompt";

    public final static String BANNER_SET = "pref_key_banner_set";

    public final static String INTERSTITIAL_SET = "pref_key_interstitial_set";

    public final static String INTERSTITIAL_AD = "pref_key_interstitial_ad";

    public final static String INTERSTITIAL_COUNT = "pref_key_interstitial_count";

    public final static String INTERSTITIAL_BASE_COUNT = "pref_key_interstitial_base_count";

    public final static String APPNOTIFY = "pref_key_app_notify";

    /**
     * The stored string is pref_key_banner_ad, not a no_banner form, so searches by value must use
     * that text.
     */
    public final static String NO_BANNER = "pref_key_banner_ad";

    public final static String NO_ADS_FLAG = "pref_key_no_ad_flag";

    public final static String SORT_MODE = "pref_key_sort_mode_string";

    /**
     * Widget toggle pref key
     */
    public final static String TOGGLE_WIDGET = "pref_key_toggle_widget";

    /**
     * A flag that triggers whether the low memory reminders should be shown
     * to user.
     */
    public static final String LOW_MEMORY_REMINDER = "pref_key_low_memory_reminder";

    /**
     * Time value when the last low memory reminder was shown to the user.
     */
    public static final String LOW_MEMORY_REMINDER_TIME = "pref_key_low_memory_reminder_time";

    /**
     * Separate from JUNK_REMINDER and LAST_REMINDER; each of the three strings names its own
     * entry.
     */
    public final static String REMINDER  = "pref_key_reminder";

    public final static String DAYS = "pref_key_days";

    public final static String TIME_HOUR = "pref_key_time_hour";

    public final static String TIME_MINUTE = "pref_key_time_minute";

    public final static String FIRST_FREE_APP = "pref_key_first_free_app";

    public final static String JUNK_REMINDER = "pref_key_junk_reminder";

    public final static String JUNK_LAST_REMINDER = "pref_key_junk_last_reminder";

    public final static String LAST_REMINDER = "pref_key_last_reminder";

    public final static String JUNK_SIZE = "pref_key_junk_size";
}
