/*
 * Tests the home screen: its six feature buttons, the store item's badge, the settings sheet's
 * four entries, the counting that decides when an interstitial shows, and the review prompt.
 * open() builds a fresh TopActivity and idles the main looper so its posted work runs. next()
 * reports the started activity as a class name or, for implicit intents, as an action. Test fill
 * for the interstitial is turned off after every test.
 */
package apps.ignisamerica.cleaner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.data.preferences.GlobalPreferences;
import apps.ignisamerica.cleaner.ui.feature.apps.AppManagerActivity;
import apps.ignisamerica.cleaner.ui.feature.callsms.CallSmsActivity;
import apps.ignisamerica.cleaner.ui.feature.game.GameboostActivity;
import apps.ignisamerica.cleaner.ui.feature.history.HistoryActivity;
import apps.ignisamerica.cleaner.ui.feature.junk.JunkActivity;
import apps.ignisamerica.cleaner.ui.feature.memory.MemoryActivity;
import apps.ignisamerica.cleaner.ui.feature.more.IgnisAppstoreActivity;
import apps.ignisamerica.cleaner.ui.feature.settings.AboutActivity;
import apps.ignisamerica.cleaner.ui.feature.settings.SettingActivity;

import com.mopub.mobileads.MoPubInterstitial;

@RunWith(RobolectricTestRunner.class)
public class TopActivityTest {

    @After
    public void noFill() {
        // The test fill is static state, so resetting it keeps one test's filled interstitials
        // from reaching the next test.
        MoPubInterstitial.setTestFill(false);
    }

    private static TopActivity open() {
        TopActivity top = Robolectric.buildActivity(TopActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return top;
    }

    private static String next(TopActivity top) {
        Intent started = shadowOf(top).getNextStartedActivity();
        // Returns null when nothing started. Explicit intents give their class name and implicit
        // ones their action, so both kinds compare as plain strings.
        return started == null ? null : started.getComponent() == null ? started.getAction() : started.getComponent().getClassName();
    }

    @Test
    public void theSixButtonsOpenTheirFeatures() {
        TopActivity top = open();
        int[] buttons = {R.id.top_control_buttons_memory, R.id.top_control_buttons_junk, R.id.top_control_buttons_apps,
                R.id.top_control_buttons_call, R.id.top_control_buttons_history, R.id.top_control_buttons_game};
        Class<?>[] screens = {MemoryActivity.class, JunkActivity.class, AppManagerActivity.class,
                CallSmsActivity.class, HistoryActivity.class, GameboostActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            top.findViewById(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Each click is followed by idling, then its single started activity is consumed, so
            // the next round starts with an empty queue.
            assertEquals(screens[i].getName(), next(top));
        }
    }

    @Test
    public void theStoreItemWearsItsBadgeUntilTheStoreIsOpened() {
        // With pref_key_app_notify at 2 the store item starts out with the dotted icon.
        GlobalPreferences.INSTANCE.setLong("pref_key_app_notify", 2L);
        TopActivity top = open();
        Menu menu = ((Toolbar) top.findViewById(R.id.toolbar)).getMenu();
        assertEquals(R.drawable.icon_header_wall_dot,
                shadowOf(menu.findItem(R.id.action_apps).getIcon()).getCreatedFromResId());

        shadowOf(top).clickMenuItem(R.id.action_apps);
        assertEquals(IgnisAppstoreActivity.class.getName(), next(top));
        // Calling onPrepareOptionsMenu again rebuilds the icon from the state the click left
        // behind.
        top.onPrepareOptionsMenu(menu);
        assertEquals(R.drawable.icon_header_wall,
                shadowOf(menu.findItem(R.id.action_apps).getIcon()).getCreatedFromResId());
    }

    @Test
    public void theSettingsSheetOpensSettingsRateShareAndAbout() {
        TopActivity top = open();
        String[] expected = {SettingActivity.class.getName(), Intent.ACTION_VIEW, Intent.ACTION_SEND, AboutActivity.class.getName()};
        for (int i = 0; i < expected.length; i++) {
            // A fresh sheet is opened for every entry and the latest dialog is used, so positions
            // 0 to 3 follow the order of expected.
            top.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
            Dialog sheet = ShadowDialog.getLatestDialog();
            GridView items = find(sheet.getWindow().getDecorView(), GridView.class);
            items.performItemClick(null, i, i);
            // peek leaves the intent queued for next() to consume, and the peeked reference serves
            // the data and extra checks.
            Intent started = shadowOf(top).peekNextStartedActivity();
            assertEquals(expected[i], next(top));
            if (i == 1) {
                assertEquals("market://details?id=apps.ignisamerica.cleaner", started.getDataString());
            }
            if (i == 2) {
                assertEquals(top.getString(R.string.settings_share_text), started.getStringExtra(Intent.EXTRA_TEXT));
            }
        }
    }

    /**
     * A depth-first search that returns the first view of the given type, the root included, or
     * null if there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theInterstitialShowsOnTheLastOpenOfEachRunOfBaseCountOpens() {
        MoPubInterstitial.setTestFill(true);
        GlobalPreferences.INSTANCE.setInt("pref_key_interstitial_base_count", 3);
        // These are the cumulative shows after each of five opens: the second and the fifth open
        // each show one, three opens apart, and the count ends at 5.
        int[] shownAfter = {0, 1, 1, 1, 2};
        for (int shown : shownAfter) {
            open();
            assertEquals(shown, MoPubInterstitial.getShownCount());
        }
        assertEquals(5, GlobalPreferences.INSTANCE.getInt("pref_key_interstitial_count", 0));

        // past 100 the count starts again at 0; a base of 0 counts as 1, so every open shows one
        GlobalPreferences.INSTANCE.setInt("pref_key_interstitial_count", 100);
        GlobalPreferences.INSTANCE.setInt("pref_key_interstitial_base_count", 0);
        open();
        // Reading 0 back after this single open shows the wrap, and the shown total rises from 2
        // to 3.
        assertEquals(0, GlobalPreferences.INSTANCE.getInt("pref_key_interstitial_count", -1));
        assertEquals(3, MoPubInterstitial.getShownCount());

        // no interstitial for the no-ad term or where the server's list turns it off
        GlobalPreferences.INSTANCE.setBoolean("pref_key_interstitial_ad", true);
        open();
        GlobalPreferences.INSTANCE.setBoolean("pref_key_interstitial_ad", false);
        GlobalPreferences.INSTANCE.setBoolean("pref_key_no_ad_flag", true);
        open();
        // Neither of these opens shows one, so the total stays at the earlier 3.
        assertEquals(3, MoPubInterstitial.getShownCount());
    }

    @Test
    public void theReviewPromptShowsOnEveryFourthOpenUntilTheUserSaysNever() {
        // Eight opens cover two runs of four. Only the fourth shows the prompt, because tapping
        // never there keeps the eighth from showing it.
        for (int i = 1; i <= 8; i++) {
            TopActivity top = open();
            boolean shown = top.getSupportFragmentManager().findFragmentByTag("review_dialog") != null;
            // The message names the open so that a failure points at it.
            assertEquals("open " + i, i == 4, shown);
            if (shown) {
                Dialog prompt = ShadowDialog.getLatestDialog();
                prompt.findViewById(R.id.button_never).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertFalse(prompt.isShowing());
            }
        }
    }
}
