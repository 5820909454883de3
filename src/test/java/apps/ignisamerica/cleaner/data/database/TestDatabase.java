/*
 * Deletes all rows of three tables through the shared helper's writable database. It then sets two
 * static singleton fields to null by reflection, so the next getInstance call builds fresh repos.
 */
package apps.ignisamerica.cleaner.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;

import apps.ignisamerica.cleaner.data.repo.AppRepoManager;

/**
 * The app keeps its database helper and repos as process singletons, which outlive Robolectric's
 * application of one test: this empties the tables and drops the repos (with their listeners).
 */
public final class TestDatabase {

    public static void clear(Context context) throws Exception {
        SQLiteDatabase db = CleanerDbHelper.getInstance(context).getWritableDatabase();
        for (String table : new String[]{"application_data", GameInfo.TABLE_NAME, "running_app"}) {
            db.delete(table, null, null);
        }
        // The strings must match the declared field names; otherwise getDeclaredField throws and
        // every test's @Before fails.
        forget(SQLiteAppRepo.class, "instance");
        forget(AppRepoManager.class, "sqliteInstance");
    }

    private static void forget(Class<?> owner, String field) throws Exception {
        Field singleton = owner.getDeclaredField(field);
        singleton.setAccessible(true);
        // A null receiver because the fields are static.
        singleton.set(null, null);
    }

    private TestDatabase() {
    }
}
