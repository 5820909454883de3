/*
 * Mutable record for one app's cache entry, filled by the loader and size observers and read by
 * the list adapter.
 */
package apps.ignisamerica.cleaner.cache;

import android.graphics.drawable.Drawable;

public class CacheItem {
	
	public String absolutePath = null;
	
	public String packageName = null;
	
	public long cacheableSize = 0;
	
	public String appName = null;
	
	public String sizeStr = null;
	
	public Drawable icon = null;
}
