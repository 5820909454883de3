/*
 * Shows the apps stored in the AppInfo provider as a multiple-choice list with an uninstall
 * button. A CursorLoader feeds onLoadFinished, which rebuilds the adapter, reports the count to
 * AppManagerActivity, and asks the PackageManager by reflection for each package's size. The stats
 * callbacks post sizeStr updates back to the main thread. The uninstall button starts an
 * ACTION_DELETE screen for each checked row; the result of one of them triggers updateListView,
 * which clears the checks and deletes rows for packages that are gone.
 */
package apps.ignisamerica.cleaner.apps;

import android.content.AsyncQueryHandler;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.format.Formatter;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.base.CleanerApplication;
import apps.ignisamerica.cleaner.database.AppInfo;
import apps.ignisamerica.cleaner.innerlib.Util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import jp.pridatra.ilibrary.base.GFragment;

public class LauncherAppsFragment extends GFragment {

	private Typeface btnTypeface;

	private Button btnUninstall;
	private AppListAdapter adapter = null;
	private ListView appList = null;
	private Handler handler = new Handler();

	private AppManagerActivity activity = null;

	@Override
	public void onCreate( Bundle savedInstanceState ){
		super.onCreate( savedInstanceState );

		// Assumes the host is AppManagerActivity; any other host throws ClassCastException.
		activity = (AppManagerActivity)getActivity();
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		mSelfView = inflater.inflate(R.layout.fragment_launcher_apps, null);

		// When the typeface is first loaded here, it is also stored in the shared field so later
		// screens can reuse it.
		if( CleanerApplication.armata != null )
			btnTypeface = CleanerApplication.armata;
		else{
			btnTypeface = Typeface.createFromAsset( getActivity().getAssets(), "fonts/armataregular.ttf" );
			CleanerApplication.armata = btnTypeface;
		}

		btnUninstall = (Button)mSelfView.findViewById( R.id.delete );
		btnUninstall.setTypeface( btnTypeface );
		btnUninstall.setOnClickListener( clickListener );

		appList = (ListView)mSelfView.findViewById( R.id.app_listview );
		appList.setItemsCanFocus( false );
		// Checked positions are read both by AppListAdapter, for the check mark, and by
		// clickListener, for uninstalling.
		appList.setChoiceMode( ListView.CHOICE_MODE_MULTIPLE );
		appList.setOnItemClickListener( itemClickListener );
		appList.setScrollingCacheEnabled( false );

		adapter = new AppListAdapter( getActivity(), R.layout.row_app_list );

		appList.setAdapter( adapter );
		Util.setSlideInAnimation( appList );

		// Destroying loader 0 first makes initLoader create a new loader each time the view is
		// created, instead of reusing the previous cursor.
		this.getLoaderManager().destroyLoader( 0 );
		this.getLoaderManager().initLoader( 0, null, callback );

		return mSelfView;
	}

	LoaderManager.LoaderCallbacks<Cursor> callback = new LoaderManager.LoaderCallbacks<Cursor>(){

		@Override
		public Loader<Cursor> onCreateLoader( int id, Bundle args ) {
			return new CursorLoader( getActivity(), AppInfo.getUri(), null, null, null, null );
		}

		@Override
		public void onLoadFinished( Loader<Cursor> loader, Cursor cursor ) {

			// On a null or empty cursor the existing rows are kept, and only their count, 0 on the
			// first load, is reported.
			if( cursor == null || cursor.getCount() <= 0 ){
				activity.setLaunchCount( adapter.getCount() );
				return;
			}

			// Clears the old rows and reattaches the adapter before refilling.
			adapter.clear();
			appList.setAdapter( adapter );

			PackageManager pm = getActivity().getPackageManager();
			while( cursor.moveToNext() ){
				AppItem item = new AppItem();

				item.appName = AppInfo.getAppName( cursor );
				item.packageName = AppInfo.getAppPackageName( cursor );
				// Placeholder text until the size callback replaces it.
				item.sizeStr = getString( R.string.calculating );
				item.uid = AppInfo.getAppUid( cursor );

				// Uses the shared icon cache when available. A cache miss loads the icon without
				// storing it, and if the cache is null the icon stays null.
				if( CleanerApplication.icons != null ){
					if( CleanerApplication.icons.containsKey( item.packageName ) ){
						item.icon = CleanerApplication.icons.get( item.packageName );
					}else{
						try {
							ApplicationInfo ai = pm.getApplicationInfo( item.packageName, 0 );
							item.icon = pm.getApplicationIcon( ai );
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
					}
				}

				adapter.add( item );
			}
			activity.setLaunchCount( adapter.getCount() );
			adapter.notifyDataSetChanged();
			adapter.notifyDataSetInvalidated();

			try {
				// The callback arrives off the main thread; it posts the sizeStr update and the
				// list refresh to the main handler. The size shown is code plus data bytes.
				IPackageStatsObserver.Stub ipStats = new IPackageStatsObserver.Stub() {
					@Override
					public void onGetStatsCompleted( final PackageStats pStats, boolean succeeded ) throws RemoteException {
						handler.post( new Runnable() {
							@Override
							public void run() {
								// Posted runnables can run after the fragment is detached; a null
								// activity means there is no context for formatting, so the update
								// is dropped.
								if( getActivity() == null )
									return;
								// Matches the callback to rows by package name, e.g. codeSize 3 MB
								// plus dataSize 1 MB is shown as roughly "4.00 MB".
								for( int i=0; i<adapter.getCount(); i++ ){
									if( adapter.getItem( i ).packageName.equals( pStats.packageName ) ){
										adapter.getItem( i ).sizeStr = Formatter.formatFileSize( getActivity(), pStats.codeSize +pStats.dataSize );
										adapter.notifyDataSetChanged();
									}
								}
							}
						} );
					}
				};
				// getPackageSizeInfo(String, IPackageStatsObserver) is not part of the public
				// PackageManager API, so it is looked up by name. If it is absent,
				// NoSuchMethodException ends the size requests and every row keeps the calculating
				// text.
				Method getPackageSizeInfo = pm.getClass().getMethod( "getPackageSizeInfo",new Class[] { String.class, IPackageStatsObserver.class } );
				// One observer serves all packages. An exception for one row, such as
				// NameNotFoundException, stops the requests for that row and every row after it.
				for( int i=0; i<adapter.getCount(); i++ ){
					ApplicationInfo ai = pm.getApplicationInfo( adapter.getItem( i ).packageName, 0 );
					getPackageSizeInfo.invoke( pm, new Object[] { ai.packageName, ipStats } );
				}
			} catch ( PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onLoaderReset( Loader<Cursor> loader ) {
		}

	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick( AdapterView<?> adapterView, View view, int position, long l ) {
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {

			// The array can also hold false entries for rows that were checked and then unchecked.
			SparseBooleanArray checked = appList.getCheckedItemPositions();

			int checkedItemsCount = checked.size();
			int pos = 0;
			// pos ends as the array index of the last true entry. For keys {2:true, 5:false,
			// 7:true}, pos is 2, so key 7 gets startActivityForResult and key 2 gets plain
			// startActivity.
			for( int i=0; i<checked.size(); i++ ){
				if( checked.valueAt( i ) )
					pos = i;
			}

			for (int i = 0; i < checkedItemsCount; i++) {
				int key = checked.keyAt(i);
				boolean val = checked.valueAt(i);

				if( val ){
					// The key is a list position, used directly as an adapter index.
					Intent intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", adapter.getItem( key ).packageName, null));
					if( i == pos )
						startActivityForResult( intent, 1 );
					else
						startActivity( intent );
				}
			}

		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 comes only from the uninstall launch, and the list is refreshed whatever
		// the resultCode.
		if( requestCode == 1 ){
			updateListView();
		}
	}

	private void updateListView(){

		// Clears every check so stale positions are not reused after rows change.
		for( int i=0; i<appList.getCount(); i++ )
			appList.setItemChecked( i, false );

		for( int i=0; i<adapter.getCount(); i++ ){
			PackageManager pm = getActivity().getPackageManager();
			try {
				// NameNotFoundException here means the package is no longer installed, and that is
				// the case the catch handles.
				pm.getPackageInfo( adapter.getItem( i ).packageName, PackageManager.GET_ACTIVITIES );
			} catch (PackageManager.NameNotFoundException e1) {
				AsyncQueryHandler handler = new AsyncQueryHandler( getActivity().getContentResolver() ) {
					@Override
					protected void onDeleteComplete( int token, Object cookie, int result ) {
						super.onDeleteComplete( token, cookie, result );
					}
				};
				// Deletes that package's database row on the AsyncQueryHandler's background path,
				// with token 0 and no cookie.
				handler.startDelete( 0, null, AppInfo.getUri(), " app_package_name = ?", new String[]{ adapter.getItem( i ).packageName } );
				adapter.notifyDataSetChanged();
			}
		}

	}
}
