/*
 * Keeps installed applications in the application_data table behind the AppRepo interface and
 * tells registered RepoChangeListeners about each add, update and removal. One shared instance
 * wraps one open helper; writes use insert, update and delete, while reads run SELECT * queries
 * whose rows MAPPER turns into InstalledApplicationEntry objects by column position. updateDataset
 * brings the table in line with a fresh full list by upserting each entry and then dropping rows
 * whose package is absent from it.
 */
package apps.ignisamerica.cleaner.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import apps.ignisamerica.cleaner.data.repo.AppRepo;
import apps.ignisamerica.cleaner.data.repo.InstalledApplicationEntry;
import apps.ignisamerica.cleaner.data.repo.RepoChangeListener;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class SQLiteAppRepo implements AppRepo {
  private final SQLiteOpenHelper db;
  private final ArrayList<RepoChangeListener> changeListeners;
  private static SQLiteAppRepo instance = null;
  /**
   * Reads by position, so it depends on SELECT * returning columns in table order: 0 and 1 go to
   * the builder, 2 is size, 3 enabled, 4 the system flag (1 means SYSTEM, anything else USER) and
   * 5 first install time.
   */
  private static final ObjectCursorMapper<InstalledApplicationEntry> MAPPER = new ObjectCursorMapper<InstalledApplicationEntry>() {
    @Override public InstalledApplicationEntry fromCursor(Cursor cursor) {
      InstalledApplicationEntry.Builder builder = new InstalledApplicationEntry.Builder(
          cursor.getString(0), cursor.getString(1), cursor.getInt(4) == 1 ? AppGroup.SYSTEM : AppGroup.USER);
      return builder.setCurrentSize(cursor.getLong(2))
          .setEnabled(cursor.getInt(3) == 1)
          .setFirstInstallTime(cursor.getLong(5))
          .build();
    }
  };

  /**
   * Creates the instance lazily under a class lock, checking null again inside so two first calls
   * racing here don't both construct one; the application context is passed rather than the
   * caller's.
   */
  public static SQLiteAppRepo getInstance(Context context) {
    if (instance == null ) {
      synchronized (SQLiteAppRepo.class) {
        if (instance == null) {
          instance = new SQLiteAppRepo(context.getApplicationContext());
        }
      }
    }
    return instance;
  }
  private SQLiteAppRepo(Context context) {
    this.db = CleanerDbHelper.getInstance(context);
    this.changeListeners = new ArrayList<>();
  }

  @Override public void addApp(InstalledApplicationEntry app) {
    if (app == null) {
      return;
    }
    SQLiteDatabase database = db.getWritableDatabase();
    // CONFLICT_REPLACE turns a clash on a unique key into replacing the old row; -1 marks a failed
    // insert, and then no listener is told.
    long insert = database.insertWithOnConflict("application_data", null, createContentValues(app), SQLiteDatabase.CONFLICT_REPLACE);
    if (insert != -1) {
      for (RepoChangeListener eachListener : changeListeners) {
        eachListener.onAppAdded(app);
      }
    }
  }

  @Override public void updateApp(InstalledApplicationEntry app) {
    if (app == null) {
      return;
    }
    SQLiteDatabase database = db.getWritableDatabase();
    // Rows are matched on package name, so an entry whose package is not stored changes no row.
    int update = database.update("application_data", createContentValues(app), "app_package_name = ?", new String[]{app.getPackageName()});
    if (update != -1) {
      for (RepoChangeListener eachListener : changeListeners) eachListener.onAppUpdated(app);
    }
  }

  @Override public void removeApp(String packageName) {
    SQLiteDatabase database = db.getWritableDatabase();
    int delete = database.delete("application_data", "app_package_name = ?", new String[]{packageName});
    if (delete != -1) {
      for (RepoChangeListener eachListener : changeListeners) {
        eachListener.onAppRemoved(packageName);
      }
    }
  }

  /**
   * For entries a and b, both are upserted and the clause becomes " WHERE app_package_name not in
   * ('a','b')", so only rows outside that list go; an empty list leaves the clause empty, which
   * removes every row.
   */
  @Override public void updateDataset(List<InstalledApplicationEntry> newDataSet) {
    List<String> fresh = new ArrayList<>(newDataSet.size());
    for (InstalledApplicationEntry entry : newDataSet) {
      addApp(entry);
      fresh.add(entry.getPackageName());
    }
    String whereClause = "";
    if (newDataSet.size() > 0) {
      whereClause = String.format(" WHERE %s not in ('%s')", "app_package_name", TextUtils.join("','", fresh));
    }
    SQLiteDatabase database = db.getWritableDatabase();
    // With no listeners, one DELETE does the same removal without reading the rows first.
    if (changeListeners.size() > 0) {
      // Remove stale entries one by one so listeners are notified
      Cursor cursor = database.rawQuery(String.format("SELECT * FROM %s%s", "application_data", whereClause), null);
      // mapCursorToObject leaves the cursor open, so it is closed here right after mapping.
      List<InstalledApplicationEntry> staleEntries = mapCursorToObject(cursor);
      cursor.close();
      for (InstalledApplicationEntry entry : staleEntries) {
        removeApp(entry.getPackageName());
      }
    } else {
      database.execSQL(String.format("DELETE FROM %s%s", "application_data", whereClause));
    }
  }

  @Override public List<InstalledApplicationEntry> getAllEntriesFromGroup(AppGroup appGroup) {
    // Any group other than SYSTEM selects rows whose is_system_app is 0.
    String query = String.format("SELECT * FROM %s WHERE %s = %s", "application_data", "is_system_app", appGroup == AppGroup.SYSTEM ? "1" : "0");
    SQLiteDatabase database = db.getReadableDatabase();
    Cursor cursor = database.rawQuery(query, null);
    List<InstalledApplicationEntry> entries = mapCursorToObject(cursor);
    cursor.close();
    return entries;
  }

  /**
   * A plain list: adding the same listener twice means it is called twice, and each removal drops
   * one occurrence; listeners run in registration order on the calling thread.
   */
  @Override public void addChangeListener(RepoChangeListener changeListener) {
    changeListeners.add(changeListener);
  }

  @Override public void removeChangeListener(RepoChangeListener changeListener) {
    changeListeners.remove(changeListener);
  }

  /**
   * The two boolean fields are stored as 1 or 0, which is what MAPPER compares against 1 when
   * reading back.
   */
  private ContentValues createContentValues(InstalledApplicationEntry entry) {
    ContentValues contentValues = new ContentValues();
    contentValues.put("app_package_name", entry.getPackageName());
    contentValues.put("app_name", entry.getApplicationName());
    contentValues.put("app_size", entry.getCurrentSize());
    contentValues.put("app_enabled", entry.isEnabled());
    contentValues.put("is_system_app", entry.isSystemApp());
    contentValues.put("first_install_time", entry.getFirstInstallTime());
    return contentValues;
  }

  /**
   * Sizes the list from the row count and walks every row, logging and skipping any row whose
   * mapping throws IllegalArgumentException; an empty cursor yields an empty list, and the caller
   * must close the cursor.
   */
  public static List<InstalledApplicationEntry> mapCursorToObject(Cursor cursor) {
    List<InstalledApplicationEntry> entries = new ArrayList<>(cursor.getCount());
    if (cursor.moveToFirst()) {
      do {
        try {
          entries.add(MAPPER.fromCursor(cursor));
        } catch(IllegalArgumentException e) {
          Timber.d("MAP_CURSOR_TO_OBJECT, InvalidAppEntry exception occurred.");
        }
      } while (cursor.moveToNext());
    }
    return entries;
  }
}
