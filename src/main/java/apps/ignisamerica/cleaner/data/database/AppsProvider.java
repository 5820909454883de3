/*
 * Exposes the cleaner's SQLite tables (apps_info, pre_install_app_info, game_booster and
 * running_app) through a content provider. A static UriMatcher maps each incoming URI to an
 * integer code, and query, insert, delete and update each switch on that code. All four operations
 * use the one CleanerDbHelper obtained in onCreate, so they share a single database and applyBatch
 * can wrap them in one transaction. Queries are built as raw SQL from the select queries that the
 * per-table classes expose, with path segments spliced in. Writes notify content observers so
 * cursors registered in query refresh, and update on a table-wide URI acts as an upsert keyed on
 * package name.
 */
package apps.ignisamerica.cleaner.data.database;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.text.TextUtils;

import apps.ignisamerica.cleaner.data.database.utils.DataUtils;

import java.util.ArrayList;

public class AppsProvider extends ContentProvider{
    public static final String AUTHORITY = "apps.ignisamerica.cleaner.apps.provider";
    /**
     * Shared singleton helper set in onCreate, which Android runs before any query or write
     * reaches the provider.
     */
    private CleanerDbHelper helper = null;

    /**
     * Codes come in groups per table: ALL for the bare table path, ID for a numeric row id,
     * PACKAGE for /package/<name>, plus a table-specific filter. UriMatcher returns NO_MATCH for
     * anything else, which falls to each switch's default.
     */
    private static final int MATCHER_CODE_APPINFO_ALL = 1;
    private static final int MATCHER_CODE_APPINFO_ID = 2;
    private static final int MATCHER_CODE_APPINFO_PACKAGE = 3;

    private static final int MATCHER_CODE_PREAPPINFO_ALL = 4;
    private static final int MATCHER_CODE_PREAPPINFO_ID = 5;
    private static final int MATCHER_CODE_PREAPPINFO_PACKAGE = 6;
    private static final int MATCHER_CODE_PREAPPINFO_ENABLE = 7;

    private static final int MATCHER_CODE_GAME_BOOST_ALL = 8;
    private static final int MATCHER_CODE_GAME_BOOST_ID = 9;
    private static final int MATCHER_CODE_GAME_BOOST_PACKAGE = 10;
    private static final int MATCHER_CODE_GAME_BOOST_TYPE = 11;
    
    private static final int MATCHER_CODE_RUNNING_APPINFO_ALL = 12;
    private static final int MATCHER_CODE_RUNNING_APPINFO_ID = 13;
    private static final int MATCHER_CODE_RUNNING_APPINFO_PACKAGE = 14;
    private static final int MATCHER_CODE_RUNNING_APPINFO_WHITELIST = 15;

    private static UriMatcher uriMatcher = null;
    static {

        // In these patterns '#' matches only a run of digits and '*' any single segment, so the
        // id, enable and type segments that query splices unquoted into SQL are digits only.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // apps_info
        uriMatcher.addURI(AUTHORITY, "apps_info", MATCHER_CODE_APPINFO_ALL);
        uriMatcher.addURI(AUTHORITY, "apps_info" + "/#", MATCHER_CODE_APPINFO_ID);
        uriMatcher.addURI(AUTHORITY, "apps_info" + "/package/*", MATCHER_CODE_APPINFO_PACKAGE);
        // pre_install_app_info
        uriMatcher.addURI(AUTHORITY, "pre_install_app_info", MATCHER_CODE_PREAPPINFO_ALL);
        uriMatcher.addURI(AUTHORITY, "pre_install_app_info" + "/#", MATCHER_CODE_PREAPPINFO_ID);
        uriMatcher.addURI(AUTHORITY, "pre_install_app_info" + "/package/*", MATCHER_CODE_PREAPPINFO_PACKAGE);
        uriMatcher.addURI(AUTHORITY, "pre_install_app_info" + "/enable/#", MATCHER_CODE_PREAPPINFO_ENABLE);
        // game boost info
        uriMatcher.addURI(AUTHORITY, GameInfo.CONTENT_NAME, MATCHER_CODE_GAME_BOOST_ALL);
        uriMatcher.addURI(AUTHORITY, GameInfo.CONTENT_NAME + "/#", MATCHER_CODE_GAME_BOOST_ID);
        uriMatcher.addURI(AUTHORITY, GameInfo.CONTENT_NAME + "/package/*", MATCHER_CODE_GAME_BOOST_PACKAGE);
        uriMatcher.addURI(AUTHORITY, GameInfo.CONTENT_NAME + "/type/#", MATCHER_CODE_GAME_BOOST_TYPE);
        // running app info
        uriMatcher.addURI(AUTHORITY, "running_app", MATCHER_CODE_RUNNING_APPINFO_ALL);
        uriMatcher.addURI(AUTHORITY, "running_app" + "/#", MATCHER_CODE_RUNNING_APPINFO_ID);
        uriMatcher.addURI(AUTHORITY, "running_app" + "/package/*", MATCHER_CODE_RUNNING_APPINFO_PACKAGE);
        uriMatcher.addURI(AUTHORITY, "running_app" + "/whitelist", MATCHER_CODE_RUNNING_APPINFO_WHITELIST);
    }

    @Override
    public boolean onCreate() {
        // Only fetches the process-wide helper; SQLiteOpenHelper opens the database lazily on the
        // first getReadableDatabase or getWritableDatabase call.
        helper = CleanerDbHelper.getInstance(getContext());
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String queryStr = null;
        Cursor cursor = null;
        switch (uriMatcher.match(uri)){
            case MATCHER_CODE_APPINFO_ALL:
                queryStr = AppInfo.APPINFO_SELECT_QUERY + " ORDER BY " +
                       "app_name" + " ASC;";
                queryStr = queryStr + "";
                break;

            // get(1) is the numeric id after the table segment; it is concatenated unquoted and
            // relies on the '#' pattern to keep it digits only.
            case MATCHER_CODE_APPINFO_ID:
                // 指定ID
                queryStr = AppInfo.APPINFO_SELECT_QUERY + " WHERE " +
                        "_id" + " = " + uri.getPathSegments().get(1) + ";";
                queryStr = queryStr + "";
                break;

            case MATCHER_CODE_APPINFO_PACKAGE:
                // 指定包名
                queryStr = AppInfo.APPINFO_SELECT_QUERY + " WHERE " +
                        "app_package_name" + " = " +
                        DatabaseUtils.sqlEscapeString(uri.getPathSegments().get(2)) + ";";
                queryStr = queryStr + "";
                break;

            case MATCHER_CODE_PREAPPINFO_ALL:
                queryStr = PreInAppInfo.PREAPPINFO_SELECT_QUERY + ";";
                queryStr = queryStr + "";
                break;

            case MATCHER_CODE_PREAPPINFO_ID:
                // 指定ID
                queryStr = PreInAppInfo.PREAPPINFO_SELECT_QUERY + " WHERE " +
                        "_id" + " = " + uri.getPathSegments().get(1) + ";";
                queryStr = queryStr + "";
                break;

            case MATCHER_CODE_PREAPPINFO_PACKAGE:
                // 指定包名
                queryStr = PreInAppInfo.PREAPPINFO_SELECT_QUERY + " WHERE " +
                        "app_package_name" + " = " +
                        DatabaseUtils.sqlEscapeString(uri.getPathSegments().get(2)) + ";";
                queryStr = queryStr + "";
                break;

            // get(2) is the digits after /enable/, compared directly with app_enable.
            case MATCHER_CODE_PREAPPINFO_ENABLE:
                // 指定启用状态
                queryStr = PreInAppInfo.PREAPPINFO_SELECT_QUERY + " WHERE " +
                        "app_enable" + " = " +
                        uri.getPathSegments().get(2) + ";";
                queryStr = queryStr + "";
                break;

            case MATCHER_CODE_GAME_BOOST_ALL:
                queryStr = GameInfo.GAME_BOOSTER_SELECT_QUERY + " ORDER BY " +
                       GameInfo.COLUMN_APP_NAME + " ASC;";
                queryStr = queryStr + "";
                break;

            case MATCHER_CODE_GAME_BOOST_ID:
                // 指定ID
                queryStr = GameInfo.GAME_BOOSTER_SELECT_QUERY + " WHERE " +
                        GameInfo._ID + " = " + uri.getPathSegments().get(1) + ";";
                queryStr = queryStr + "";
                break;

            case MATCHER_CODE_GAME_BOOST_PACKAGE:
                // 指定包名
                queryStr = GameInfo.GAME_BOOSTER_SELECT_QUERY + " WHERE " +
                        GameInfo.COLUMN_APP_PACKAGE + " = " +
                        DatabaseUtils.sqlEscapeString(uri.getPathSegments().get(2)) + ";";
                queryStr = queryStr + "";
                break;

            // Filters by the number after /type/; for example game_booster/type/1 yields WHERE
            // gameboost_on = 1 ORDER BY app_name ASC.
            case MATCHER_CODE_GAME_BOOST_TYPE:
                // 指定类型
                queryStr = GameInfo.GAME_BOOSTER_SELECT_QUERY + " WHERE " +
                        GameInfo.COLUMN_GAME_BOOST_ON + " = " +
                        uri.getPathSegments().get(2) + " ORDER BY " +
                        GameInfo.COLUMN_APP_NAME + " ASC;";
                queryStr = queryStr + "";
                break;

            case MATCHER_CODE_RUNNING_APPINFO_ALL:
                queryStr = RunningAppInfo.APPINFO_SELECT_QUERY + "";
                break;

            // The whitelist query comes whole from RunningAppInfo; no path segment is added to it.
            case MATCHER_CODE_RUNNING_APPINFO_WHITELIST:
                queryStr = RunningAppInfo.getAppInfoWhiteListSelectQuery() + "";
                break;

            default:
                break;
        }
        // Any exception from rawQuery is printed and leaves cursor null, so callers must be ready
        // for a null result.
        try {
            cursor = helper.getReadableDatabase().rawQuery(queryStr, null);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

        if(cursor != null) {
            // setNotificationUri watches this URI and its descendants, so an insert that notifies
            // game_booster/5 refreshes a cursor obtained from game_booster.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri returnUri;
        long id = -1L;
        SQLiteDatabase db = helper.getWritableDatabase();

        // Only the four bare table URIs accept inserts; ID, package and filter URIs fall to
        // default and end in the exception below.
        switch (uriMatcher.match(uri)) {
            case MATCHER_CODE_APPINFO_ALL:
                id = db.insert("apps_info", null, values);
                // SQLiteDatabase.insert returns -1 on failure, so only a positive row id builds
                // the item URI, and that item URI rather than the table URI is notified.
                if (id > 0) {
                    returnUri = ContentUris.withAppendedId(AppInfo.CONTENT_URI, id);
                    getContext().getContentResolver().notifyChange(returnUri, null);
                    return returnUri;
                }
                break;

            case MATCHER_CODE_PREAPPINFO_ALL:
                id = db.insert("pre_install_app_info", null, values);
                if (id > 0){
                    returnUri = ContentUris.withAppendedId(PreInAppInfo.CONTENT_URI, id);
                    getContext().getContentResolver().notifyChange(returnUri, null);
                    return returnUri;
                }
                break;

            case MATCHER_CODE_GAME_BOOST_ALL:
                id = db.insert(GameInfo.TABLE_NAME, null, values);
                if (id > 0){
                    returnUri = ContentUris.withAppendedId(GameInfo.CONTENT_URI, id);
                    getContext().getContentResolver().notifyChange(returnUri, null);
                    return returnUri;
                }
                break;

            case MATCHER_CODE_RUNNING_APPINFO_ALL:
                id = db.insert("running_app", null, values);
                if (id > 0){
                    returnUri = ContentUris.withAppendedId(RunningAppInfo.CONTENT_URI, id);
                    getContext().getContentResolver().notifyChange(returnUri, null);
                    return returnUri;
                }
                break;

            default:
                break;
        }
        // Reached for a failed insert or an unmatched URI, so insert never returns null.
        throw new SQLiteException("Failed to insert row into " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int flag = 0;
        // Only table-wide URIs delete, with selection used as the raw WHERE clause; a null
        // selection removes every row of that table. Other URIs return 0 and notify no one.
        switch (uriMatcher.match(uri)) {
            case MATCHER_CODE_APPINFO_ALL:
                flag = db.delete("apps_info", selection, null);
                getContext().getContentResolver().notifyChange(AppInfo.getUri(), null);
                break;

            case MATCHER_CODE_PREAPPINFO_ALL:
                flag = db.delete("pre_install_app_info", selection, null);
                getContext().getContentResolver().notifyChange(PreInAppInfo.getUri(), null);
                break;

            case MATCHER_CODE_GAME_BOOST_ALL:
                flag = db.delete(GameInfo.TABLE_NAME, selection, null);
                getContext().getContentResolver().notifyChange(GameInfo.getUri(), null);
                break;

            case MATCHER_CODE_RUNNING_APPINFO_ALL:
                flag = db.delete("running_app", selection, null);
                getContext().getContentResolver().notifyChange(RunningAppInfo.getUri(), null);
                break;

            default:
                break;
        }
        return flag;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String name, packageName;
        int flag = 0;
        switch (uriMatcher.match(uri)) {
            case MATCHER_CODE_APPINFO_ALL:
                // add 若没有，则创建一条
                name = values.getAsString("app_name");
                packageName = values.getAsString("app_package_name");
                // values must contain app_uid, because the Integer from getAsInteger is unboxed
                // into an int.
                int uid = values.getAsInteger("app_uid");
                // Upsert keyed on package name. The subselect yields the existing row's _id or
                // NULL, so REPLACE either overwrites that row in place or lets AUTOINCREMENT
                // assign a new id. VALUES is positional (_id, name, package, uid) and must match
                // the table's column order.
                db.execSQL("INSERT OR REPLACE INTO apps_info VALUES ((SELECT _id FROM apps_info WHERE app_package_name = ?), ?, ?, ?);",
                        new Object[] {packageName, name, packageName, uid});
                // The row count comes from DataUtils.changes; the upsert cases notify only through
                // the final notifyChange on the passed URI.
                flag = DataUtils.changes(db);
                break;

            case MATCHER_CODE_PREAPPINFO_ALL:
                // add 若没有，则创建一条
                name = values.getAsString("app_name");
                packageName = values.getAsString("app_package_name");
                int uid2 = values.getAsInteger("app_uid");
                // app_enable must be present as well, for the same unboxing reason as app_uid.
                int enable = values.getAsInteger("app_enable");
                db.execSQL("INSERT OR REPLACE INTO pre_install_app_info VALUES ((SELECT _id FROM pre_install_app_info WHERE app_package_name = ?), ?, ?, ?, ?);",
                        new Object[] {packageName, name, packageName, uid2, enable});
                flag = DataUtils.changes(db);
                break;

            case MATCHER_CODE_GAME_BOOST_ALL:
                // add 若没有，则创建一条
                name = values.getAsString(GameInfo.COLUMN_APP_NAME);
                packageName = values.getAsString(GameInfo.COLUMN_APP_PACKAGE);
                // COALESCE keeps the current gameboost_on for a known package and sets 1 for a new
                // one. For example, a package stored with 0 stays 0 when added again, while a
                // first-time package starts at 1. Only name and package are read from values.
                db.execSQL("INSERT OR REPLACE INTO game_booster VALUES ((SELECT _id FROM game_booster WHERE app_package_name = ?), ?, ?, COALESCE((SELECT gameboost_on FROM game_booster WHERE app_package_name = ?), 1));",
                        new Object[] {packageName, name, packageName, packageName});
                flag = DataUtils.changes(db);
                break;

            case MATCHER_CODE_GAME_BOOST_PACKAGE:
                // update 已存在的补助选中类型
                String packageNameSelection = uri.getPathSegments().get(2);
                // Builds app_package_name = '<escaped name>' and ANDs any caller selection inside
                // parentheses, so an OR within it cannot widen the match past this package;
                // selectionArgs bind that selection's placeholders.
                String selectStr = GameInfo.COLUMN_APP_PACKAGE +
                        " = " + DatabaseUtils.sqlEscapeString(packageNameSelection) +
                        (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : "");
                // CONTENT_NAME equals the game_booster table name, so it serves as the table here.
                flag = db.update(GameInfo.CONTENT_NAME, values, selectStr, selectionArgs);
                getContext().getContentResolver().notifyChange(GameInfo.getUri(), null);
                break;

            case MATCHER_CODE_RUNNING_APPINFO_ALL:
                // add 若没有，则创建一条
                name = values.getAsString("app_name");
                packageName = values.getAsString("app_package_name");
                int processId = values.getAsInteger("app_process_id");
                // Same upsert pattern as above. COALESCE carries app_white_list over for a known
                // package and starts new ones at 0, so re-recording running apps keeps the
                // whitelist choices.
                db.execSQL("INSERT OR REPLACE INTO running_app VALUES ((SELECT _id FROM running_app WHERE app_package_name = ?), ?, ?, ?, COALESCE((SELECT app_white_list FROM running_app WHERE app_package_name = ?), 0));",
                        new Object[] {packageName, name, packageName, processId, packageName});
                flag = DataUtils.changes(db);
                break;

            case MATCHER_CODE_RUNNING_APPINFO_PACKAGE:
                // 更新某一APP
                String packageNameSel = uri.getPathSegments().get(2);
                // Same package-plus-selection filter as the game_booster package case, applied to
                // running_app.
                String selectQuery = "app_package_name" +
                        " = " + DatabaseUtils.sqlEscapeString(packageNameSel) +
                        (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : "");
                flag = db.update("running_app", values, selectQuery, selectionArgs);
                getContext().getContentResolver().notifyChange(RunningAppInfo.getUri(), null);
                break;

            default:
                break;
        }
        // Runs for every URI, unmatched ones included, so the package cases notify both their
        // table URI and this URI.
        getContext().getContentResolver().notifyChange(uri, null);
        return flag;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The transaction is opened before super.applyBatch, so each operation's insert, update or
        // delete uses the same singleton database and joins it. If any operation throws,
        // endTransaction runs without setTransactionSuccessful and all changes roll back.
        db.beginTransaction();
        ContentProviderResult[] results;
        try {
            results = super.applyBatch(operations);
            db.setTransactionSuccessful();
        } finally{
            db.endTransaction();
        }

        return results;
    }
}
