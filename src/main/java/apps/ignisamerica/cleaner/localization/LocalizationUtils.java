/*
 * Stores and reads the user's chosen app language as a SupportedLanguage constant name in
 * GlobalPreferences. When nothing valid is stored it falls back to the device language, and it can
 * apply a Locale to a Resources configuration. getUserPreferredLanguage writes the fallback back,
 * so later reads return it without searching again.
 */
package apps.ignisamerica.cleaner.localization;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import apps.ignisamerica.cleaner.data.preferences.GlobalPreferences;

import java.util.Locale;

public final class LocalizationUtils {

    public static void saveUserPreferredLanguage(final SupportedLanguage supportedLanguage){
        // Stores name() rather than toString(), because toString() returns display text and
        // valueOf needs the constant name.
        GlobalPreferences.INSTANCE.setString(USER_PREFERRED_LANGUAGE_KEY, supportedLanguage.name());
    }

    public static SupportedLanguage getUserPreferredLanguage() {
        String supportedLanguageString = GlobalPreferences.INSTANCE.getString(USER_PREFERRED_LANGUAGE_KEY,
                null);
        SupportedLanguage supportedLanguage;

        // valueOf throws NullPointerException when nothing is stored and IllegalArgumentException
        // for a name that no constant has, such as one stored before a constant was renamed. Both
        // lead to the fallback.
        try {
            supportedLanguage = SupportedLanguage.valueOf(supportedLanguageString);
        } catch (IllegalArgumentException | NullPointerException e){
            supportedLanguage = userLanguageFallbackValue();
            saveUserPreferredLanguage(supportedLanguage);
        }

        return supportedLanguage;
    }

    /**
     * Returns the first constant whose locale language equals the device's and ignores regions. A
     * zh_TW device therefore matches CHINESE_SI, which is declared before CHINESE_TR, and fr_CA
     * matches FRENCH.
     */
    private static SupportedLanguage userLanguageFallbackValue() {
        String deviceLanguageCode = LocalizationUtils.getDeviceLocale().getLanguage();
        SupportedLanguage[] supportedLanguages = SupportedLanguage.values();

        for (int i = 0; i < supportedLanguages.length; i++) {
            Locale locale = supportedLanguages[i].getLocale();

            if(deviceLanguageCode.equals(locale.getLanguage())){
                return supportedLanguages[i];
            }
        }

        // If there is no coincidence between the device language and
        // some supported locale, then return English, which is the
        // default app language.
        return SupportedLanguage.ENGLISH;
    }

    public static void updateLocale(Resources resources, Locale locale) {
        Configuration conf = resources.getConfiguration();

        // Below API 17 setLocale is unavailable, so the locale field is assigned directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(locale);
        } else {
            conf.locale = locale;
        }

        // Applies the changed configuration so later resource lookups through these Resources use
        // the new locale.
        resources.updateConfiguration(conf, null);
    }

    public static boolean isJapanesePreferredLanguage() {
        if (SupportedLanguage.JAPANESE == LocalizationUtils.getUserPreferredLanguage()){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the locale set on the resources, which can differ from getDeviceLocale after
     * updateLocale.
     */
    public static Locale getActualAppLocale(Resources resources){
        return resources.getConfiguration().locale;
    }

    public static Locale getDeviceLocale(){
        return Locale.getDefault();
    }

    private LocalizationUtils(){
        // Empty constructor to avoid instantiation
    }

    private static final String USER_PREFERRED_LANGUAGE_KEY = "pref_key_supported_language";
}
