/*
 * One section of the junk list, tagged by SectionType, holding its child rows and a size;
 * isLoading and isSelected both start true.
 */
package apps.ignisamerica.cleaner.ui.feature.junk.model;

import java.util.ArrayList;

public class JunkGroupItem {
    public enum SectionType {
        CACHE_JUNK, OBSOLETE_APK, RESIDUAL_JUNK, MEMORY_BOOST;
    }

    public SectionType type;
    public String title = "";
    public long size = 0;
    public boolean isSelected = true;
    public boolean isLoading = true;
    public ArrayList<JunkChildItem> childItems = new ArrayList<JunkChildItem>();
}
