/*
 * Checks that DataUpdateService, whose start is queued when the application starts, copies the
 * installed apps into the app repository by group and records the games. A second run of the
 * service must drop a package that has since been uninstalled. The database is emptied before each
 * test. The two helpers turn repository entries and content-provider rows into list strings so
 * that each assertion is one compact comparison.
 */
package apps.ignisamerica.cleaner.data.repo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import apps.ignisamerica.cleaner.data.database.GameInfo;
import apps.ignisamerica.cleaner.data.database.SQLiteAppRepo;
import apps.ignisamerica.cleaner.data.database.TestDatabase;

@RunWith(RobolectricTestRunner.class)
public class DataUpdateServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void emptyDatabase() throws Exception {
        TestDatabase.clear(app);
    }

    @Test
    public void appStartWritesInstalledAppsAndGamesAndDropsUninstalledOnes() {
        // The assertions expect "android" and com.example.platform, which carry the same
        // signature, to be absent from both groups. com.example.vendor is a system app signed
        // differently, and it is listed.
        Apps.install(app, "android", true, "aa");
        Apps.install(app, "com.example.game", false, "bb");
        Apps.install(app, "com.example.vendor", true, "cc");
        Apps.install(app, "com.example.platform", true, "aa");

        // The start intent queued when the application started is taken here and reused for both
        // runs.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DataUpdateService.class.getName(), started.getComponent().getClassName());
        Apps.runService(started);

        assertEquals("[com.example.game]", packages(AppRepo.AppGroup.USER));
        assertEquals("[com.example.vendor]", packages(AppRepo.AppGroup.SYSTEM));
        assertEquals("[com.example.game=1]", games());

        shadowOf(app.getPackageManager()).deletePackage("com.example.game");
        // The second run sees the package manager without com.example.game, and must remove it
        // from both the USER group and the games.
        Apps.runService(started);

        assertEquals("[]", packages(AppRepo.AppGroup.USER));
        assertEquals("[]", games());
    }

    private String packages(AppRepo.AppGroup group) {
        List<String> names = new ArrayList<>();
        for (InstalledApplicationEntry entry : SQLiteAppRepo.getInstance(app).getAllEntriesFromGroup(group)) {
            names.add(entry.getPackageName());
        }
        return names.toString();
    }

    private String games() {
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = app.getContentResolver().query(GameInfo.CONTENT_URI, null, null, null, null)) {
            while (cursor.moveToNext()) {
                // Each row reads as package=boost type, for example com.example.game=1.
                rows.add(GameInfo.getAppPackageName(cursor) + "=" + GameInfo.getBoostType(cursor));
            }
        }
        return rows.toString();
    }
}
