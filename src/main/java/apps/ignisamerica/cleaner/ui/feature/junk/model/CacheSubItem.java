/*
 * One cache path matched to a package: path, owning package, size in bytes, formatted size, names
 * and MIME type, selected by default.
 */
package apps.ignisamerica.cleaner.ui.feature.junk.model;

import android.graphics.drawable.Drawable;

public class CacheSubItem {
    public String absolutePath = null;
    public String packageName = null;
    public long cacheableSize = 0;
    public String appName = null;
    public String groupName = null;
    public String sizeStr = null;
    public Drawable icon = null;
    public boolean selected = true;
    public String mimeType = null;
}
