/*
 * Lists the languages the app offers, each with a Locale and the text shown for it, which
 * toString() returns. Declaration order matters, because the fallback lookup takes the first
 * constant whose language matches. Constant names are what preferences store, so renaming one
 * makes a stored value unreadable.
 */
package apps.ignisamerica.cleaner.localization;

import java.util.Locale;

public enum SupportedLanguage {
    ENGLISH (Locale.ENGLISH, "English"),
    FRENCH (Locale.FRENCH, "Français"),
    GERMAN (Locale.GERMAN, "Deutsch"),
    CHINESE_SI (Locale.SIMPLIFIED_CHINESE, "简体中文"),
    CHINESE_TR (Locale.TRADITIONAL_CHINESE, "繁體中文"),
    KOREAN (Locale.KOREAN, "한국어"),
    JAPANESE (Locale.JAPANESE, "日本語"),
    ITALIAN (Locale.ITALIAN, "Italiano"),
    /**
     * Languages without a Locale constant are built from their language code. Matching uses only
     * getLanguage(), so the code is all that counts.
     */
    SPANISH(new Locale("es"), "Español"),
    DUTCH(new Locale("nl"), "Nederlands"),
    PORTUGUESE(new Locale("pt"), "Português"),
    DANISH(new Locale("da"), "Dansk"),
    HUNGARIAN(new Locale("hu"), "Magyar"),
    FINNISH(new Locale("fi"), "Suomi"),
    NORWEGIAN(new Locale("no"), "Norsk bokmål"),
    SWEDISH(new Locale("sv"), "Svenska"),
    RUSSIAN(new Locale("ru"), "P\u0443\u0441\u0441\u043a\u0438\u0439"),
    POLISH(new Locale("pl"), "Polski"),
    TURKISH(new Locale("tr"), "Türkçe"),
    UKRAINIAN(new Locale("uk"), "Українська"),
    CZECH(new Locale("cs"), "Čeština"),
    GREEK(new Locale("el"), "Ελληνικά"),
    ROMANIAN(new Locale("ro"), "Română"),
    SLOVAK(new Locale("sk"), "Slovenčina"),
    SERBIAN(new Locale("sr"), "Српски"),
    THAI(new Locale("th"), "ไทย"),
    INDONESIA(new Locale("id"), "Bahasa Indonesia"),
    MALAY (new Locale("ms"), "Bahasa Maleayu"),
    FILIPINO(new Locale("tl"), "Filipino (Tagalog)"),
    VIETNAM(new Locale("vi"), "Tiếng Việt");

    /**
     * A null locale throws while the enum class initializes, so getLocale() never returns null for
     * a constant.
     */
    SupportedLanguage(Locale locale, String stringRepresentation){
        if(locale == null){
            throw new IllegalStateException("locale == null");
        }

        this.locale = locale;
        this.stringRepresentation = stringRepresentation;
    }

    public Locale getLocale() {
        return locale;
    }

    /**
     * Returns the display text, not the constant name; storage and valueOf use name().
     */
    @Override
    public String toString() {
        return stringRepresentation;
    }

    private final Locale locale;
    private final String stringRepresentation;
}
