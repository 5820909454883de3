/*
 * Defines the running_app table, its columns and content URIs, with static helpers that read the
 * current Cursor row by column name, turn it into a ProcessInfoSub, build ContentValues and
 * compose SQL select strings. The white-list flag is stored as an integer column and read back as
 * a boolean. The class holds only constants.
 */
package apps.ignisamerica.cleaner.data.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import apps.ignisamerica.cleaner.ui.feature.memory.ProcessInfoSub;

public class RunningAppInfo implements BaseColumns {
    public static final String TABLE_NAME = "running_app";
    public static final String COLUMN_APP_NAME          = "app_name";
    public static final String COLUMN_APP_PACKAGE       = "app_package_name";
    public static final String COLUMN_APP_PROCESS_ID    = "app_process_id";
    public static final String COLUMN_APP_WHITE_LIST    = "app_white_list";


    private static final String PROVIDER_SPECIFIC_NAME = "apps.ignisamerica.cleaner.apps.provider";
    private static final String PROVIDER_SPECIFIC_TYPE = "running_app";
    public static final String CONTENT_NAME           = PROVIDER_SPECIFIC_TYPE;
    public static final String CONTENT_TYPE           = "vnd.android.cursor.dir/vnd." + PROVIDER_SPECIFIC_NAME + "." + PROVIDER_SPECIFIC_TYPE;
    public static final String CONTENT_ITEM_TYPE      = "vnd.android.cursor.item/vnd." + PROVIDER_SPECIFIC_NAME + "." + PROVIDER_SPECIFIC_TYPE;

    public static final Uri CONTENT_URI = Uri.parse("content://" + PROVIDER_SPECIFIC_NAME + "/" + PROVIDER_SPECIFIC_TYPE);

    /**
     * Cached once at class load; the white-list query further down is instead rebuilt on every
     * call.
     */
    public static final String APPINFO_SELECT_QUERY = getAppInfoSelectQuery();

    public static long getId(Cursor cursor) {
        return cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
    }

    /**
     * Like the other getters, needs the cursor on a row whose projection includes this column,
     * looked up by name.
     */
    public static int getProcessId(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(COLUMN_APP_PROCESS_ID));
    }

    public static String getAppName(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(COLUMN_APP_NAME));
    }

    public static String getPackageName(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(COLUMN_APP_PACKAGE));
    }

    /**
     * Only a stored value of exactly 1 reads as true; 0, 2 or any other number gives false.
     */
    public static boolean getWhiteList(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(COLUMN_APP_WHITE_LIST)) == 1;
    }

    /**
     * The package name column fills processName, next to the pid and white-list flag; the app name
     * column is not read here.
     */
    public static ProcessInfoSub getRunningAppForRecord(Cursor cursor){
        ProcessInfoSub appInfo = new ProcessInfoSub();

        appInfo.processName = getPackageName(cursor);
        appInfo.pid = getProcessId(cursor);
        appInfo.whiteList = getWhiteList(cursor);

        return appInfo;
    }

    /**
     * Null and -1 mean leave this column out, so one method builds both inserts and partial
     * updates; for example createValues(null, null, -1, 1) only sets the white-list flag to 1.
     */
    public static ContentValues createValues(String appName, String packageName, int processId, int whiteList) {
        ContentValues values = new ContentValues();

        if (appName     != null)  values.put(COLUMN_APP_NAME, appName);
        if (packageName != null)  values.put(COLUMN_APP_PACKAGE, packageName);
        if (processId   != -1)    values.put(COLUMN_APP_PROCESS_ID, processId);
        if (whiteList   != -1)    values.put(COLUMN_APP_WHITE_LIST, whiteList);

        return values;
    }

    public static Uri getUri() {
        return CONTENT_URI;
    }

    public static Uri getUriById(long id) {
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    /**
     * Process id 4312, for example, gives CONTENT_URI followed by /processid/4312.
     */
    public static Uri getUriByProcessId(int processId) {
        return Uri.parse(String.format(CONTENT_URI + "/processid/%d", processId));
    }

    public static Uri getUriByPackage(String packageName) {
        return Uri.parse(String.format(CONTENT_URI + "/package/%s", packageName));
    }

    /**
     * Takes no argument; the path always ends with the fixed segment /whitelist.
     */
    public static Uri getUriWhiteList(){
        return Uri.parse(CONTENT_URI + "/whitelist");
    }

    /* create running app info select query */
    public static final String getAppInfoSelectQuery() {
        StringBuilder appInfoQuery = new StringBuilder();

        appInfoQuery.append("SELECT ");
        appInfoQuery.append(_ID);
        appInfoQuery.append(", ");
        appInfoQuery.append(COLUMN_APP_NAME);
        appInfoQuery.append(", ");
        appInfoQuery.append(COLUMN_APP_PACKAGE);
        appInfoQuery.append(", ");
        appInfoQuery.append(COLUMN_APP_PROCESS_ID);
        appInfoQuery.append(", ");
        appInfoQuery.append(COLUMN_APP_WHITE_LIST);
        appInfoQuery.append(" FROM ");
        appInfoQuery.append(TABLE_NAME);

        return appInfoQuery.toString();
    }

    /* create white listed running app info select query */
    public static final String getAppInfoWhiteListSelectQuery() {
        StringBuilder appInfoQuery = new StringBuilder();

        appInfoQuery.append("SELECT ");
        appInfoQuery.append(_ID);
        appInfoQuery.append(", ");
        appInfoQuery.append(COLUMN_APP_NAME);
        appInfoQuery.append(", ");
        appInfoQuery.append(COLUMN_APP_PACKAGE);
        appInfoQuery.append(", ");
        appInfoQuery.append(COLUMN_APP_PROCESS_ID);
        appInfoQuery.append(", ");
        appInfoQuery.append(COLUMN_APP_WHITE_LIST);
        appInfoQuery.append(" FROM ");
        appInfoQuery.append(TABLE_NAME);
        appInfoQuery.append(" WHERE ");
        appInfoQuery.append("app_white_list = 1");
        appInfoQuery.append(";");

        return appInfoQuery.toString();
    }

}
