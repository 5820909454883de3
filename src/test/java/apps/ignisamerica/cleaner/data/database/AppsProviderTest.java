/*
 * Tests GameInfo updates through the ContentResolver. An update on CONTENT_URI with a name and
 * package either inserts the row or refreshes it. An update on the package's URI changes the type
 * that getUriWithType queries. Resyncing must change only the name.
 */
package apps.ignisamerica.cleaner.data.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppsProviderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    @Before
    public void emptyDatabase() throws Exception {
        TestDatabase.clear(app);
    }

    @Test
    public void resyncingAGameKeepsItsBoostSettingAndCountsOneRow() {
        // Returns 1 even for a package not yet stored, so this update inserts as well.
        assertEquals(1, resolver.update(GameInfo.CONTENT_URI, GameInfo.createValues("Game", "com.example.game"), null, null));
        // The values are built from 0, the same number getUriWithType(0) queries below.
        resolver.update(GameInfo.getUriWithPackage("com.example.game"), GameInfo.createValues(0), null, null);

        // Still 1: the existing row is matched by package, not added a second time.
        assertEquals(1, resolver.update(GameInfo.CONTENT_URI, GameInfo.createValues("Game 2", "com.example.game"), null, null));

        // One row of type 0 with the new name shows that the resync kept the type and replaced the
        // name.
        try (Cursor cursor = resolver.query(GameInfo.getUriWithType(0), null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("Game 2", GameInfo.getAppName(cursor));
        }
    }
}
