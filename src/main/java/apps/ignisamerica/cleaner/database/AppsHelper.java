/*
 * Opens the SQLite file cleanup_apps.db and creates the three tables whose column names come from
 * AppInfo, PreInAppInfo and GameInfo. It also runs raw SELECT strings for the provider. The CREATE
 * statements must stay in step with those classes, because their select queries and cursor getters
 * look columns up by the same names.
 */
package apps.ignisamerica.cleaner.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class AppsHelper extends SQLiteOpenHelper{
	public static final String DB_NAME = "cleanup_apps.db";
	public static final int DB_VERSION = 1;
	/**
	 * Holds the handle last opened by readDatabase; onCreate works on the handle passed in to it
	 * instead.
	 */
	SQLiteDatabase db = null;
	
	public AppsHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		try{
			db.beginTransaction();

			//create table in db - apps info
			StringBuilder createQuery = new StringBuilder();
			createQuery.append("CREATE TABLE ");
			createQuery.append(AppInfo.TABLE_NAME + "(");
			// With INTEGER PRIMARY KEY the row id of a successful insert is positive, which is the
			// test AppsProvider.insert uses for success.
			createQuery.append(AppInfo._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, ");
			createQuery.append(AppInfo.COLUMN_APP_NAME + " TEXT, ");
			createQuery.append(AppInfo.COLUMN_APP_PACKAGE + " TEXT, ");
			createQuery.append(AppInfo.COLUMN_APP_UID + " INTEGER");
			createQuery.append(");");
			db.execSQL(createQuery.toString());
			
			
			//pre app information
			createQuery = new StringBuilder();
			createQuery.append("CREATE TABLE ");
			createQuery.append(PreInAppInfo.TABLE_NAME + "(");
			createQuery.append(PreInAppInfo._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, ");
			createQuery.append(PreInAppInfo.COLUMN_APP_NAME + " TEXT, ");
			createQuery.append(PreInAppInfo.COLUMN_APP_PACKAGE + " TEXT, ");
			createQuery.append(PreInAppInfo.COLUMN_APP_UID + " INTEGER, ");
			createQuery.append(PreInAppInfo.COLUMN_APP_ENABLE + " INTEGER");
			createQuery.append(");");
			db.execSQL(createQuery.toString());
			

			//game booster information
			createQuery = new StringBuilder();
			createQuery.append("CREATE TABLE ");
			createQuery.append(GameInfo.TABLE_NAME + "(");
			createQuery.append(GameInfo._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, ");
			createQuery.append(GameInfo.COLUMN_APP_NAME + " TEXT, ");
			createQuery.append(GameInfo.COLUMN_APP_PACKAGE + " TEXT, ");
			createQuery.append(GameInfo.COLUMN_GAME_BOOST_ON + " INTEGER");
			createQuery.append(");");
			db.execSQL(createQuery.toString());
			
			db.setTransactionSuccessful();
		}finally{
			db.endTransaction();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	/**
	 * Returns the rawQuery cursor, or null if the SQL throws SQLiteException. The caller owns the
	 * cursor and must close it.
	 */
	public Cursor readDatabase(String query) {
        Cursor cursor = null;
        db = getReadableDatabase();
         
        if (db != null) {
            try {
                cursor = db.rawQuery(query, null);
            } catch (SQLiteException e) {
            	e.printStackTrace();
            }
        }
        return cursor;
    }

}
