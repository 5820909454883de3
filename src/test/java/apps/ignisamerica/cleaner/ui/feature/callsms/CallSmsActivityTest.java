/*
 * Robolectric tests of the call and SMS cleaning screen, run over a fake call log and message
 * store from LogProvider. Four calls a minute apart and three messages are added before the
 * activity is built. The overview lists call and message kinds. Tapping a call kind opens a detail
 * list that loads off the main thread, which loaded() waits for, while tapping a message kind
 * ticks it. clean() presses the button and idles, and the tests then check what LogProvider still
 * holds, which activities start and whether the screen finishes.
 */
package apps.ignisamerica.cleaner.ui.feature.callsms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.ui.feature.history.HistoryActivityTest;
import apps.ignisamerica.cleaner.ui.feature.history.LogProvider;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class CallSmsActivityTest {

    /**
     * Fixed base time in milliseconds; the calls fall at +0, +1, +2 and +3 minutes.
     */
    private static final long DAY = 1457000000000L;
    private CallSmsActivity activity;

    @Before
    public void logs() {
        Application app = RuntimeEnvironment.getApplication();
        LogProvider.install();
        // granted at install, as for an app targeting API 22
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALL_LOG);
        // 0101 and 0103 are incoming, 0102 outgoing and 0104 missed, so deleting the incoming
        // calls leaves 0102 and 0104.
        LogProvider.addCall(app, "555-0101", DAY, CallLog.Calls.INCOMING_TYPE);
        LogProvider.addCall(app, "555-0102", DAY + 60000, CallLog.Calls.OUTGOING_TYPE);
        LogProvider.addCall(app, "555-0103", DAY + 120000, CallLog.Calls.INCOMING_TYPE);
        LogProvider.addCall(app, "555-0104", DAY + 180000, CallLog.Calls.MISSED_TYPE);
        LogProvider.addSms(app, 1, 1);
        LogProvider.addSms(app, 1, 2);
        LogProvider.addSms(app, 2, 3);
        activity = Robolectric.buildActivity(CallSmsActivity.class).setup().get();
        // Runs what setup posted, so the overview is filled before a test reads it.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private StickyListHeadersListView overview() {
        return (StickyListHeadersListView) activity.findViewById(R.id.call_sms_clean_list_view);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void clean() {
        activity.findViewById(R.id.call_sms_clean_button).performClick();
        idle();
    }

    @Test
    public void overviewListsTheCallAndMessageKindsAndCleansTheTickedOnes() {
        StickyListHeadersListView list = overview();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getListChildCount(); i++) {
            rows.add(text(list.getListChildAt(i), R.id.call_sms_clean_name));
        }
        assertEquals(Arrays.asList("Outgoing calls", "Incoming calls", "Missed calls", "Sent messages",
                "Received messages", "Failed messages", "Drafts"), rows);

        // Ticks Incoming calls by its checkbox, so the row doesn't open, and ticks Sent messages
        // by clicking its row.
        list.getListChildAt(1).findViewById(R.id.call_sms_clean_call_check_box).performClick();
        list.getWrappedList().performItemClick(list.getListChildAt(3), 3, 0);
        clean();

        // Both incoming calls and the one sent message are gone; cleaning then starts the complete
        // screen and finishes this one.
        assertEquals(Arrays.asList("555-0102", "555-0104"), LogProvider.left(activity, CallLog.AUTHORITY));
        assertEquals(Arrays.asList("1:1", "2:3"), LogProvider.left(activity, "sms"));
        assertEquals(CallSmsCompleteActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDirectionListsItsCallsAndCleansTheTickedRowsById() throws Exception {
        StickyListHeadersListView list = overview();
        // Clicking a call kind row opens the list of its calls.
        list.getWrappedList().performItemClick(list.getListChildAt(1), 1, 0);
        ListView calls = loaded();

        assertEquals(2, calls.getChildCount());
        View newest = calls.getChildAt(0);
        // Newest first: 555-0103, at DAY + 120000, heads the two incoming calls.
        assertEquals("555-0103", text(newest, R.id.call_sms_clean_name));
        // Formatted in the default time zone and locale, as the row shows it, so the check holds
        // wherever the test runs.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(DAY + 120000)),
                text(newest, R.id.call_sms_clean_date));

        calls.performItemClick(newest, 0, 0);
        clean();

        // Only the ticked call is deleted.
        assertEquals(Arrays.asList("555-0101", "555-0102", "555-0104"), LogProvider.left(activity, CallLog.AUTHORITY));
        // Cleaning from the details pops back to the overview, with all seven rows.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(7, overview().getAdapter().getCount());
    }

    @Test
    public void aDirectionTickedWholeByItsHeaderEmptiesAndThenOffersBack() throws Exception {
        // Row 2 is Missed calls, which holds only 555-0104.
        overview().getWrappedList().performItemClick(overview().getListChildAt(2), 2, 0);
        loaded();
        // The title bar ticks every call in the direction.
        activity.findViewById(R.id.call_sms_details_title_base).performClick();
        idle();
        clean();
        assertEquals(Arrays.asList("555-0101", "555-0102", "555-0103"), LogProvider.left(activity, CallLog.AUTHORITY));

        // Reopened after its only call is gone, the details show the no-history text and the
        // button reads Back, which returns to the overview.
        overview().getWrappedList().performItemClick(overview().getListChildAt(2), 2, 0);
        loaded();
        Button button = (Button) activity.findViewById(R.id.call_sms_clean_button);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.call_sms_details_no_history_text).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.call_sms_details_base).getVisibility());
        assertEquals("Back", button.getText().toString());
        clean();
        assertEquals("Clean", button.getText().toString());
        assertEquals(7, overview().getAdapter().getCount());
    }

    @Test
    public void nothingTickedAsksForAChoice() {
        clean();
        assertTrue(HistoryActivityTest.shows(activity.findViewById(R.id.call_sms_clean_base_layout),
                "Please select an item"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // With nothing ticked, a prompt shows, nothing starts and all four calls remain.
        assertEquals(4, LogProvider.left(activity, CallLog.AUTHORITY).size());
    }

    @Test
    public void theDraftsRowHeadsTheTextMessagesSectionToo() {
        StickyListHeadersListView list = overview();
        // Drafts at position 6 shares the header id of Sent messages at position 3, so one Text
        // messages header covers both.
        assertEquals(list.getAdapter().getHeaderId(3), list.getAdapter().getHeaderId(6));
        assertEquals("Text messages", text(list.getAdapter().getHeaderView(6, null, list), R.id.history_clean_title));
    }

    /** Opens the detail list and waits for its loader, which reads the call log off the main thread. */
    private ListView loaded() throws InterruptedException {
        // Waits up to 100 rounds of 20 ms until the list has rows or the no-history text shows. It
        // returns without asserting, so a slow load shows up in the caller's checks.
        idle();
        ListView calls = (ListView) activity.findViewById(R.id.call_sms_details_listview);
        for (int i = 0; i < 100 && calls.getAdapter().getCount() == 0
                && activity.findViewById(R.id.call_sms_details_no_history_text).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            idle();
        }
        return calls;
    }
}
