/*
 * Holds one serializable cache entry: its path, package, size, display strings, icon, selection
 * and system-cache flags, and two lists of sub items.
 */
package apps.ignisamerica.cleaner.ui.feature.junk.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CacheGroupItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String absolutePath = null;
	public String packageName = null;
	public long cacheableSize = 0;
	public String appName = null;
	public String sizeStr = null;
	public Drawable icon = null;
	public boolean selected = false;
	public boolean systemCache = false;

	public List<CacheSubItem> subItemsArray = new ArrayList<CacheSubItem>();
	public List<CacheSubItem> subDummyArray = new ArrayList<CacheSubItem>();

}
