/*
 * Drives the cache scan screen: onCreate sets up a custom action bar and places the scan fragment,
 * and a loader callback reads installed apps from AppInfo's content URI into CacheItems. Each
 * item's cache size is queried through PackageManager's hidden getPackageSizeInfo, called by
 * reflection, whose observer posts to a main-thread handler that adds qualifying items to the
 * adapter and grows the running total in cacheSize. The clean button runs a background task that
 * clears app caches and deletes each listed item's cache folder, then closes the activity.
 */
package apps.ignisamerica.cleaner.cache;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.RemoteException;
import android.os.StatFs;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.base.CleanerApplication;
import apps.ignisamerica.cleaner.database.AppInfo;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import jp.pridatra.ilibrary.base.GActionBarActivity;
import jp.pridatra.ilibrary.utils.GPreferences;

public class CacheCleanActivity extends GActionBarActivity {
	
	/**
	 * Filled only from the size observers, so it holds just apps whose cache passed the 25000-byte
	 * threshold; the delete task walks it.
	 */
	private CacheAppsListAdapter adapter = null;
	private List<Map<String,CacheItem>> parentList;
	/**
	 * Results of an earlier scan; when non-null, onLoadFinished copies their path and size into
	 * matching new items.
	 */
	private List<CacheItem> cacheItems = null;
	/**
	 * Items for the current scan, rebuilt from the cursor and each handed to a CacheSizeAsyncTask.
	 */
	private List<CacheItem> newCacheItems = new ArrayList<CacheItem>();
	/**
	 * Created when the activity is constructed on the main thread, so runnables posted from binder
	 * callbacks run where views and the adapter may be touched.
	 */
	private Handler handler = new Handler();
	private Handler handler2 = new Handler();
	private Handler cacheTrimHandler = new Handler();
	private Handler workAnimationHandler = new Handler();
	private Button btnClean = null;
	private Bitmap whiteOutBmp = null;
	private Typeface btnTypeface;
	private Random rand = new Random();
	private TextView tvCacheSize;
	/**
	 * Running sum of cacheableSize for every item added to the adapter.
	 */
	private long cacheSize;
	private String lastAppPackage = null;
	private PackageManager packageManager;
	private boolean btnOK = false;
	private long cachePercentage = 0;
	private GPreferences pref = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cache_clean);
		packageManager = getPackageManager();
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setIcon(R.drawable.junk_iconhead);
		View v = getLayoutInflater().inflate(R.layout.custome_actionbar, null);
		TextView title = (TextView)v.findViewById(R.id.apptitle);
		title.setText(R.string.junk_title);
		actionBar.setCustomView(v);
		
		FragmentManager fm = getSupportFragmentManager();
		CacheCleanFragment cf = new CacheCleanFragment();
		FragmentTransaction ft = fm.beginTransaction();
		// replace rather than add, so a recreated activity does not stack a second fragment in the
		// container.
		ft.replace(R.id.container, cf);
		ft.commit();
		
	}	
	
	
	LoaderManager.LoaderCallbacks<Cursor> callback = new LoaderManager.LoaderCallbacks<Cursor>()
	{

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			// Queries every row and column of the AppInfo content URI with no selection or sort
			// order.
			CursorLoader cl = new CursorLoader(CacheCleanActivity.this,AppInfo.getUri(),null,null,null,null);
			return cl;
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
				// On a null or empty cursor neither list is cleared, so the steps below run on
				// newCacheItems as left by the previous load.
				if(cursor != null && cursor.getCount() > 0)
				{
					newCacheItems.clear();
					// The adapter is emptied here and refilled item by item as size callbacks
					// arrive, so the list grows asynchronously.
					adapter.clear();
					while(cursor.moveToNext())
					{
						CacheItem cacheItem = new CacheItem();
						
						String appName = AppInfo.getAppName(cursor);
						cacheItem.appName = appName;
						
						String packageName = AppInfo.getAppPackageName(cursor);
						cacheItem.packageName = packageName;
				
						newCacheItems.add(cacheItem);
					}
				}
				
				if(newCacheItems.size()>0) {
					// carry over known cache paths and sizes for apps already scanned
					if(cacheItems != null) {
						// For each new item every old item is checked, and on a package match the
						// old path and size are carried over. E.g. old [a:5000, b:40000] and new
						// [b, c] gives b a cacheableSize of 40000 and leaves c at 0.
						for(int size=0; size<newCacheItems.size(); size++) {
							for(int tempSize=0; tempSize<cacheItems.size(); tempSize++) {
								if(newCacheItems.get(size).packageName.equals(cacheItems.get(tempSize).packageName)) {
									newCacheItems.get(size).absolutePath = cacheItems.get(tempSize).absolutePath;
									newCacheItems.get(size).cacheableSize = cacheItems.get(tempSize).cacheableSize;
								}
							}
							lastAppPackage = newCacheItems.get(size).packageName;
						}
					}
				}
				
				PackageManager pkgM = getPackageManager();
				ApplicationInfo ai;
				
				for(int size=0; size<newCacheItems.size(); size++) {
					lastAppPackage = newCacheItems.get(size).packageName;
					// When the application-wide icon map is null no icon is set here, and the
					// adapter looks it up at bind time instead.
					if(CleanerApplication.icons!=null){
						// Icons already in the shared map are reused; others come from
						// PackageManager, and a package that is not found leaves icon null.
						if(CleanerApplication.icons.containsKey(newCacheItems.get(size).packageName)) {
							newCacheItems.get(size).icon = CleanerApplication.icons.get(newCacheItems.get(size).packageName);
						} else {
							try {
								ai = pkgM.getApplicationInfo( newCacheItems.get(size).packageName, 0);
								newCacheItems.get(size).icon = pkgM.getApplicationIcon(ai);
							} catch (final PackageManager.NameNotFoundException e) {
						        e.printStackTrace();
							}
						}
					}
					
				}
				
				// One task per app; each returns as soon as the size request is issued, and the
				// result arrives later through the observer.
				for(int i=0; i<newCacheItems.size(); i++){
					new CacheSizeAsyncTask().execute(newCacheItems.get(i));
				}

				// Destroying loader 3 releases it and its cursor once all size requests are out.
				getSupportLoaderManager().destroyLoader(3);
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
		}
		
	};
	
	/**
	 * Same size query and threshold as CacheSizeAsyncTask, but run on the caller's thread, and the
	 * label shows the total without the prefix text.
	 */
	private void setCacheSize(final CacheItem item) {
        try {
            // getPackageSizeInfo is not part of the public SDK, so it is found by name and
            // parameter types; if it is absent the item is never sized or listed.
            Method getPackageSizeInfoMethod = packageManager.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            try {  
            	getPackageSizeInfoMethod.invoke(packageManager, item.packageName, new IPackageStatsObserver.Stub() {
                public void onGetStatsCompleted(final PackageStats pStats, boolean succeeded) throws RemoteException {
                    // Items whose reported cache is at least 25000 bytes add it to cacheableSize
                    // and are listed; otherwise an item is still listed if its carried-over size
                    // alone reaches 25000, and the smaller reported amount is not added. E.g.
                    // reported 30000 with 0 carried lists 30000; reported 10000 with 40000 carried
                    // lists 40000; reported 10000 with 0 carried is dropped.
                    if ( pStats.cacheSize >= 25000 ) {
                    	item.cacheableSize += pStats.cacheSize;
                    	// The observer runs off the main thread, so adapter and TextView updates
                    	// are posted to handler.
                    	handler.post(new Runnable() {
        					@Override
        					public void run() {
								adapter.add(item);
								cacheSize += item.cacheableSize;
								tvCacheSize.setText(Formatter.formatFileSize(CacheCleanActivity.this, cacheSize));
								adapter.notifyDataSetChanged();            				
        					}
                    	});
                    } else if ( item.cacheableSize >= 25000 )	{
                    	handler.post(new Runnable() {
        					@Override
        					public void run() {
								adapter.add(item);
								cacheSize += item.cacheableSize;
								tvCacheSize.setText(Formatter.formatFileSize(CacheCleanActivity.this, cacheSize));
								adapter.notifyDataSetChanged();           				
        					}
                    	});
                    }
            	}
            });
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } 
            catch (IllegalArgumentException e) {
                e.printStackTrace();
            } 
            catch (InvocationTargetException e) {
                e.printStackTrace();
            }    
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }       
    }
	
    private void getStorageTotalCacheSize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Both factors are long, so a large partition's byte count does not overflow int
        // arithmetic.
        long availableBytes = (long)availableBlocks * blockSize;
        long totalblocks = stat.getBlockCount();
        long totalBytes = (long)totalblocks * blockSize;
    }
    
	private View.OnClickListener clearClickListener = new View.OnClickListener()
	{    		
		@Override
		public void onClick(final View v)
		{
			switch (v.getId()){

			// The delete task is started and the activity finished at once; AsyncTask is not tied
			// to the activity lifecycle, so the task keeps running after finish and reads the
			// adapter as it stood.
			case R.id.btn_clean:
				new DeleteCacheAsyncTask().execute();
				CacheCleanActivity.this.finish();
				
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, final int resultCode,
			Intent data) {
		// Any child activity returning RESULT_OK closes this screen; the request code is not
		// checked.
		if(resultCode == Activity.RESULT_OK) {
			CacheCleanActivity.this.finish();
		}
	}
    
    private class  DeleteCacheAsyncTask extends AsyncTask<Void, Void, Void>  {
    	@Override
    	protected void onPreExecute() {
    		super.onPreExecute();
    	}
    	
    	@Override
    	protected void onProgressUpdate(Void... values) {
    		super.onProgressUpdate(values);
    	}

		@Override
		protected Void doInBackground(Void... arg0) {


			// App caches are cleared through CacheManager before any per-item folder is touched.
			CacheManager.deleteAppCache(CacheCleanActivity.this);
			
			
			for(int i=0; i<adapter.getCount(); i++) {
				// Only items carrying a recorded path get a folder deletion; null or empty paths
				// are skipped.
				if(!TextUtils.isEmpty(adapter.getItem(i).absolutePath)) {
					File cachFile = new File(adapter.getItem(i).absolutePath);
					CacheManager.deleteCacheFolder(cachFile);
				}
			}

			return null;
		}
		
		@Override
    	protected void onPostExecute(Void result) {
			super.onPostExecute(result);

		}
    	
    }
    
    /**
     * Requests the size of one CacheItem (only params[0] is read) on a pool thread; the stats come
     * back later through the observer, which applies the same 25000-byte rule as setCacheSize.
     */
    private class CacheSizeAsyncTask extends AsyncTask<CacheItem, Void, Void> {

		@Override
		protected Void doInBackground(final CacheItem... params) {
			  try {
		            Method getPackageSizeInfoMethod = packageManager.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
		            try {   
		            	getPackageSizeInfoMethod.invoke(packageManager, params[0].packageName, new IPackageStatsObserver.Stub() {
		                public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {

		                    if ( pStats.cacheSize >= 25000 ) {
	                			params[0].cacheableSize += pStats.cacheSize;

		                    	handler.post(new Runnable() {
		        					@Override
		        					public void run() {
										adapter.add(params[0]);
										cacheSize += params[0].cacheableSize;
										// The label shows the junk-total string, a space, then the
										// running total in a human-readable unit.
										tvCacheSize.setText(getString(R.string.junk_total_junk)+" "+Formatter.formatFileSize(CacheCleanActivity.this, cacheSize));
										adapter.notifyDataSetChanged();            				
		        					}
		                    	});
		                    } else if ( params[0].cacheableSize >= 25000 )	{
		                    	handler.post(new Runnable() {
		        					@Override
		        					public void run() {
										adapter.add(params[0]);
										cacheSize += params[0].cacheableSize;
										tvCacheSize.setText(getString(R.string.junk_total_junk)+" "+Formatter.formatFileSize(CacheCleanActivity.this, cacheSize));
										adapter.notifyDataSetChanged();           				
		        					}
		                    	});
		                    }
                            if(params[0].packageName.indexOf(lastAppPackage) != -1){
                            	handler2.post(new Runnable() {
				
				public void run() {
				}	
			}); 
		 }
		}

		            	});
				} catch (IllegalAccessException e) {

				} 
				catch (IllegalArgumentException e) {
					e.printStackTrace();
				} 
				catch (InvocationTargetException e) {
					e.printStackTrace();
				}    
			  } catch (NoSuchMethodException e) {

			  }
			return null;
		}
		
	}


}
