/*
 * Holds the state of one loading section: its type, display name and icon, total cache size,
 * loading flag, and the items found for it.
 */
package apps.ignisamerica.cleaner.ui.feature.junk.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * junk loading
 */
public class CacheGroupSectionItem implements Serializable {

    public String name = "";
    public int resourceId = 0;
    public long cacheSize = 0;
    /**
     * Starts true. The adapter shows the check mark only once this is false.
     */
    public boolean isLoading = true;
    public SectionType type;

    public ArrayList<JunkCategoryGroupItem> categoryGroupItems = new ArrayList<>();
    /**
     * The adapter counts and returns its children from this list.
     */
    public ArrayList<CacheGroupItem> groupItems = new ArrayList<>();

    public enum SectionType {
        CACHE_JUNK,
        OBSOLETE_APK,
        RESIDUAL_JUNK,
        MEMORY_BOOST
    }
}
