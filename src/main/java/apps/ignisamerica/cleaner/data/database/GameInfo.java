/*
 * Describes the game_booster table and its provider URIs, and converts between its rows and
 * AppModel objects. Callers build ContentValues here and send them to AppsProvider at CONTENT_URI
 * or at a package or type URI. They read the returned cursor back through the getters. The
 * provider uses CONTENT_NAME as both path segment and table name, and GAME_BOOSTER_SELECT_QUERY as
 * the base of every game_booster query.
 */
package apps.ignisamerica.cleaner.data.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import apps.ignisamerica.cleaner.ui.feature.apps.AppModel;

/**
 * 数据库内存储游戏加速应用信息列表
 */
public class GameInfo implements BaseColumns {

    private static final String PROVIDER_SPECIFIC_NAME = AppsProvider.AUTHORITY;
    private static final String PROVIDER_SPECIFIC_TYPE = "game_booster";
    public static final String CONTENT_NAME = PROVIDER_SPECIFIC_TYPE;
    public static final Uri CONTENT_URI = Uri.parse("content://" + PROVIDER_SPECIFIC_NAME + "/" + PROVIDER_SPECIFIC_TYPE);
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + PROVIDER_SPECIFIC_NAME + "." + PROVIDER_SPECIFIC_TYPE;
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + PROVIDER_SPECIFIC_NAME + "." + PROVIDER_SPECIFIC_TYPE;

    public static final String TABLE_NAME = "game_booster";
    public static final String COLUMN_APP_NAME = "app_name";
    public static final String COLUMN_APP_PACKAGE = "app_package_name";
    public static final String COLUMN_GAME_BOOST_ON = "gameboost_on";

    /**
     * Built once when the class loads. It ends with no WHERE clause or semicolon, so the provider
     * can append filters and ORDER BY.
     */
    public static final String GAME_BOOSTER_SELECT_QUERY;
    static {
        GAME_BOOSTER_SELECT_QUERY = getGameBoosterSelectQuery();
    }

    /**
     * getColumnIndex returns -1 for a column missing from the cursor, so these getters need a
     * projection that includes their column; the select query here includes all four.
     */
    public static long getId(Cursor cursor){
        return cursor.getLong(cursor.getColumnIndex(_ID));
    }

    /**
     * 应用名称
     */
    public static String getAppName(Cursor cursor){
        return cursor.getString(cursor.getColumnIndex(COLUMN_APP_NAME));
    }

    /**
     * 包名
     */
    public static String getAppPackageName(Cursor cursor){
        return cursor.getString(cursor.getColumnIndex(COLUMN_APP_PACKAGE));
    }


    /**
     * 加速类型
     */
    public static int getBoostType(Cursor cursor){
        return cursor.getInt(cursor.getColumnIndex(COLUMN_GAME_BOOST_ON));
    }

    /**
     * Reads only the row the cursor is positioned on, and the row _id is not copied into the
     * model.
     */
    public static AppModel getAppInfoByCursor(Cursor cursor){
        AppModel appInfo = new AppModel();
        appInfo.appName = getAppName(cursor);
        appInfo.packageName = getAppPackageName(cursor);
        appInfo.type = getBoostType(cursor);
        return appInfo;
    }

    /**
     * A type of -1 leaves gameboost_on out, and a null name or package leaves that column out, so
     * an update touches only the columns supplied.
     */
    public static ContentValues createValues(String name, String packageName, int type){
        ContentValues values = new ContentValues();
        if(name != null){
            values.put(COLUMN_APP_NAME, name);
        }
        if(packageName != null){
            values.put(COLUMN_APP_PACKAGE, packageName);
        }
        if(type != -1){
            values.put(COLUMN_GAME_BOOST_ON, type);
        }

        return values;
    }

    public static ContentValues createValuesForRecord(AppModel info){
        ContentValues values = new ContentValues();
        values.put(COLUMN_APP_NAME, info.appName);
        values.put(COLUMN_APP_PACKAGE, info.packageName);
        values.put(COLUMN_GAME_BOOST_ON, info.type);
        return values;
    }

    /**
     * Carries only name and package, which is all the provider's game_booster upsert reads.
     */
    public static ContentValues createValues(AppModel info){
        ContentValues values = new ContentValues();
        values.put(COLUMN_APP_NAME, info.appName);
        values.put(COLUMN_APP_PACKAGE, info.packageName);
        return values;
    }

    public static ContentValues createValues(String name, String packgeName){
        ContentValues values = new ContentValues();
        if(name != null){
            values.put(COLUMN_APP_NAME, name);
        }
        if(packgeName != null){
            values.put(COLUMN_APP_PACKAGE, packgeName);
        }
        return values;
    }


    /**
     * 根据加速类型生成ContentValues
     */
    public static ContentValues createValues(int type){
        ContentValues values = new ContentValues();
        if(type != -1){
            values.put(COLUMN_GAME_BOOST_ON, type);
        }

        return values;
    }

    /**
     * 获取操作URI
     */
    public static Uri getUri(){
        return CONTENT_URI;
    }

    public static Uri getUriWithId(long id){
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    public static Uri getUriWithPackage(String packageName){
        return Uri.parse(String.format(CONTENT_URI + "/package" + "/%s" , packageName));
    }

    /**
     * getUriWithType(1) gives .../game_booster/type/1, which the provider turns into WHERE
     * gameboost_on = 1.
     */
    public static Uri getUriWithType(int type){
        return Uri.parse(String.format(CONTENT_URI + "/type" + "/%d" , type));
    }

    public static final String getGameBoosterSelectQuery(){
        StringBuilder pathBuilder = new StringBuilder();
        pathBuilder.append("SELECT ").append(_ID)
                .append(", ").append(COLUMN_GAME_BOOST_ON)
                .append(", ").append(COLUMN_APP_NAME)
                .append(", ").append(COLUMN_APP_PACKAGE)
                .append(" FROM ").append(TABLE_NAME)
        ;

        return pathBuilder.toString();
    }
}
