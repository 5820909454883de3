/*
 * Defines the pre-installed app table, its columns and content URIs, with static helpers that read
 * the current Cursor row by column name and build ContentValues for inserts or updates. Callers
 * fetch rows with PREAPPINFO_SELECT_QUERY or one of the URIs, then pass each positioned Cursor to
 * the getters or to getAppInfoByCursor to get an AppModel. The class holds only constants.
 */
package apps.ignisamerica.cleaner.data.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import apps.ignisamerica.cleaner.ui.feature.apps.AppModel;

/**
 * Implementing BaseColumns brings in _ID, which getId and the select query use as the row id
 * column.
 */
public class PreInAppInfo implements BaseColumns {
    public static final String TABLE_NAME = "pre_install_app_info";
    public static final String COLUMN_APP_NAME     = "app_name";
    public static final String COLUMN_APP_PACKAGE  = "app_package_name";
    public static final String COLUMN_APP_UID      = "app_uid";
    public static final String COLUMN_APP_ENABLE   = "app_enable";

    private static final String PROVIDER_SPECIFIC_NAME = "apps.ignisamerica.cleaner.apps.provider";
    private static final String PROVIDER_SPECIFIC_TYPE = "pre_install_app_info";
    public static final String CONTENT_NAME           = PROVIDER_SPECIFIC_TYPE;
    public static final String CONTENT_TYPE           = "vnd.android.cursor.dir/vnd." + PROVIDER_SPECIFIC_NAME;
    public static final String CONTENT_ITEM_TYPE      = "vnd.android.cursor.item/vnd." + PROVIDER_SPECIFIC_NAME + "." + PROVIDER_SPECIFIC_TYPE;

    public static final Uri CONTENT_URI = Uri.parse("content://" + PROVIDER_SPECIFIC_NAME + "/" + PROVIDER_SPECIFIC_TYPE);

    /**
     * Built once at class load; the names it reads are compile-time constants, so they are already
     * set by then.
     */
    public static final String PREAPPINFO_SELECT_QUERY = getPreAppInfoSelectQuery();

    /**
     * Each getter looks up its column by name on the current row, so the cursor must already sit
     * on a row and its projection must include that column.
     */
    public static long getId(Cursor cursor) {
        return cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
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

    public static int getAppEnable(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(COLUMN_APP_ENABLE));
    }

    /**
     * Null strings and -1 ints are left out, so one method serves full inserts and partial
     * updates; for example createValues(null, "com.example", -1, 1) holds only the package and
     * enable columns.
     */
    public static ContentValues createValues(String appName, String packageName, int appUid, int enable) {
        ContentValues values = new ContentValues();

        if (appName     != null)  values.put(COLUMN_APP_NAME, appName);
        if (packageName != null)  values.put(COLUMN_APP_PACKAGE, packageName);
        if (appUid      != -1)    values.put(COLUMN_APP_UID, appUid);
        if (enable       != -1)   values.put(COLUMN_APP_ENABLE, enable);

        return values;
    }

    // For update preInstallApp for enable
    public static ContentValues createValues(int enable) {
        ContentValues values = new ContentValues();

        if (enable       != -1)   values.put(COLUMN_APP_ENABLE, enable);

        return values;
    }

    /**
     * Writes all four columns, nulls included, and stores the model's type field in the enable
     * column.
     */
    public static ContentValues createValues(AppModel appInfo) {
        ContentValues values = new ContentValues();

        values.put(COLUMN_APP_NAME, appInfo.appName);
        values.put(COLUMN_APP_PACKAGE, appInfo.packageName);
        values.put(COLUMN_APP_UID, appInfo.uid);
        values.put(COLUMN_APP_ENABLE, appInfo.type);

        return values;
    }

    public static Uri getUri() {
        return CONTENT_URI;
    }

    /**
     * Appends the row id as the last path segment, so id 7 gives CONTENT_URI followed by /7.
     */
    public static Uri getUriWithId(long id) {
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    /**
     * The uid becomes a decimal segment after /uid/, so uid 10023 gives CONTENT_URI followed by
     * /uid/10023.
     */
    public static Uri getUriWithUid(int uid) {
        return Uri.parse(String.format(CONTENT_URI + "/uid/%d", uid));
    }

    public static Uri getUriWithPackage(String packageName) {
        return Uri.parse(String.format(CONTENT_URI + "/package/%s", packageName));
    }

    public static Uri getUriWithEnableType(int type){
        return Uri.parse(String.format(CONTENT_URI + "/enable/%d", type));
    }

    /* create pre app info select query */
    public static final String getPreAppInfoSelectQuery() {
        StringBuilder preAppInfoQuery = new StringBuilder();

        preAppInfoQuery.append("SELECT ");
        preAppInfoQuery.append(_ID);
        preAppInfoQuery.append(", ");
        preAppInfoQuery.append(COLUMN_APP_UID);
        preAppInfoQuery.append(", ");
        preAppInfoQuery.append(COLUMN_APP_NAME);
        preAppInfoQuery.append(", ");
        preAppInfoQuery.append(COLUMN_APP_PACKAGE);
        preAppInfoQuery.append(", ");
        preAppInfoQuery.append(COLUMN_APP_ENABLE);
        preAppInfoQuery.append(" FROM ");
        preAppInfoQuery.append(TABLE_NAME);

        return preAppInfoQuery.toString();
    }

    // For view app info
    public static AppModel getAppInfoByCursor(Cursor cursor) {
        AppModel tmpAppInfo = new AppModel();

        tmpAppInfo.appName = getAppName(cursor);
        tmpAppInfo.packageName = getAppPackageName(cursor);
        tmpAppInfo.uid = getAppUid(cursor);

        return tmpAppInfo;
    }
}
