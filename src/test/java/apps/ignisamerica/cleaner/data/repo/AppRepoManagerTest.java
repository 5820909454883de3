/*
 * Tests AppRepoManager's SQLite repo through the Apps helper. Three installs queue a service
 * intent; running it fills the repo, and running it again after changes resyncs it. load turns the
 * repo's asynchronous callback into a string and records whether the callback ran on the main
 * looper. A listener added between the two syncs must hear the add and the removal.
 */
package apps.ignisamerica.cleaner.data.repo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import apps.ignisamerica.cleaner.data.database.TestDatabase;

@RunWith(RobolectricTestRunner.class)
public class AppRepoManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();

    @Before
    public void emptyDatabase() throws Exception {
        TestDatabase.clear(app);
    }

    @Test
    public void answersUserAndPreInstalledAppsOnTheMainThreadAndReportsChanges() throws Exception {
        Apps.install(app, "android", true, "aa");
        Apps.install(app, "com.example.notes", false, "bb");
        Apps.install(app, "com.example.vendor", true, "cc");
        // Taken once here and reused below for the second sync.
        Intent started = shadowOf(app).getNextStartedService();
        Apps.runService(started);

        AppRepoManager manager = AppRepoManager.getSqliteRepoManager(app);
        // The "main" prefix shows that the callback ran on the main looper; "android" appears in
        // neither list.
        assertEquals("[main com.example.notes]", load(manager, false));
        assertEquals("[main com.example.vendor]", load(manager, true));

        // Added after the first sync, so it hears only the changes below.
        manager.addChangeListener(new RepoChangeListener() {
            @Override public void onAppRemoved(String packageName) {
                heard.add("removed " + packageName);
            }

            @Override public void onAppAdded(InstalledApplicationEntry entry) {
                heard.add("added " + entry.getPackageName());
            }

            @Override public void onAppUpdated(InstalledApplicationEntry entry) {
                heard.add("updated " + entry.getPackageName());
            }
        });
        // Removed from the shadow package manager only; the repo learns of it when the service
        // runs again.
        shadowOf(app.getPackageManager()).deletePackage("com.example.notes");
        Apps.install(app, "com.example.chat", false, "dd");
        Apps.runService(started);

        // contains rather than an exact list, so other events, such as updates, do not fail the
        // test.
        assertEquals(true, heard.contains("added com.example.chat"));
        assertEquals(true, heard.contains("removed com.example.notes"));
        assertEquals("[main com.example.chat]", load(manager, false));
    }

    private String load(AppRepoManager manager, boolean preInstalled) throws InterruptedException {
        final List<String> result = new ArrayList<>();
        ApplicationManager.Callback callback = new ApplicationManager.Callback() {
            @Override public void onLoadFinished(List<InstalledApplicationEntry> data) {
                String thread = Looper.myLooper() == Looper.getMainLooper() ? "main" : "worker";
                for (InstalledApplicationEntry entry : data) {
                    result.add(thread + " " + entry.getPackageName());
                }
                // The null at index 0 marks that the callback ran, even with empty data. Example:
                // data [x] gives [null, "main x"], which is returned as "[main x]".
                result.add(0, null);
            }
        };
        if (preInstalled) {
            manager.getPreInstalled(callback);
        } else {
            manager.getUserInstalled(callback);
        }
        // Up to 100 rounds of a 20 ms sleep plus looper idling, about 2 s for the worker to post
        // its result. If the callback never runs, subList(1, 0) throws.
        for (int i = 0; i < 100 && result.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.subList(1, result.size()).toString();
    }
}
