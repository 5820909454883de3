/*
 * Serves the three tables through a ContentProvider. A static UriMatcher maps each URI shape to an
 * integer code, and each operation switches on that code to pick the table and the row filter.
 * Queries build SQL text from the select strings in AppInfo, PreInAppInfo and GameInfo and run it
 * through AppsHelper.readDatabase. Insert, update and delete use the writable database directly.
 * Every write calls notifyChange, so cursors registered in query can reload. onCreate must run
 * first, since it creates the helper that every other method uses.
 */
package apps.ignisamerica.cleaner.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.text.TextUtils;

import jp.pridatra.ilibrary.utils.GPreferences;

public class AppsProvider extends ContentProvider{

	/**
	 * Codes returned by uriMatcher. Each operation handles only some of them; any other code falls
	 * through its switch untouched.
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

	/**
	 * Equals PROVIDER_SPECIFIC_NAME in the three table classes, so their CONTENT_URI values
	 * resolve to this provider.
	 */
	public static final String AUTHORITY = "apps.ignisamerica.cleaner.apps.provider";
	
	private static UriMatcher uriMatcher = null;

	private AppsHelper helper = null;
	private GPreferences pref = null;

	static {
		// Patterns are paths under the authority: # matches one numeric segment and * matches any
		// single segment. For example, apps_info/42 gives MATCHER_CODE_APPINFO_ID, and
		// apps_info/package/com.example.app gives MATCHER_CODE_APPINFO_PACKAGE.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(AUTHORITY, (AppInfo.CONTENT_NAME), MATCHER_CODE_APPINFO_ALL);
		uriMatcher.addURI(AUTHORITY, (AppInfo.CONTENT_NAME + "/#"), MATCHER_CODE_APPINFO_ID);
		uriMatcher.addURI(AUTHORITY, (AppInfo.CONTENT_NAME + "/package/*"), MATCHER_CODE_APPINFO_PACKAGE);
		uriMatcher.addURI(AUTHORITY, (PreInAppInfo.CONTENT_NAME), MATCHER_CODE_PREAPPINFO_ALL);
		uriMatcher.addURI(AUTHORITY, (PreInAppInfo.CONTENT_NAME + "/#"), MATCHER_CODE_PREAPPINFO_ID);
		uriMatcher.addURI(AUTHORITY, (PreInAppInfo.CONTENT_NAME + "/package/*"), MATCHER_CODE_PREAPPINFO_PACKAGE);
		uriMatcher.addURI(AUTHORITY, (PreInAppInfo.CONTENT_NAME + "/enable/#"), MATCHER_CODE_PREAPPINFO_ENABLE);
		uriMatcher.addURI(AUTHORITY, (GameInfo.CONTENT_NAME), MATCHER_CODE_GAME_BOOST_ALL);
		uriMatcher.addURI(AUTHORITY, (GameInfo.CONTENT_NAME + "/#"), MATCHER_CODE_GAME_BOOST_ID);
		uriMatcher.addURI(AUTHORITY, (GameInfo.CONTENT_NAME + "/package/*"), MATCHER_CODE_GAME_BOOST_PACKAGE);
		uriMatcher.addURI(AUTHORITY, (GameInfo.CONTENT_NAME + "/type/#"), MATCHER_CODE_GAME_BOOST_TYPE);
	}
	
	@Override
	public boolean onCreate() {
		// Only constructs the helper. The database file is opened, and created on first use, later
		// by getReadableDatabase or getWritableDatabase.
		helper = new AppsHelper(getContext());
		pref = new GPreferences(getContext(), "clean_us", 0);
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		int match = uriMatcher.match(uri);
        String query = null;
        
        switch (match) {
        case MATCHER_CODE_APPINFO_ALL:
        	query = AppInfo.APPINFO_SELECT_QUERY + " ORDER BY " + AppInfo.COLUMN_APP_NAME + " ASC;";
            break;
        case MATCHER_CODE_APPINFO_ID:
        	// getPathSegments for apps_info/42 is [apps_info, 42], so index 1 is the id. The #
        	// pattern guarantees it is digits, so it can be concatenated without quoting.
        	query = AppInfo.APPINFO_SELECT_QUERY + " WHERE " + AppInfo._ID + " = " + uri.getPathSegments().get(1) + ";";
            break;
        case MATCHER_CODE_APPINFO_PACKAGE:
        	// For apps_info/package/com.example.app the segments are [apps_info, package,
        	// com.example.app]. Index 2 is the package, which sqlEscapeString wraps in single
        	// quotes with inner quotes doubled.
        	query = AppInfo.APPINFO_SELECT_QUERY + " WHERE " + AppInfo.COLUMN_APP_PACKAGE + " = " + DatabaseUtils.sqlEscapeString(uri.getPathSegments().get(2)) + ";";
            break;
        case MATCHER_CODE_PREAPPINFO_ALL:
        	// Unlike the apps_info and game_booster listings there is no ORDER BY, so rows come
        	// back in whatever order SQLite returns them.
        	query = PreInAppInfo.PREAPPINFO_SELECT_QUERY +  ";";
            break;
        case MATCHER_CODE_PREAPPINFO_ID:
        	query = PreInAppInfo.PREAPPINFO_SELECT_QUERY + " WHERE " + PreInAppInfo._ID + " = " + uri.getPathSegments().get(1) + ";";
            break;
        case MATCHER_CODE_PREAPPINFO_PACKAGE:
        	query = PreInAppInfo.PREAPPINFO_SELECT_QUERY + " WHERE " + PreInAppInfo.COLUMN_APP_PACKAGE + " = " + DatabaseUtils.sqlEscapeString(uri.getPathSegments().get(2)) + ";";
            break;
        case MATCHER_CODE_PREAPPINFO_ENABLE:
        	// The value is index 2 of a path such as pre_install_app_info/enable/1, and the #
        	// pattern guarantees it is digits.
        	query = PreInAppInfo.PREAPPINFO_SELECT_QUERY + " WHERE " + PreInAppInfo.COLUMN_APP_ENABLE + " = " + uri.getPathSegments().get(2) + ";";
            break;
        case MATCHER_CODE_GAME_BOOST_ALL:
        	query = GameInfo.GAME_BOOSTER_SELECT_QUERY + " ORDER BY " + GameInfo.COLUMN_APP_NAME + " ASC;";
        	break;
        case MATCHER_CODE_GAME_BOOST_ID:
        	query = GameInfo.GAME_BOOSTER_SELECT_QUERY + " WHERE " + GameInfo._ID + " = " + uri.getPathSegments().get(1) + ";";
            break;
        case MATCHER_CODE_GAME_BOOST_PACKAGE:
        	query = GameInfo.GAME_BOOSTER_SELECT_QUERY + " WHERE " + GameInfo.COLUMN_APP_PACKAGE + " = " + DatabaseUtils.sqlEscapeString(uri.getPathSegments().get(2)) + ";";
            break;
        case MATCHER_CODE_GAME_BOOST_TYPE:
        	// For game_booster/type/1 this keeps rows whose gameboost_on is 1 and sorts them by
        	// app name.
        	query = GameInfo.GAME_BOOSTER_SELECT_QUERY + " WHERE " + GameInfo.COLUMN_GAME_BOOST_ON + " = " + uri.getPathSegments().get(2) + " ORDER BY " + GameInfo.COLUMN_APP_NAME + " ASC;";
        	break;
        }
        Cursor cur = helper.readDatabase(query);
        // Registers the request URI so the notifyChange calls made by insert, update and delete
        // can tell this cursor's observers to reload.
        cur.setNotificationUri(getContext().getContentResolver(), uri);
        return cur;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		
		// Only the three whole-table URIs accept inserts. A successful insert returns the new
		// row's id URI, such as game_booster/7, and notifies it.
		SQLiteDatabase db = helper.getWritableDatabase();
        Uri _uri = null;
        
        switch (uriMatcher.match(uri)) {
        case MATCHER_CODE_APPINFO_ALL:
            // SQLiteDatabase.insert returns -1 when the row cannot be written, so only a positive
            // id counts as success. Otherwise the break leads to the exception below.
            long _id = db.insert(AppInfo.TABLE_NAME, null, values);
            if (_id > 0) {
                _uri = ContentUris.withAppendedId(AppInfo.CONTENT_URI, _id);
                getContext().getContentResolver().notifyChange(_uri, null);
                return _uri;
            }
            break;
        case MATCHER_CODE_PREAPPINFO_ALL:
            long _id2 = db.insert(PreInAppInfo.TABLE_NAME, null, values);
            if (_id2 > 0) {
                _uri = ContentUris.withAppendedId(PreInAppInfo.CONTENT_URI, _id2);
                getContext().getContentResolver().notifyChange(_uri, null);
                return _uri;
            }
            break;
        case MATCHER_CODE_GAME_BOOST_ALL:
        	long _id3 = db.insert(GameInfo.TABLE_NAME, null, values);
            if (_id3 > 0) {
                _uri = ContentUris.withAppendedId(GameInfo.CONTENT_URI, _id3);
                getContext().getContentResolver().notifyChange(_uri, null);
                return _uri;
            }
            break;
        }
        
        // Reached for any URI other than the three table URIs, and for any failed insert.
        throw new SQLiteException("Failed to insert row into " + uri);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Only the package URIs update rows. The row filter is the package in path segment 2, and
		// any caller selection is ANDed in parentheses with selectionArgs bound to its
		// placeholders. For example, game_booster/package/com.example.game with a null selection
		// and GameInfo.createValues(1) sets gameboost_on to 1 for that package. Any other URI
		// updates nothing and returns 0.
		int match = uriMatcher.match(uri);
        int count = 0;
        
        switch (match) {
        
        case MATCHER_CODE_APPINFO_PACKAGE:
        	String packages = uri.getPathSegments().get(2);
            count = db.update(AppInfo.TABLE_NAME, values, AppInfo.COLUMN_APP_PACKAGE + " = " + DatabaseUtils.sqlEscapeString(packages) 
            		+ (!TextUtils.isEmpty(selection) ? " AND ("
                            + selection + ')' : ""), selectionArgs);
            // Notifies the table URI rather than the package URI, and does so even when count is
            // 0.
            getContext().getContentResolver().notifyChange(AppInfo.getUri(), null);
            break;
        case MATCHER_CODE_PREAPPINFO_PACKAGE:
        	String packagepreName = uri.getPathSegments().get(2);
            count = db.update(PreInAppInfo.TABLE_NAME, values, PreInAppInfo.COLUMN_APP_PACKAGE + " = " + DatabaseUtils.sqlEscapeString(packagepreName) 
            		+ (!TextUtils.isEmpty(selection) ? " AND ("
                            + selection + ')' : ""), selectionArgs);
            getContext().getContentResolver().notifyChange(PreInAppInfo.getUri(), null);
            break;
        case MATCHER_CODE_GAME_BOOST_PACKAGE:
        	String gamePackageName = uri.getPathSegments().get(2);
            count = db.update(GameInfo.TABLE_NAME, values, GameInfo.COLUMN_APP_PACKAGE + " = " + DatabaseUtils.sqlEscapeString(gamePackageName) 
            		+ (!TextUtils.isEmpty(selection) ? " AND ("
                            + selection + ')' : ""), selectionArgs);
            getContext().getContentResolver().notifyChange(GameInfo.getUri(), null);
            break;
        }
        
        return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Only the whole-table URIs delete. The selection goes straight to SQLite, so a null
		// selection removes every row of that table. Any other URI returns 0 and sends no
		// notification.
		SQLiteDatabase db = helper.getWritableDatabase();
		int match = uriMatcher.match(uri);
        int count = 0;
        switch (match) {
        case MATCHER_CODE_APPINFO_ALL:
            count = db.delete(AppInfo.TABLE_NAME, selection, selectionArgs);
            getContext().getContentResolver().notifyChange(AppInfo.getUri(), null);
            break;
        case MATCHER_CODE_PREAPPINFO_ALL:
            count = db.delete(PreInAppInfo.TABLE_NAME, selection, selectionArgs);
            getContext().getContentResolver().notifyChange(PreInAppInfo.getUri(), null);
            break;
        case MATCHER_CODE_GAME_BOOST_ALL:
        	count = db.delete(GameInfo.TABLE_NAME, selection, selectionArgs);
            getContext().getContentResolver().notifyChange(GameInfo.getUri(), null);
            break;
        }
        return count;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
	
}
