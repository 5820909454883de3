/*
 * Reads SQLite's own count of the rows touched by the last write on a connection.
 */
package apps.ignisamerica.cleaner.data.database.utils;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

public final class DataUtils {

    /**
     * @return the number of rows that the last INSERT, UPDATE or DELETE run on db changed.
     */
    public static int changes(SQLiteDatabase db) {
        return (int) DatabaseUtils.longForQuery(db, "SELECT changes()", null);
    }

    /**
     * Private, so the class only offers static helpers.
     */
    private DataUtils() {
        // Utility class
    }
}
