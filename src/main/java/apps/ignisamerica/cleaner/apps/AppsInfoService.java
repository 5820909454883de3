/*
 * Runs on the IntentService worker thread and syncs the AppInfo content provider with installed
 * apps that hold INTERNET permission and are not under /system/. It builds an AppItem list, marks
 * the items that already have a row, and collects rows whose package is no longer in the list. It
 * then caches missing icons in CleanerApplication.icons, updates or inserts a row for each item,
 * and finally deletes the collected rows.
 */
package apps.ignisamerica.cleaner.apps;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.IBinder;

import apps.ignisamerica.cleaner.base.CleanerApplication;
import apps.ignisamerica.cleaner.database.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class AppsInfoService extends IntentService{

	List<AppItem> apps;
	List<String> deleteArray;
	ContentResolver contentResolver;

	public AppsInfoService() {
		super( "AppsInfoService" );
	}

	@Override
	protected void onHandleIntent( Intent intent ) {

		apps = new ArrayList<AppItem>();
		deleteArray = new ArrayList<String>();

		final PackageManager pm = getApplicationContext().getPackageManager();
		List<ApplicationInfo> packages = pm.getInstalledApplications( PackageManager.GET_META_DATA );
		for( ApplicationInfo app : packages ){
			// Keeps a package only if INTERNET permission is granted to it and its APK path does
			// not start with /system/.
			if( pm.checkPermission("android.permission.INTERNET",app.packageName) == PackageManager.PERMISSION_GRANTED
                    && !app.publicSourceDir.startsWith( "/system/" ) ){
				// A substring test: this app's own package and any package whose name contains it
				// are skipped.
				if( app.packageName.indexOf( getApplicationContext().getPackageName() ) != -1 )
					continue;

				AppItem item = new AppItem();

				item.uid = app.uid;
				item.packageName = app.packageName;
				item.appName = app.loadLabel( pm ).toString();
				apps.add( item );
			}
		}

		// Update(merge) database
		contentResolver = getApplicationContext().getContentResolver();
		// Reads every row. getCount is called on the result directly, so the code relies on query
		// returning a cursor.
		Cursor c = contentResolver.query( AppInfo.getUri(), null, null, null, null );
		if( c.getCount() > 0 ){
			// First pass: each database row marks the matching AppItem as same. The cost is rows ×
			// apps comparisons.
			while( c.moveToNext() ){
				for( int i=0; i<apps.size(); i++ ){
					if( apps.get( i ).packageName.equals( AppInfo.getAppPackageName( c ) ) ){
						apps.get( i ).same = true;
					}
				}
			}
			// Rewinds the cursor, because the first pass left it after the last row.
			c.moveToFirst();

			// Second pass: any row whose package is not in the current list goes into deleteArray.
			for( int i=0; i<c.getCount(); i++ ){
				boolean exist = false;
				String packageName = AppInfo.getAppPackageName( c );
				for( int j=0; j<apps.size(); j++ ){
					if( packageName.equals( apps.get( j ).packageName ) )
						exist = true;
				}
				if( !exist )
					deleteArray.add( packageName );

				c.moveToNext();
			}

			c.close();
		}

		for( int i=0; i<apps.size(); i++ ){
			// Icons are cached only when the shared map exists and lacks the package. A package
			// removed in the meantime raises NameNotFoundException, which is logged, and that icon
			// is skipped.
			if( CleanerApplication.icons != null && !CleanerApplication.icons.containsKey( apps.get( i ).packageName ) ){
				try {
					ApplicationInfo ai = pm.getApplicationInfo( apps.get( i ).packageName, 0 );
					CleanerApplication.icons.put( apps.get( i ).packageName, pm.getApplicationIcon( ai ) );
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}

			// same decides the write: an update on the package's own URI for existing rows, an
			// insert on the table URI for new ones.
			if( apps.get( i ).same )
				contentResolver.update( AppInfo.getUriByPackage( apps.get( i ).packageName )
									, AppInfo.createValues(
									apps.get( i ).appName,
									apps.get( i ).packageName,
									apps.get( i ).uid ), null, null  );
			else
				contentResolver.insert( AppInfo.getUri(), AppInfo.createValues(
						apps.get( i ).appName,
						apps.get( i ).packageName,
						apps.get( i ).uid ) );
		}

		// Deletes run after all updates and inserts, matching on app_package_name.
		for( int i=0; i<deleteArray.size(); i++ ){
			contentResolver.delete( AppInfo.getUri(), " app_package_name = ?", new String[]{ deleteArray.get( i ) } );
		}

	}

	@Override
	public IBinder onBind( Intent intent ) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
