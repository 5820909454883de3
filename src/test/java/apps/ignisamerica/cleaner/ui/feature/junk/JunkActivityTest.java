/*
 * Runs the junk scan screen end to end under Robolectric, with simulated processes, package caches
 * and files on external storage, then checks the totals, the rows and the cleaning that follows.
 * setUp clears the test database and the process list, installs one user app with a 10000-byte
 * cache, and writes a 5000-byte cache file, a 7000-byte archive with package info and a 9000-byte
 * base.apk. runMailAndMaps adds two running processes and their caches. scan runs the next started
 * service, opens JunkActivity, waits for its adapter and draws the list through its slide-in. The
 * tests then tick and untick rows and compare the clean button's formatted total.
 */
package apps.ignisamerica.cleaner.ui.feature.junk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.data.database.TestDatabase;
import apps.ignisamerica.cleaner.data.preferences.GlobalPreferences;
import apps.ignisamerica.cleaner.data.repo.Apps;
import apps.ignisamerica.cleaner.ui.feature.memory.Processes;
import apps.ignisamerica.cleaner.utils.FormatterUtils;

/**
 * A 2000dp-tall screen gives the list room for every row, so the getChildAt lookups below can find
 * rows that would otherwise be scrolled out of view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Processes.ShadowMemory.class, qualifiers = "h2000dp")
public class JunkActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Both files are kept so the test can check after Clean that they were deleted from storage.
     */
    private File cacheFile;
    private File apk;

    @Before
    public void setUp() throws Exception {
        // Clearing the database and process list first keeps an earlier test's rows and processes
        // out of this scan.
        TestDatabase.clear(app);
        Processes.clear();
        Apps.install(app, "com.example.note", false, "ee");
        cache("com.example.note", 10000);

        File storage = Environment.getExternalStorageDirectory();
        cacheFile = file(new File(storage, "Android/data/com.example.mail/cache/a.tmp"), 5000);
        apk = file(new File(storage, "Download/old.apk"), 7000);
        // base.apk gets no archive info, and its 9000 bytes appear in none of the expected totals
        // below.
        file(new File(storage, "Download/base.apk"), 9000);
        PackageInfo archive = new PackageInfo();
        archive.packageName = "com.example.old";
        archive.applicationInfo = new ApplicationInfo();
        archive.applicationInfo.packageName = "com.example.old";
        archive.applicationInfo.nonLocalizedLabel = "Old Game";
        // Registering archive info for old.apk lets the scan label it "Old Game", which its child
        // row shows.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);
    }

    private void runMailAndMaps() throws Exception {
        Processes.run(app, "com.example.mail", "Mail", 101, 2048);
        Processes.run(app, "com.example.maps", "Maps", 102, 4096);
        cache("com.example.mail", 40000);
        cache("com.example.maps", 30000);
    }

    private JunkActivity scan() throws Exception {
        // Robolectric only records started services, so the next one started on the application is
        // run here by hand before the screen is opened.
        Apps.runService(shadowOf(app).getNextStartedService());
        JunkActivity screen = Robolectric.buildActivity(JunkActivity.class).setup().get();
        final ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.junk_clean_expandable_list_view);
        // Processes.settle holds the test until the list's adapter is a
        // JunkCleanExpandableAdapter.
        Processes.settle(() -> list.getExpandableListAdapter() instanceof JunkCleanExpandableAdapter);
        drawThrough(list);
        return screen;
    }

    private void cache(String packageName, long bytes) throws Exception {
        PackageStats stats = new PackageStats(packageName);
        stats.cacheSize = bytes;
        // Adds the package again with stats so the package manager reports the given bytes as its
        // cache size. getPackageInfo throws NameNotFoundException for a package that was never
        // installed.
        shadowOf(app.getPackageManager()).addPackage(app.getPackageManager().getPackageInfo(packageName, 0), stats);
    }

    private static File file(File file, int length) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[length]);
        out.close();
        return file;
    }

    /** Draws the list's frames through its slide-in, which ends the loading state. */
    private static void drawThrough(View view) {
        // An off-screen bitmap canvas lets view.draw run without a window; 20 frames 100 ms apart
        // cover two seconds of animation.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        Object attachInfo = ReflectionHelpers.getField(view, "mAttachInfo");
        for (int i = 0; i < 20; i++) {
            // Views read their drawing time from the attach info, so it is set to the current
            // clock before each frame; otherwise every frame would draw at the same moment.
            ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
            view.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View row(ExpandableListView list, long packedPosition) {
        // Turns a packed group or child position into a flat position, then into an index among
        // the children currently attached; getChildAt gives null for a row outside that range.
        int flat = list.getFlatListPosition(packedPosition);
        return list.getChildAt(flat - list.getFirstVisiblePosition());
    }

    @Test
    public void cleanDeletesTheSelectedJunkKillsTheSelectedProcessesAndShowsTheFreedSize() throws Exception {
        // A non-zero stored junk size, which the clean screen must reset to 0.
        GlobalPreferences.INSTANCE.setLong("pref_key_junk_size", 12345L);
        runMailAndMaps();
        JunkActivity screen = scan();
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.junk_clean_expandable_list_view);

        // 2048 KB plus 4096 KB, the memory of the two running processes.
        long memory = 6144 * 1024L;
        // Everything starts ticked: 75000 bytes in the first group, the 7000-byte archive and both
        // processes' memory.
        assertEquals("Clean " + FormatterUtils.formatFileSize(app, 75000 + 7000 + memory),
                ((TextView) screen.findViewById(R.id.junk_clean_top_clean_button)).getText().toString());
        assertEquals(FormatterUtils.formatFileSize(app, 75000),
                text(row(list, ExpandableListView.getPackedPositionForGroup(0)), R.id.junk_group_list_size));
        assertEquals("Old Game", text(row(list, ExpandableListView.getPackedPositionForChild(1, 0)), R.id.junk_child_list_name));
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        // Flat position 1 is group 0's first child row here; clicking it shows its nested base
        // with two entries.
        list.performItemClick(null, 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup systemCache = (ViewGroup) list.getChildAt(1).findViewById(R.id.junk_child_child_base);
        assertEquals(View.VISIBLE, systemCache.getVisibility());
        assertEquals(2, systemCache.getChildCount());

        list.expandGroup(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the memory group's box unticks the whole group, which drops 6144 KB from the
        // total.
        row(list, ExpandableListView.getPackedPositionForGroup(2)).findViewById(R.id.junk_group_list_check_box).performClick();
        assertEquals("Clean " + FormatterUtils.formatFileSize(app, 75000 + 7000),
                ((TextView) screen.findViewById(R.id.junk_clean_top_clean_button)).getText().toString());
        int mail = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 0));
        // Ticking only Mail's row adds back its 2048 KB, so Clean must kill 101 and leave 102
        // running.
        list.performItemClick(list.getChildAt(mail - list.getFirstVisiblePosition()), mail, 0);
        long total = 75000 + 7000 + 2048 * 1024L;
        assertEquals("Clean " + FormatterUtils.formatFileSize(app, total),
                ((TextView) screen.findViewById(R.id.junk_clean_top_clean_button)).getText().toString());

        screen.findViewById(R.id.junk_clean_top_clean_button).performClick();
        // Waits until process 101 has been killed and both the cache file and the archive are
        // gone.
        Processes.settle(() -> ShadowProcess.wasKilled(101) && !cacheFile.exists() && !apk.exists());
        assertFalse(ShadowProcess.wasKilled(102));
        // Advances the clock 600 ms; after that the screen must have started the result screen and
        // be finishing. Its intent is then used to build JunkCleanActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertTrue(screen.isFinishing());

        JunkCleanActivity clean = Robolectric.buildActivity(JunkCleanActivity.class, result).setup().get();
        // The freed amount is the same total the button showed, formatted in the short style.
        assertEquals(FormatterUtils.formatShortFileSize(app, total) + " freed",
                ((TextView) clean.findViewById(R.id.junk_complete_amount)).getText().toString());
        // After three more seconds, the stored junk size must be back to 0, the counting view
        // removed and the suggestions fragment shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0L, GlobalPreferences.INSTANCE.getLong("pref_key_junk_size", -1L));
        assertNull(clean.findViewById(R.id.junk_cleaning_size));
        Fragment suggestions = clean.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertFalse(suggestions.isHidden());
    }

    @Test
    public void untickingARowTakesItOffTheTotalAtOnce() throws Exception {
        JunkActivity screen = scan();
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.junk_clean_expandable_list_view);
        // With no processes running, the archive's row is the only ticked junk, so unticking it
        // brings the total to 0.
        int old = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
        list.performItemClick(list.getChildAt(old - list.getFirstVisiblePosition()), old, 0);
        assertEquals("Clean " + FormatterUtils.formatFileSize(app, 0),
                ((TextView) screen.findViewById(R.id.junk_clean_top_clean_button)).getText().toString());
    }

    @Test
    public void withNoRunningProcessesTheScanStillEnds() throws Exception {
        JunkActivity screen = scan();
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.junk_clean_expandable_list_view);
        // The memory group keeps its row even when nothing is running, and the total is the
        // archive alone.
        assertEquals("Memory boost", text(row(list, ExpandableListView.getPackedPositionForGroup(2)), R.id.junk_group_list_name));
        assertEquals("Clean " + FormatterUtils.formatFileSize(app, 7000),
                ((TextView) screen.findViewById(R.id.junk_clean_top_clean_button)).getText().toString());
    }

    @Test
    public void withNoUserAppsTheScanStillEnds() throws Exception {
        // Removing the only user app still leaves a finished scan, with the archive's 7000 bytes
        // as the total.
        shadowOf(app.getPackageManager()).deletePackage("com.example.note");
        JunkActivity screen = scan();
        assertEquals("Clean " + FormatterUtils.formatFileSize(app, 7000),
                ((TextView) screen.findViewById(R.id.junk_clean_top_clean_button)).getText().toString());
    }
}
