/*
 * Holds the table name, column names and create and drop statements for the application_data
 * table, for use inside this package.
 */
package apps.ignisamerica.cleaner.data.database;

final class DatabaseContract {

    abstract static class InstalledApplications {

        public static final String TABLE_NAME = "application_data";
        public static final String COLUMN_APP_NAME = "app_name";
        public static final String COLUMN_APP_PACKAGE = "app_package_name";
        public static final String COLUMN_APP_SIZE_BYTES = "app_size";
        public static final String COLUMN_APP_ENABLED = "app_enabled";
        public static final String COLUMN_IS_SYSTEM_APP = "is_system_app";
        public static final String COLUMN_FIRST_INSTALL_TIME = "first_install_time";

        /**
         * The package name is the primary key, so each package has at most one row and inserting
         * an existing package conflicts on that key.
         */
        static final String SQL_CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "(" +
                COLUMN_APP_PACKAGE + " TEXT PRIMARY KEY, " +
                COLUMN_APP_NAME + " TEXT, " +
                COLUMN_APP_SIZE_BYTES + " INTEGER, " +
                COLUMN_APP_ENABLED + " INTEGER, " +
                COLUMN_IS_SYSTEM_APP + " INTEGER, " +
                COLUMN_FIRST_INSTALL_TIME + " INTEGER" +
                ");";

        static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
    }
}
