/*
 * Describes the pre_install_app_info table: its content URIs, cursor getters and ContentValues
 * builders. The table adds an integer app_enable to the name, package and uid columns. Through
 * AppsProvider, callers can list all rows, or look one up by id or package. They can list rows
 * with a given app_enable value via getUriWithEnableType, and change app_enable for one package by
 * passing createValues(int) with getUriWithPackage.
 */
package apps.ignisamerica.cleaner.database;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

public class PreInAppInfo implements BaseColumns{
	/**
	 * Must equal AppsProvider.AUTHORITY for CONTENT_URI to resolve to that provider.
	 */
	private static final String PROVIDER_SPECIFIC_NAME = "apps.ignisamerica.cleaner.apps.provider";
	private static final String PROVIDER_SPECIFIC_TYPE = "pre_install_app_info";
	public static final String TABLE_NAME = "pre_install_app_info";
	public static final String CONTENT_NAME = PROVIDER_SPECIFIC_TYPE;
    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd." + PROVIDER_SPECIFIC_NAME;
    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd." + PROVIDER_SPECIFIC_NAME + "." + PROVIDER_SPECIFIC_TYPE;

    public static final Uri CONTENT_URI = Uri.parse("content://" + PROVIDER_SPECIFIC_NAME + "/" + PROVIDER_SPECIFIC_TYPE);
    
    public static final String COLUMN_APP_UID = "app_uid";
	public static final String COLUMN_APP_NAME = "app_name";
	public static final String COLUMN_APP_PACKAGE = "app_package_name";
	public static final String COLUMN_APP_ENABLE = "app_enable";
	
	/**
	 * Built at class load with no ordering. AppsProvider adds none for the full listing, so rows
	 * come back in SQLite's order.
	 */
	public static final String PREAPPINFO_SELECT_QUERY = getPreAppInfoSelectQuery();
	
	/**
	 * Each getter finds its column by name, so the cursor must come from a query whose projection
	 * includes it, as PREAPPINFO_SELECT_QUERY does for all five.
	 */
	public static long getId(Cursor cursor) {
		return cursor.getLong( cursor.getColumnIndex(_ID));
	}
	
	public static int getAppUid(Cursor cursor) {
		return cursor.getInt( cursor.getColumnIndex(COLUMN_APP_UID));
	}
	
	public static String getAppName(Cursor cursor) {
		return cursor.getString( cursor.getColumnIndex(COLUMN_APP_NAME));
	}
	
	public static String getAppPackageName(Cursor cursor) {
		return cursor.getString( cursor.getColumnIndex(COLUMN_APP_PACKAGE));
	}
	
	public static int getAppEnable(Cursor cursor) {
		return cursor.getInt( cursor.getColumnIndex(COLUMN_APP_ENABLE));
	}
	
	/**
	 * Each argument is skipped when null or -1, so -1 cannot be stored for uid or app_enable
	 * through here. For example, createValues("Mail", "com.example.mail", 10050, 1) fills all four
	 * columns.
	 */
	public static ContentValues createValues(String app_name, String package_name, int app_uid, int enable) {
		ContentValues values = new ContentValues();
		if (app_name != null)
			values.put(COLUMN_APP_NAME, app_name);
		if (package_name != null)
			values.put(COLUMN_APP_PACKAGE, package_name);
		if (app_uid != -1)
			values.put(COLUMN_APP_UID, app_uid);
		if (enable != -1)
			values.put(COLUMN_APP_ENABLE, enable);
		return values;
	}
	
	/**
	 * createValues(0) sets app_enable to 0, while createValues(-1) returns empty ContentValues.
	 */
	public static ContentValues createValues(int enable) {
		ContentValues values = new ContentValues();
		if (enable != -1)
			values.put(COLUMN_APP_ENABLE, enable);
		return values;
	}
	
	public static Uri getUri() {
		return CONTENT_URI;
	}
	
	public static Uri getUriWithId(long _id) {
		return ContentUris.withAppendedId(CONTENT_URI, _id);
	}
	
	public static Uri getUriWithUid(int app_uid) {
        return Uri.parse(String.format(CONTENT_URI + "/uid/%d", app_uid));
    }
	
	/**
	 * The provider reads the package from path segment 2 and matches it against app_package_name
	 * in query and update.
	 */
	public static Uri getUriWithPackage(String app_package_name) {
        return Uri.parse(String.format(CONTENT_URI + "/package/%s", app_package_name));
    }
	
	/**
	 * For app_enable 1 the path ends in /enable/1. The provider takes that value from path segment
	 * 2 and compares it with app_enable in the WHERE clause.
	 */
	public static Uri getUriWithEnableType(int app_enable) {
        return Uri.parse(String.format(CONTENT_URI + "/enable/%d", app_enable));
    }
	
    /**
     * Selects the same five columns that AppsHelper creates for this table, so every getter above
     * finds its column.
     */
    public static final String getPreAppInfoSelectQuery(){
    	StringBuilder sb = new StringBuilder();
    	sb.append("SELECT ");
    	sb.append(_ID);
    	sb.append(", ");
    	sb.append(COLUMN_APP_UID);
    	sb.append(", ");
    	sb.append(COLUMN_APP_NAME);
    	sb.append(", ");
    	sb.append(COLUMN_APP_PACKAGE);
    	sb.append(", ");
    	sb.append(COLUMN_APP_ENABLE);
    	sb.append(" FROM ");
    	sb.append(TABLE_NAME);
    	return sb.toString();
    }
    
}
