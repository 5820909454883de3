/*
 * Models one junk entry with its path, package, size, display strings, icon, flags, group name and
 * MIME type.
 */
package apps.ignisamerica.cleaner.ui.feature.junk.model;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * junk hierarchy
 */
public class CacheItem {

    public String absolutePath = null;
    public String packageName = null;
    public long cacheableSize = 0;
    public String appName = null;
    public String sizeStr = null;
    public Drawable icon = null;
    public boolean selected = false;
    public boolean systemCache = false;
    public String groupName = null;
    public String mimeType = null;
    /**
     * Nested CacheItems, so entries can form a tree of any depth.
     */
    public List<CacheItem> subInfos = new ArrayList<CacheItem>();
}
