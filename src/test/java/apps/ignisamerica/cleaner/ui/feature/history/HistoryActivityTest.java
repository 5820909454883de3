/*
 * Exercises the history-cleaning screen: which rows it lists, how a tap ticks a row or opens
 * another screen, and what the clean button does. Before every test, open builds the activity,
 * drains the looper, finds the sticky-header list and puts known text on the clipboard, so each
 * test can tell whether Clean emptied it. tap and clean drive the list and the button the way a
 * user would. shows searches a view tree for a text, which finds the message the screen shows when
 * nothing is ticked.
 */
package apps.ignisamerica.cleaner.ui.feature.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apps.ignisamerica.cleaner.R;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    private HistoryActivity activity;
    private StickyListHeadersListView list;
    private ClipboardManager clipboard;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        list = (StickyListHeadersListView) activity.findViewById(R.id.history_clean_list_view);
        clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Known clipboard text lets a test tell a clipboard emptied by Clean (empty string) from
        // one left alone.
        clipboard.setPrimaryClip(ClipData.newPlainText("copied", "card 4111 1111"));
    }

    private void tap(int position) {
        // The click goes to the list wrapped inside the sticky-header view and passes the row's
        // own view at that position, as a real tap would; the row id is passed as 0.
        list.getWrappedList().performItemClick(list.getListChildAt(position), position, 0);
    }

    private void clean() {
        activity.findViewById(R.id.history_clean_button).performClick();
        // Idles after the click so that any work the clean button posted has run before the test
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search. A TextView matches only on exact text, a ViewGroup matches if any
     * descendant does, and any other view never matches.
     */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void listsTheItemsAndCleanEmptiesTheTickedClipboard() {
        List<String> rows = new ArrayList<>();
        // Encodes each row as its name plus " [ ]" when its check box is visible or " >" when it
        // is not, so a single list comparison checks both the order and the kind of each row.
        for (int i = 0; i < list.getListChildCount(); i++) {
            View row = list.getListChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.history_clean_name)).getText()
                    + (row.findViewById(R.id.history_clean_check_box).getVisibility() == View.VISIBLE ? " [ ]" : " >"));
        }
        assertEquals(Arrays.asList("Browser history [ ]", "Clipboard [ ]", "Play Store search history >",
                "Downloaded files >"), rows);

        // Nothing starts ticked (two taps in the third test leave nothing selected), so one tap
        // ticks only the clipboard row before cleaning.
        tap(1);
        clean();

        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(HistoryCompleteActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playSearchAndDownloadsOpenTheirScreens() {
        // Rows 2 and 3 have no check box; tapping them starts another app's screen instead of
        // ticking, and the history screen stays open.
        tap(2);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.google.android.finsky.VIEW_MY_DOWNLOADS", play.getAction());
        assertEquals("com.android.vending/com.google.android.finsky.activities.SettingsActivity",
                play.getComponent().flattenToString());

        tap(3);
        Intent downloads = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, downloads.getAction());
        assertEquals("com.android.providers.downloads.ui/.DownloadList", downloads.getComponent().flattenToShortString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void nothingTickedAsksForAChoiceAndAnUntickedClipboardStays() {
        // The first tap ticks the clipboard and the second unticks it, so Clean finds nothing
        // selected.
        tap(1);
        tap(1);
        clean();

        assertTrue(shows(activity.findViewById(R.id.history_clean_base_layout), "Please select an item"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertEquals("card 4111 1111", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
