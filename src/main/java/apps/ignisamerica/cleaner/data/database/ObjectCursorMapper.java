/*
 * Generic contract for turning a cursor's current row into an object of type T.
 */
package apps.ignisamerica.cleaner.data.database;

import android.database.Cursor;

public interface ObjectCursorMapper<T> {

    T fromCursor(Cursor cursor);
}
