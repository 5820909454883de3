/*
 * Checks HistoryManager's deletion against LogProvider's in-memory call log and SMS store, which
 * is installed again before each test so that each test starts with empty tables. Each test seeds
 * rows, runs deleteHistoryProcess for one HistoryItem and compares the rows that are left.
 */
package apps.ignisamerica.cleaner.ui.feature.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.provider.CallLog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HistoryManagerTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final HistoryManager manager = HistoryManager.getInstance();

    @Before
    public void logs() {
        LogProvider.install();
    }

    @Test
    public void withoutTheCallLogPermissionNothingIsDeleted() {
        LogProvider.addCall(activity, "555-0104", 4, CallLog.Calls.MISSED_TYPE);
        // The permission is denied after seeding, so the call row exists but deleteHistoryProcess
        // must leave it in place.
        shadowOf(activity).denyPermissions(Manifest.permission.WRITE_CALL_LOG);
        manager.deleteHistoryProcess(activity, new HistoryItem(3, 1, "missed", -1, true), null);
        assertEquals(Arrays.asList("555-0104"), LogProvider.left(activity, CallLog.AUTHORITY));
    }

    @Test
    public void eachMessageItemDeletesItsOwnFolderInEveryThread() {
        // Two threads each get one message of types 1, 2, 3 and 5; left reports them in insertion
        // order as thread:type pairs.
        for (long thread = 1; thread <= 2; thread++) {
            for (int type : new int[]{1, 2, 3, 5}) {
                LogProvider.addSms(activity, thread, type);
            }
        }
        // 7 received (type 1), 5 failed (5), 6 draft (3); 8 sent (2) runs from the overview's test
        manager.deleteHistoryProcess(activity, new HistoryItem(7, 2, "received", false), null);
        // Item 7 removed the type 1 message from both threads, so a message item deletes across
        // all threads, not within a single conversation.
        assertEquals(Arrays.asList("1:2", "1:3", "1:5", "2:2", "2:3", "2:5"), LogProvider.left(activity, "sms"));
        manager.deleteHistoryProcess(activity, new HistoryItem(5, 2, "failed", false), null);
        assertEquals(Arrays.asList("1:2", "1:3", "2:2", "2:3"), LogProvider.left(activity, "sms"));
        manager.deleteHistoryProcess(activity, new HistoryItem(6, 2, "draft", false), null);
        assertEquals(Arrays.asList("1:2", "2:2"), LogProvider.left(activity, "sms"));
    }
}
