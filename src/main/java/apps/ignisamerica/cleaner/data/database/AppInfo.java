/*
 * Defines the apps_info table and its content provider addresses, and turns rows into app models.
 * Callers build URIs through the getUri methods, write rows with values from createValues, and
 * read them back with the column getters, which getAppInfoByCursor combines into one AppModel.
 * APPINFO_SELECT_QUERY selects the four columns those getters need.
 */
package apps.ignisamerica.cleaner.data.database;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import apps.ignisamerica.cleaner.ui.feature.apps.AppModel;

/**
 * Access Installed Apps in the SQLite database
 */
public class AppInfo implements BaseColumns {
    private static final String PROVIDER_SPECIFIC_NAME = "apps.ignisamerica.cleaner.apps.provider";
    private static final String PROVIDER_SPECIFIC_TYPE = "apps_info";
    public static final String CONTENT_NAME = "apps_info";
    public static final String TABLE_NAME = "apps_info";
    /**
     * Directory and item MIME types share one suffix, giving
     * "vnd.android.cursor.dir/vnd.apps.ignisamerica.cleaner.apps.provider.apps_info" for lists and
     * the same with "item" for single rows.
     */
    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd."  + PROVIDER_SPECIFIC_NAME + "." + PROVIDER_SPECIFIC_TYPE;
    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd." + PROVIDER_SPECIFIC_NAME + "." + PROVIDER_SPECIFIC_TYPE;
    public static final Uri CONTENT_URI = Uri.parse("content://" + PROVIDER_SPECIFIC_NAME + "/" + PROVIDER_SPECIFIC_TYPE);

    public static final String COLUMN_APP_UID = "app_uid";
    public static final String COLUMN_APP_NAME = "app_name";
    public static final String COLUMN_APP_PACKAGE = "app_package_name";

    /**
     * Each getter looks the column up by name, so the cursor's projection must contain it;
     * otherwise getColumnIndex returns -1 and the read fails.
     */
    public static long getId(Cursor cursor) {
        return cursor.getLong(cursor.getColumnIndex(_ID));
    }

    public static int getAppUid(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(COLUMN_APP_UID));
    }

    public static String getAppName(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(COLUMN_APP_NAME));
    }

    public static String getAppPackageName(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(COLUMN_APP_PACKAGE));
    }

    public static ContentValues createValues(String app_name, String package_name, int uid_number) {
        ContentValues values = new ContentValues();
        if(app_name != null) values.put(COLUMN_APP_NAME, app_name);
        if(package_name != null) values.put(COLUMN_APP_PACKAGE, package_name);
        // Null strings and a uid of -1 act as "leave unset", so the same helper serves full
        // inserts and partial updates that touch only given columns.
        if(uid_number != -1) values.put(COLUMN_APP_UID, uid_number);
        return values;
    }

    public static Uri getUri() {
        return CONTENT_URI;
    }

    public static Uri getUriById(long appid) {
        return ContentUris.withAppendedId(CONTENT_URI, appid);
    }

    /**
     * Concatenating CONTENT_URI first yields a format like ".../apps_info/uid/%d"; uid 10057 gives
     * ".../apps_info/uid/10057".
     */
    public static Uri getUriByUid(int uid) {
        return Uri.parse(String.format(CONTENT_URI + "/uid/%d", uid));
    }

    /**
     * The package name is inserted as-is, without URI encoding.
     */
    public static Uri getUriByPackage(String packageName) {
        return Uri.parse(String.format(CONTENT_URI + "/package/%s", packageName));
    }

    /**
     * Built once at class load, as SELECT _id, app_uid, app_name, app_package_name FROM apps_info.
     */
    public static final String APPINFO_SELECT_QUERY = getAppInfoSelectQuery();

    public static final String getAppInfoSelectQuery() {
        StringBuilder query = new StringBuilder();
        query.append("SELECT ");
        query.append(_ID);
        query.append(", ");
        query.append(COLUMN_APP_UID);
        query.append(", ");
        query.append(COLUMN_APP_NAME);
        query.append(", ");
        query.append(COLUMN_APP_PACKAGE);
        query.append(" FROM ");
        query.append(TABLE_NAME);
        return query.toString();
    }

    /**
     * Gets the app info.
     *
     * @param c db cursor that contains app details
     * @return the app info
     */
    public static AppModel getAppInfoByCursor(Cursor c) {
        // Reads the cursor's current row only; the row _id is not copied into the model.
        AppModel appInfo = new AppModel();
        appInfo.appName = AppInfo.getAppName(c);
        appInfo.packageName = AppInfo.getAppPackageName(c);
        appInfo.uid = AppInfo.getAppUid(c);
        return appInfo;
    }
}
