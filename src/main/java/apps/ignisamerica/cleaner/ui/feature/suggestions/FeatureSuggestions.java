/*
 * Builds the fixed lists of feature suggestions shown after the memory and junk screens, and the
 * single battery-saver suggestion used for the fragment's promotion slot. Each factory method
 * reads a localized title and description from the given Context and pairs them with a drawable id
 * and a SuggestionTag. The fragment's binder later uses that tag to choose what a click opens.
 * Each screen list omits that screen's own feature and holds three entries.
 */
package apps.ignisamerica.cleaner.ui.feature.suggestions;

import android.content.Context;

import apps.ignisamerica.cleaner.R;

import java.util.ArrayList;
import java.util.List;

public class FeatureSuggestions {

    public enum Screen {
        MEMORY, JUNK
    }

    /**
     * Dispatches on the screen to a fixed three-item list, so each call builds new Suggestion
     * objects and a new list. A null screen throws NullPointerException from the enum switch. The
     * default branch can be reached only if a Screen value is added without a case here.
     */
    public static List<Suggestion> getSuggestionsForScreen(Screen screen, Context context) {
        switch (screen) {
            case MEMORY:
                return suggestionsForMemoryScreen(context);
            case JUNK:
                return suggestionsForJunkScreen(context);
            default:
                throw new IllegalArgumentException("Screen '" + screen.name() + "' not supported.");
        }
    }

    /**
     * The capacity of 3 matches the three adds, so the list never grows. The memory screen leads
     * with junk cleaning rather than memory boost.
     */
    private static List<Suggestion> suggestionsForMemoryScreen(Context context) {
        ArrayList<Suggestion> suggestionList = new ArrayList<>(3);
        suggestionList.add(getJunkCleanSuggestion(context));
        suggestionList.add(getGameBoostSuggestion(context));
        suggestionList.add(getAppManagerSuggestion(context));
        return suggestionList;
    }

    /**
     * Same shape as the memory list, with memory boost swapped in as the first entry.
     */
    private static List<Suggestion> suggestionsForJunkScreen(Context context) {
        ArrayList<Suggestion> suggestionList = new ArrayList<>(3);
        suggestionList.add(getMemoryBoostSuggestion(context));
        suggestionList.add(getGameBoostSuggestion(context));
        suggestionList.add(getAppManagerSuggestion(context));
        return suggestionList;
    }

    /**
     * Public and kept out of both screen lists; the fragment binds it only into its separate
     * promotion view.
     */
    public static Suggestion getIgnisBatterySaverSuggestion(Context context) {
        return new Suggestion(Suggestion.SuggestionTag.BATTERY_SAVER,
                context.getString(R.string.feature_suggestions_title_battery_saver),
                context.getString(R.string.feature_suggestions_desc_battery_saver),
                R.drawable.icon_battery_saver);
    }

    private static Suggestion getMemoryBoostSuggestion(Context context) {
        return new Suggestion(Suggestion.SuggestionTag.MEMORY_BOOST,
                context.getString(R.string.feature_suggestions_title_memory),
                context.getString(R.string.feature_suggestions_desc_memory),
                R.drawable.icon_suggest_memory_booster);
    }

    private static Suggestion getJunkCleanSuggestion(Context context) {
        return new Suggestion(Suggestion.SuggestionTag.JUNK_CLEAN,
                context.getString(R.string.feature_suggestions_title_junk),
                context.getString(R.string.feature_suggestions_desc_junk),
                R.drawable.icon_suggest_junkcleaner);
    }

    private static Suggestion getGameBoostSuggestion(Context context) {
        return new Suggestion(Suggestion.SuggestionTag.GAME_BOOST,
                context.getString(R.string.feature_suggestions_title_game),
                context.getString(R.string.feature_suggestions_desc_game),
                R.drawable.icon_suggest_gamebooster);
    }

    private static Suggestion getAppManagerSuggestion(Context context) {
        return new Suggestion(Suggestion.SuggestionTag.APP_MANAGER,
                context.getString(R.string.feature_suggestions_title_app_mgr),
                context.getString(R.string.feature_suggestions_desc_app_mgr),
                R.drawable.icon_suggest_appmanager);
    }

    private FeatureSuggestions() {
        // prevent instantiation
    }
}
