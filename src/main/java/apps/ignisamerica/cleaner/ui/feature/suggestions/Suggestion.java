/*
 * Immutable value holding a suggestion's tag, localized strings and drawable resource id. The tag
 * alone decides what a click on its bound row opens.
 */
package apps.ignisamerica.cleaner.ui.feature.suggestions;

public class Suggestion {

    public enum SuggestionTag {MEMORY_BOOST, JUNK_CLEAN, GAME_BOOST, APP_MANAGER, BATTERY_SAVER}

    public final SuggestionTag tag;
    public final String title;
    public final String description;
    public final int iconResId;

    public Suggestion(SuggestionTag tag, String title, String description, int iconResId) {
        this.tag = tag;
        this.title = title;
        this.description = description;
        this.iconResId = iconResId;
    }
}
