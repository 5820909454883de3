/*
 * Drives the two cleaning result screens under Robolectric and checks what they share: the done
 * button's label and colour, the faded-in cleaned text, the toolbar store item's badge and
 * visibility, and that Done finishes the screen. open builds an activity through its whole
 * lifecycle and drains the main looper. store and icon then read the toolbar's store item and the
 * drawable resource it was made from. showsTheResult runs the shared checks for one screen, taking
 * that screen's view and colour ids, and each result test calls it once.
 */
package apps.ignisamerica.cleaner.ui.feature.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.data.preferences.GlobalPreferences;
import apps.ignisamerica.cleaner.ui.feature.callsms.CallSmsCompleteActivity;
import apps.ignisamerica.cleaner.ui.feature.more.IgnisAppstoreActivity;

/** The two result screens: call/SMS and history. */
@RunWith(RobolectricTestRunner.class)
public class CompleteActivitiesTest {

    /**
     * Builds the activity through create, start, resume and visible, then idles the main looper so
     * that work posted during setup has run before any assertion.
     */
    private static Activity open(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static MenuItem store(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_apps);
    }

    /**
     * Returns the resource id that the item's current drawable was created from, so the badged and
     * plain icons are told apart by id rather than by pixels.
     */
    private static int icon(MenuItem item) {
        return shadowOf(item.getIcon()).getCreatedFromResId();
    }

    /** Reveals the done button, fades the text in; the store item carries its badge until opened; Done closes. */
    private static void showsTheResult(Class<? extends Activity> screen, int button, int base, int text, int colour) {
        // A seen count of 1 below a notify count of 3 gives the store item its badge; opening the
        // store should raise the seen count to 3.
        GlobalPreferences.INSTANCE.setLong("pref_key_appstore_count", 1);
        GlobalPreferences.INSTANCE.setLong("pref_key_app_notify", 3);
        Activity activity = open(screen);
        Button done = (Button) activity.findViewById(button);
        // making the screen visible draws it, and Robolectric's clock runs the animations through
        assertEquals("Done", done.getText().toString());
        assertEquals(ContextCompat.getColor(activity, colour),
                ((ColorDrawable) activity.findViewById(base).getBackground()).getColor());
        assertEquals(1f, activity.findViewById(text).getAlpha(), 0f);

        MenuItem item = store(activity);
        assertEquals(R.drawable.icon_header_wall_dot, icon(item));
        // Selecting the item starts the store screen, stores the notify count as seen and swaps in
        // the plain icon on the same item, without reopening the screen.
        activity.onOptionsItemSelected(item);
        assertEquals(IgnisAppstoreActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, GlobalPreferences.INSTANCE.getLong("pref_key_appstore_count", 0));
        assertEquals(R.drawable.icon_header_wall, icon(item));

        done.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's click debounce re-arms on the looper
        assertTrue(activity.isFinishing());
    }

    @Test
    public void callSmsResult() {
        showsTheResult(CallSmsCompleteActivity.class, R.id.call_sms_complete_button,
                R.id.call_sms_complete_button_base, R.id.call_sms_complete_cleaned_text, R.color.call_sms_complete_button);
    }

    @Test
    public void historyResult() {
        showsTheResult(HistoryCompleteActivity.class, R.id.history_complete_button,
                R.id.history_complete_button_base, R.id.history_complete_cleaned_text, R.color.history_complete_button);
    }

    @Test
    public void theStoreItemHasNoBadgeWhenAllIsSeenAndHidesWithAds() {
        // Seen equals notify here, so there is no badge. The no-ad flag is set afterwards and is
        // checked on a freshly opened screen, hence the second open.
        GlobalPreferences.INSTANCE.setLong("pref_key_appstore_count", 3);
        GlobalPreferences.INSTANCE.setLong("pref_key_app_notify", 3);
        MenuItem item = store(open(HistoryCompleteActivity.class));
        assertEquals(R.drawable.icon_header_wall, icon(item));
        assertTrue(item.isVisible());

        GlobalPreferences.INSTANCE.setBoolean("pref_key_no_ad_flag", true);
        assertFalse(store(open(CallSmsCompleteActivity.class)).isVisible());
    }
}
