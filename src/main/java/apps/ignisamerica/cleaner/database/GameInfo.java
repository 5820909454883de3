/*
 * Describes the game_booster table: its content URIs, column names, cursor getters and
 * ContentValues builders. Each row holds an app name, a package name and an integer gameboost_on
 * value. Through AppsProvider, callers can list rows with a given value via getUriWithType and
 * change one package's row via getUriWithPackage. The three createValues overloads write name and
 * package, the value alone, or all three.
 */
package apps.ignisamerica.cleaner.database;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

public class GameInfo implements BaseColumns{
	/**
	 * Same authority as AppsProvider.AUTHORITY; changing one without the other leaves CONTENT_URI
	 * unmatched by the provider.
	 */
	private static final String PROVIDER_SPECIFIC_NAME = "apps.ignisamerica.cleaner.apps.provider";
	private static final String PROVIDER_SPECIFIC_TYPE = "game_booster";
	public static final String TABLE_NAME = "game_booster";
	public static final String CONTENT_NAME = PROVIDER_SPECIFIC_TYPE;
    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd." + PROVIDER_SPECIFIC_NAME + "." + PROVIDER_SPECIFIC_TYPE;
    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd." + PROVIDER_SPECIFIC_NAME + "." + PROVIDER_SPECIFIC_TYPE;

    public static final Uri CONTENT_URI = Uri.parse("content://" + PROVIDER_SPECIFIC_NAME + "/" + PROVIDER_SPECIFIC_TYPE);
    
	public static final String COLUMN_APP_NAME = "app_name";
	public static final String COLUMN_APP_PACKAGE = "app_package_name";
	public static final String COLUMN_GAME_BOOST_ON = "gameboost_on";
	

	/**
	 * Lists gameboost_on before the name columns, unlike the CREATE TABLE in AppsHelper. Order
	 * does not matter, because the getters look columns up by name.
	 */
	public static final String GAME_BOOSTER_SELECT_QUERY = getGameBoosterSelectQuery();
	
	public static long getId(Cursor cursor) {
		return cursor.getLong( cursor.getColumnIndex(_ID));
	}
	
	public static String getAppName(Cursor cursor) {
		return cursor.getString( cursor.getColumnIndex(COLUMN_APP_NAME));
	}
	
	public static String getAppPackageName(Cursor cursor) {
		return cursor.getString( cursor.getColumnIndex(COLUMN_APP_PACKAGE));
	}
	
	/**
	 * Reads gameboost_on by name, giving back the integer stored by createValues(int) or the
	 * three-argument overload.
	 */
	public static int getBoostType(Cursor cursor) {
		return cursor.getInt(cursor.getColumnIndex(COLUMN_GAME_BOOST_ON));
	}
	
	/**
	 * A null string or a type of -1 leaves that column out, so -1 can never be stored through this
	 * method.
	 */
	public static ContentValues createValues(String app_name, String package_name, int type) {
		ContentValues values = new ContentValues();
		if (app_name != null)
			values.put(COLUMN_APP_NAME, app_name);
		if (package_name != null)
			values.put(COLUMN_APP_PACKAGE, package_name);
		if (type != -1)
			values.put(COLUMN_GAME_BOOST_ON, type);
		return values;
	}
	
	/**
	 * Never sets gameboost_on, so an insert with these values leaves that column unset, and an
	 * update keeps its old value.
	 */
	public static ContentValues createValues(String app_name, String package_name) {
		ContentValues values = new ContentValues();
		if (app_name != null)
			values.put(COLUMN_APP_NAME, app_name);
		if (package_name != null)
			values.put(COLUMN_APP_PACKAGE, package_name);
		return values;
	}
	
	/**
	 * createValues(1) sets gameboost_on to 1, while createValues(-1) returns empty ContentValues.
	 */
	public static ContentValues createValues(int type) {
		ContentValues values = new ContentValues();
		if (type != -1)
			values.put(COLUMN_GAME_BOOST_ON, type);
		return values;
	}
	
	public static Uri getUri() {
		return CONTENT_URI;
	}
	
	public static Uri getUriWithId(long _id) {
		return ContentUris.withAppendedId(CONTENT_URI, _id);
	}
	
	/**
	 * The provider reads the package from path segment 2, as in
	 * game_booster/package/com.example.game, and compares it with app_package_name in query and
	 * update.
	 */
	public static Uri getUriWithPackage(String app_package_name) {
        return Uri.parse(String.format(CONTENT_URI + "/package/%s", app_package_name));
    }
	
	/**
	 * For type 1 this is CONTENT_URI followed by /type/1. AppsProvider.query matches that as
	 * MATCHER_CODE_GAME_BOOST_TYPE and sorts the result by app name.
	 */
	public static Uri getUriWithType(int type) {
        return Uri.parse(String.format(CONTENT_URI + "/type/%d", type));
    }
	
    public static final String getGameBoosterSelectQuery(){
    	StringBuilder sb = new StringBuilder();
    	sb.append("SELECT ");
    	sb.append(_ID);
    	sb.append(", ");
    	sb.append(COLUMN_GAME_BOOST_ON);
    	sb.append(", ");
    	sb.append(COLUMN_APP_NAME);
    	sb.append(", ");
    	sb.append(COLUMN_APP_PACKAGE);
    	sb.append(" FROM ");
    	sb.append(TABLE_NAME);
    	return sb.toString();
    }
    
}
