/*
 * Opens and versions the cleanup_apps.db SQLite file for the provider and hands out one shared
 * helper per process. A fresh install builds the version 3 schema directly in onCreate. onUpgrade
 * brings older files forward in steps that depend on the version they started from.
 */
package apps.ignisamerica.cleaner.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class CleanerDbHelper extends SQLiteOpenHelper{

    public static final String DB_NAME = "cleanup_apps.db";
    public static final int DB_VERSION = 3;

    private static CleanerDbHelper instance = null;

    private CleanerDbHelper(Context context){
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Creation is double-checked under a class lock. Wrapping the application context keeps the
     * singleton from holding an Activity.
     */
    public static CleanerDbHelper getInstance(Context context){
        if(instance == null){
            synchronized(CleanerDbHelper.class) {
                if (instance == null) {
                    instance = new CleanerDbHelper(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // create data table
        db.execSQL(DatabaseContract.InstalledApplications.SQL_CREATE_TABLE);
        // create game booster table
        StringBuilder tableCreate = new StringBuilder();
        tableCreate.append("CREATE TABLE ").append(GameInfo.TABLE_NAME)
                .append("(")
                .append(GameInfo._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append(GameInfo.COLUMN_APP_NAME).append(" TEXT, ")
                .append(GameInfo.COLUMN_APP_PACKAGE).append(" TEXT, ")
                .append(GameInfo.COLUMN_GAME_BOOST_ON).append(" INTEGER")
                .append(");");
        db.execSQL(tableCreate.toString());
        // create running app info table
        tableCreate = new StringBuilder();
        tableCreate.append("CREATE TABLE ").append("running_app")
                .append("(")
                .append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append("app_name").append(" TEXT, ")
                .append("app_package_name").append(" TEXT, ")
                .append("app_process_id").append(" INTEGER, ")
                .append("app_white_list").append(" INTEGER")
                .append(");");
        db.execSQL(tableCreate.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 files lack running_app, so it is added first. An upgrade from 1 to 3 runs this
        // block and then the next one; an upgrade from 2 to 3 runs only the next.
        if(oldVersion == 1){
            String tableCreateSql = "";

            tableCreateSql = tableCreateSql + "CREATE TABLE " + "running_app" + "(";
            tableCreateSql = tableCreateSql + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, ";
            tableCreateSql = tableCreateSql + "app_name" + " TEXT, ";
            tableCreateSql = tableCreateSql + "app_package_name" + " TEXT, ";
            tableCreateSql = tableCreateSql + "app_process_id" + " INTEGER, ";
            tableCreateSql = tableCreateSql + "app_white_list" + " INTEGER";
            tableCreateSql = tableCreateSql + ");";

            db.execSQL(tableCreateSql);
        }

        // Replaces the two older app tables with application_data; rows in them are dropped, not
        // copied across.
        if (newVersion == 3) {
            // Drop old apps info tables
            db.execSQL("DROP TABLE IF EXISTS " + "apps_info");
            db.execSQL("DROP TABLE IF EXISTS " + "pre_install_app_info");

            // Create new table
            db.execSQL(DatabaseContract.InstalledApplications.SQL_CREATE_TABLE);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // do nothing
    }
}
