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
        shadowOf(activity).grantPermissions(Manifest.permission.WRITE_CALL_LOG);
        LogProvider.addCall(activity, "in-1", 1, CallLog.Calls.INCOMING_TYPE);
        LogProvider.addCall(activity, "out-1", 2, CallLog.Calls.OUTGOING_TYPE);
        LogProvider.addCall(activity, "in-2", 3, CallLog.Calls.INCOMING_TYPE);
        LogProvider.addCall(activity, "missed-1", 4, CallLog.Calls.MISSED_TYPE);
    }

    @Test
    public void aCallItemClearsItsWholeTypeOrTheOneRowItNames() {
        manager.deleteHistoryProcess(activity, new HistoryItem(1, 1, "in", -1, true), null);
        assertEquals(Arrays.asList("out-1", "missed-1"), LogProvider.left(activity, CallLog.AUTHORITY));

        manager.deleteHistoryProcess(activity, new HistoryItem(2, 1, "out", 4, true), null);
        assertEquals(Arrays.asList("out-1"), LogProvider.left(activity, CallLog.AUTHORITY));
    }

    @Test
    public void withoutTheCallLogPermissionNothingIsDeleted() {
        shadowOf(activity).denyPermissions(Manifest.permission.WRITE_CALL_LOG);
        manager.deleteHistoryProcess(activity, new HistoryItem(3, 1, "missed", -1, true), null);
        assertEquals(4, LogProvider.left(activity, CallLog.AUTHORITY).size());
    }

    @Test
    public void eachMessageItemDeletesItsOwnFolderInEveryThread() {
        for (long thread = 1; thread <= 2; thread++) {
            for (int type : new int[]{1, 2, 3, 5}) {
                LogProvider.addSms(activity, thread, type);
            }
        }
        // 8 sent (type 2), 7 received (1), 5 failed (5), 6 draft (3)
        manager.deleteHistoryProcess(activity, new HistoryItem(8, 2, "sent", false), null);
        assertEquals(Arrays.asList("1:1", "1:3", "1:5", "2:1", "2:3", "2:5"), LogProvider.left(activity, "sms"));
        manager.deleteHistoryProcess(activity, new HistoryItem(7, 2, "received", false), null);
        assertEquals(Arrays.asList("1:3", "1:5", "2:3", "2:5"), LogProvider.left(activity, "sms"));
        manager.deleteHistoryProcess(activity, new HistoryItem(5, 2, "failed", false), null);
        assertEquals(Arrays.asList("1:3", "2:3"), LogProvider.left(activity, "sms"));
        manager.deleteHistoryProcess(activity, new HistoryItem(6, 2, "draft", false), null);
        assertEquals(Arrays.asList(), LogProvider.left(activity, "sms"));
    }
}
