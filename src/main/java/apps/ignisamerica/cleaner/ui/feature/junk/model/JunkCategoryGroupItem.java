/*
 * Bundles a list of process entries, a list of cache groups, a memory flag and a total size for
 * one category row.
 */
package apps.ignisamerica.cleaner.ui.feature.junk.model;

import apps.ignisamerica.cleaner.ui.feature.memory.ProcessInfo;

import java.util.ArrayList;

public class JunkCategoryGroupItem {
    public ArrayList<ProcessInfo> processInfos = new ArrayList<ProcessInfo>();
    public ArrayList<CacheGroupItem> cacheGroupItem = new ArrayList<CacheGroupItem>();
    public boolean isMemorys = false;
    public long totalSize = 0;
}
