/*
 * Drives the memory boost flow under Robolectric. MemoryActivity scans simulated running
 * processes, the user unticks rows, and Boost hands over to MemoryCleanActivity, which kills the
 * ticked processes and counts the freed size down. setUp clears the database and the process list,
 * then starts Mail, Maps and Chat as pids 101 to 103 with 2048, 4096 and 1024 KB. scan opens the
 * screen and waits until the boost button no longer shows the scanning text. Further tests check
 * that the launcher is left out, that a duplicate entry for one app is listed once, and that the
 * ignore list decides which rows the next scan ticks.
 */
package apps.ignisamerica.cleaner.ui.feature.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.Map;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.data.database.TestDatabase;
import apps.ignisamerica.cleaner.utils.FormatterUtils;
import apps.ignisamerica.cleaner.utils.MemoryUtils;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Processes.ShadowMemory.class)
public class MemoryActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestDatabase.clear(app);
        Processes.clear();
        Processes.run(app, "com.example.mail", "Mail", 101, 2048);
        Processes.run(app, "com.example.maps", "Maps", 102, 4096);
        Processes.run(app, "com.example.chat", "Chat", 103, 1024);
    }

    private MemoryActivity scan() throws InterruptedException {
        final MemoryActivity screen = Robolectric.buildActivity(MemoryActivity.class).setup().get();
        Processes.settle(() -> !text(screen, R.id.memory_boost_top_boost_button).equals(screen.getString(R.string.memory_scanning)));
        return screen;
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * A second overload because View and Activity share no supertype that declares findViewById.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void boostKillsTheTickedProcessesThenCountsDownAndShowsTheSuggestions() throws Exception {
        MemoryActivity screen = scan();
        ListView list = (ListView) screen.findViewById(R.id.memory_boost_top_list_view);
        // The adapter holds one row beyond the processes, so three processes give a count of 4.
        assertEquals(3, list.getAdapter().getCount() - 1);
        assertEquals("Mail", text(list.getChildAt(0), R.id.item_app_list_name));
        assertEquals(FormatterUtils.formatFileSize(app, 2048 * 1024L), text(list.getChildAt(0), R.id.item_app_list_size));
        Map<String, Long> memory = MemoryUtils.readAvailMem();
        // The free percentage is (MemTotal - Active) / MemTotal, rounded and printed two wide,
        // e.g. 37 prints as "37" and 5 prints as " 5".
        long free = Math.round((memory.get("MemTotal") - memory.get("Active")) * 100f / memory.get("MemTotal"));
        assertEquals(String.format("%1$2d", free), text(screen, R.id.memory_boost_top_percentage));
        // All three rows are ticked: 2048 + 4096 + 1024 = 7168 KB.
        assertEquals(FormatterUtils.formatFileSizeArray(app, 7168 * 1024L)[0], text(screen, R.id.memory_boost_top_text_size));
        assertEquals(screen.getString(R.string.memory_boost_space) + FormatterUtils.formatFileSize(app, 7168 * 1024L),
                text(screen, R.id.memory_boost_top_boost_button));

        // Unticking Maps at row 1 leaves 2048 + 1024 = 3072 KB.
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertEquals(FormatterUtils.formatFileSizeArray(app, 3072 * 1024L)[0], text(screen, R.id.memory_boost_top_text_size));
        assertEquals(screen.getString(R.string.memory_boost_space) + FormatterUtils.formatFileSize(app, 3072 * 1024L),
                text(screen, R.id.memory_boost_top_boost_button));
        screen.findViewById(R.id.memory_boost_top_boost_button).performClick();
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertTrue(screen.isFinishing());
        // While paused, the choreographer runs no frame callbacks by itself, so the counter's
        // starting value can be read before the clock is moved on.
        ShadowChoreographer.setPaused(true);
        MemoryCleanActivity clean = Robolectric.buildActivity(MemoryCleanActivity.class, result).setup().get();
        // Waits for Mail's kill; Chat must be killed as well, and Maps, which was unticked, must
        // not be.
        Processes.settle(() -> ShadowProcess.wasKilled(101));
        assertTrue(ShadowProcess.wasKilled(103));
        assertFalse(ShadowProcess.wasKilled(102));
        assertEquals(FormatterUtils.formatFileSize(app, 3072 * 1024L), text(clean, R.id.memory_complete_amount).split(" freed")[0]);
        assertEquals("3", text(clean, R.id.memory_cleaning_size));
        assertEquals("MB", text(clean, R.id.memory_cleaning_size_suffix));
        // After 2.7 s the count has gone from 3 down to 0, shown padded to three characters.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2700));
        assertEquals("  0", text(clean, R.id.memory_cleaning_size));
        // Three more seconds remove the counter and show the suggestions fragment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(clean.findViewById(R.id.memory_cleaning_size));
        Fragment suggestions = clean.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertFalse(suggestions.isHidden());
    }

    @Test
    public void withEveryRowTickedBoostKillsEveryRunningProcessButTheLauncher() throws Exception {
        // Home runs as pid 104 and is registered as the home-screen app, so the scan still lists
        // only the other three and Boost leaves 104 alive.
        Processes.run(app, "com.example.home", "Home", 104, 512);
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = home.activityInfo.processName = "com.example.home";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        MemoryActivity screen = scan();
        assertEquals(3, ((ListView) screen.findViewById(R.id.memory_boost_top_list_view)).getAdapter().getCount() - 1);
        screen.findViewById(R.id.memory_boost_top_boost_button).performClick();

        // The kills are only checked after the clean screen has been built from Boost's intent.
        Robolectric.buildActivity(MemoryCleanActivity.class, shadowOf(screen).getNextStartedActivity()).setup();
        Processes.settle(() -> ShadowProcess.wasKilled(103));
        assertTrue(ShadowProcess.wasKilled(101) && ShadowProcess.wasKilled(102));
        assertFalse(ShadowProcess.wasKilled(104));
    }

    @Test
    public void anAppRunningTwoServicesIsListedOnce() throws Exception {
        // A second entry for Mail with the same pid must not add a row.
        Processes.run(app, "com.example.mail", "Mail", 101, 2048);
        MemoryActivity screen = scan();
        assertEquals(3, ((ListView) screen.findViewById(R.id.memory_boost_top_list_view)).getAdapter().getCount() - 1);
    }

    @Test
    public void theIgnoreListShowsTheRecordedProcessesAndTheScanLeavesAnIgnoredOneUnticked() throws Exception {
        // Loading app info first records the running processes that the ignore list then shows.
        new AppInfoLoader(app).loadInBackground();
        MemoryActivity screen = scan();
        shadowOf(screen).clickMenuItem(R.id.action_ignore_list);
        Intent ignore = shadowOf(screen).getNextStartedActivity();
        ActivityController<MemoryIgnoreActivity> controller = Robolectric.buildActivity(MemoryIgnoreActivity.class, ignore).setup();
        final ListView list = (ListView) controller.get().findViewById(R.id.memory_ignore_listview);
        // Waits until all three recorded apps are in the ignore list's adapter.
        Processes.settle(() -> list.getAdapter().getCount() == 3);
        assertEquals("Maps", text(list.getChildAt(1), R.id.item_app_list_name));

        // Ticking Maps puts it on the ignore list, and the header's count becomes 1.
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertTrue(list.isItemChecked(1));
        assertEquals("1 apps are left alone by memory boost", text(controller.get(), R.id.memory_ignore_header_text));
        // Tears the ignore screen down and loads app info again before the next scan.
        controller.pause().stop().destroy();
        new AppInfoLoader(app).loadInBackground();

        ListView rows = (ListView) scan().findViewById(R.id.memory_boost_top_list_view);
        // Maps, now ignored, is still listed but left unticked, while Mail and Chat stay ticked.
        assertTrue(rows.isItemChecked(0));
        assertFalse(rows.isItemChecked(1));
        assertTrue(rows.isItemChecked(2));
    }
}
