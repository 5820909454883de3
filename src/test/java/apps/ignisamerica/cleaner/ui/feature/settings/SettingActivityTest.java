/*
 * Robolectric tests of the settings list and language screen. row builds a row straight from the
 * list's adapter and toggle clicks that row's switch. nextService pops the next started or stopped
 * service from the shadow application's queues. The tests check that switches write
 * GlobalPreferences keys and start or stop the memory watch and widget services. They also check
 * that the shortcut row broadcasts a launcher shortcut and that the language row opens the
 * language screen. Picking a language must apply it, restart the widget service, and have the
 * settings screen recreated in the new language.
 */
package apps.ignisamerica.cleaner.ui.feature.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.data.preferences.GlobalPreferences;
import apps.ignisamerica.cleaner.localization.LocalizationUtils;
import apps.ignisamerica.cleaner.localization.SupportedLanguage;
import apps.ignisamerica.cleaner.service.NotificationWidgetService;
import apps.ignisamerica.cleaner.service.WatchMemoryService;
import apps.ignisamerica.cleaner.ui.feature.game.GameBoostPreShortcutActivity;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static View row(SettingActivity settings, int position) {
        StickyListHeadersListView list = (StickyListHeadersListView) settings.findViewById(R.id.setting_list_view);
        // Builds a fresh row from the adapter with no convert view, so any position can be reached
        // whether or not it is laid out.
        return list.getAdapter().getView(position, null, list.getWrappedList());
    }

    private static void toggle(SettingActivity settings, int position) {
        row(settings, position).findViewById(R.id.setting_switch_widget).performClick();
    }

    private String nextService(boolean started) {
        Intent intent = started ? shadowOf(app).getNextStartedService() : shadowOf(app).getNextStoppedService();
        // Null once the queue is empty, which is what ends the drain loops below. Otherwise it
        // returns the class of the intent's component.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void theSwitchesStoreTheirValuesAndTheWidgetSwitchStartsAndStopsTheWidget() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The first three rows hold these switches, in this order.
        String[] keys = {"pref_key_low_memory_reminder", "pref_key_junk_reminder", "pref_key_apk_clean_prompt"};
        for (int i = 0; i < keys.length; i++) {
            toggle(settings, i);
            // The default passed is true, so reading false shows the switch really wrote false
            // rather than the key being missing.
            assertEquals(keys[i], false, GlobalPreferences.INSTANCE.getBoolean(keys[i], true));
        }
        // Consumes the stop so the start queue can be drained next without it in the way.
        nextService(false); // the memory watch, which the first switch stopped
        while (nextService(true) != null) {
            // the services the application started
        }
        // Row 3 is the widget switch: the first click turns it on and starts
        // NotificationWidgetService, and the second turns it off and stops it.
        toggle(settings, 3);
        assertTrue(GlobalPreferences.INSTANCE.getBoolean("pref_key_toggle_widget", false));
        assertEquals(NotificationWidgetService.class.getName(), nextService(true));
        toggle(settings, 3);
        assertEquals(false, GlobalPreferences.INSTANCE.getBoolean("pref_key_toggle_widget", true));
        assertEquals(NotificationWidgetService.class.getName(), nextService(false));
    }

    @Test
    public void theMemoryReminderSwitchStopsAndStartsTheMemoryWatch() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The reminder starts on, so this first click turns it off and stops WatchMemoryService.
        toggle(settings, 0);
        assertEquals(WatchMemoryService.class.getName(), nextService(false));
        while (nextService(true) != null) {
            // the services the application started
        }
        // Turning it back on is expected to start the watch again, and that start must be the
        // first one after the drain.
        toggle(settings, 0);
        assertEquals(WatchMemoryService.class.getName(), nextService(true));
    }

    @Test
    public void theShortcutRowAddsTheGameBoostShortcutAndTheLanguageRowOpensTheLanguages() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListView list = ((StickyListHeadersListView) settings.findViewById(R.id.setting_list_view)).getWrappedList();

        // Row 4 is the shortcut row. The click is sent to the wrapped ListView because
        // StickyListHeadersListView only wraps one.
        list.performItemClick(null, 4, 4);
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The last broadcast is taken because the application may have broadcast other intents
        // earlier.
        Intent shortcut = broadcasts.get(broadcasts.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        assertEquals(GameBoostPreShortcutActivity.class.getName(),
                ((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getClassName());
        // A toast confirms the shortcut was created.
        assertEquals(settings.getString(R.string.gameboost_shortcut_created), ShadowToast.getTextOfLatestToast());

        list.performItemClick(null, 5, 5);
        assertEquals(LanguageControlActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aChosenLanguageIsAppliedRestartsTheWidgetAndTheSettingsComeBackInIt() {
        // The widget is on before settings opens, so a language change has a running widget to
        // restart.
        GlobalPreferences.INSTANCE.setBoolean("pref_key_toggle_widget", true);
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        // Pausing puts settings in the state it has while the language screen is in front. The
        // drain then removes the services started while opening it.
        settings.pause();
        while (nextService(true) != null) {
            // the services the application started
        }

        LanguageControlActivity languages = Robolectric.buildActivity(LanguageControlActivity.class).setup().get();
        RecyclerView list = (RecyclerView) languages.findViewById(R.id.language_control_recycler_view);
        // Uses the enum ordinal as the adapter position, which holds only if the list shows
        // languages in enum order.
        int japanese = SupportedLanguage.JAPANESE.ordinal();
        list.scrollToPosition(japanese);
        // Lays out the scrolled-to row; findViewHolderForAdapterPosition returns null for a row
        // that is not laid out.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(japanese).itemView.performClick();

        assertEquals(SupportedLanguage.JAPANESE, LocalizationUtils.getUserPreferredLanguage());
        assertEquals("ja", languages.getResources().getConfiguration().locale.getLanguage());
        assertTrue(languages.isFinishing());
        // The widget service is stopped and then started again, in that order, so it picks up the
        // new language.
        assertEquals(NotificationWidgetService.class.getName(), nextService(false));
        assertEquals(NotificationWidgetService.class.getName(), nextService(true));

        SettingActivity before = settings.get();
        // On resume the settings screen is expected to be recreated, so get returns a new
        // instance.
        settings.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(before, settings.get());
        // Row 5, the language row, shows the chosen language in its subtitle.
        TextView language = row(settings.get(), 5).findViewById(R.id.setting_title_sub);
        assertEquals(SupportedLanguage.JAPANESE.toString(), language.getText().toString());
    }
}
