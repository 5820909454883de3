/*
 * Looks up the cache size and icon of each sub item in a map and passes every filled item to a
 * callback. The package manager's getPackageSizeInfo is found by reflection and invoked once per
 * item. Each item gets its own IPackageStatsObserver, and the result arrives through that observer
 * rather than as a return value. So the task finishing does not by itself mean the sizes are
 * known. In each observer, the item's cacheableSize and icon are set first, and then the callback,
 * when present, receives the item.
 */
package apps.ignisamerica.cleaner.ui.feature.junk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;

import apps.ignisamerica.cleaner.ui.feature.junk.model.CacheSubItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import jp.mivivia.common.util.ParallelsAsyncTask;

public class JunkSizeTask extends ParallelsAsyncTask<Void, Void, Void> {

    private Context mContext;
    private JunkSizeCallback mCallback;
    private PackageManager mPackageManager;
    private Map<String, CacheSubItem> mChildren;

    public JunkSizeTask(Context context, JunkSizeCallback callback, Map<String, CacheSubItem> children) {
        mContext = context;
        mCallback = callback;
        mChildren = children;
        mPackageManager = context.getPackageManager();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Cancellation is checked only once, before any request is issued.
        if (isCancelled()) {
            return null;
        }

        try {
            final PackageManager pm = mContext.getPackageManager();
            // getPackageSizeInfo is a hidden API, so it is looked up reflectively
            final Method getPackageSizeInfo = pm.getClass().getMethod("getPackageSizeInfo", new Class[]{String.class, IPackageStatsObserver.class});
            try {
                // One try wraps the whole loop, so an exception on any item abandons every item
                // after it.
                for (String key : mChildren.keySet()) {
                    final CacheSubItem item = mChildren.get(key);
                    // The observer captures the final item, so each result is written to the item
                    // it was requested for.
                    getPackageSizeInfo.invoke(pm, item.packageName, new IPackageStatsObserver.Stub() {

                        @Override
                        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
                            // The stats' cacheSize is copied whatever the succeeded flag says.
                            item.cacheableSize = pStats.cacheSize;
                            item.icon = getIcon(item.packageName);
                            if (mCallback != null) {
                                mCallback.onGetSystemSize(item);
                            }
                        }
                    });
                }
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the application's icon, or null when the package is not installed.
     */
    private Drawable getIcon(final String packageName) {
        Drawable drawable = null;
        try {
            ApplicationInfo pi = mPackageManager.getApplicationInfo(packageName, 0);
            drawable = mPackageManager.getApplicationIcon(pi);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return drawable;
    }
}
