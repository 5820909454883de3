/*
 * One row in the junk list; sortJunkChildItems builds one per package, summing its sub items into
 * size and storing them in subItemsDummy, while createJunkChildForSystemCache fills subItems
 * instead.
 */
package apps.ignisamerica.cleaner.ui.feature.junk.model;

import android.graphics.drawable.Drawable;

import apps.ignisamerica.cleaner.ui.feature.memory.ProcessInfo;

import java.util.ArrayList;
import java.util.List;

public class JunkChildItem {
    public String title = "";
    public long size = 0;
    public String abosolutePath = "";
    public boolean isSelected = true;
    public boolean isSystemCache = false;
    public boolean isOpened = false;
    public List<CacheSubItem> subItems = new ArrayList<CacheSubItem>();
    public List<CacheSubItem> subItemsDummy = new ArrayList<CacheSubItem>();
    public String packageName;
    public ProcessInfo processInfo;
    public Drawable icon;
}
