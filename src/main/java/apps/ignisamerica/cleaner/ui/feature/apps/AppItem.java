/*
 * Holds one installed app for display, built from InstalledApplicationEntry records with a
 * PackageManager lookup for the icon. Identity, name, enabled state, install time, size and icon
 * URI are final. A size change therefore means making a new item with appItemCopyWithNewSize; only
 * the selection flag changes in place.
 */
package apps.ignisamerica.cleaner.ui.feature.apps;

import android.content.pm.PackageManager;

import apps.ignisamerica.cleaner.data.repo.InstalledApplicationEntry;

import java.util.ArrayList;
import java.util.List;

public final class AppItem {

    /**
     * Sentinel for an unknown size; hasSize compares against it, so 0 counts as a known size.
     */
    public static final long NO_SIZE_SET = -1L;

    public final String packageName;
    public final String name;
    public final boolean enabled;
    public final long firstInstallTime;
    public final long size;
    public final String iconUri;

    private boolean selected;

    public AppItem(String packageName, String name, boolean enabled, long firstInstallTime, long size, String iconUri) {
        this.packageName = packageName;
        this.name = name;
        this.enabled = enabled;
        this.firstInstallTime = firstInstallTime;
        this.size = size;
        this.iconUri = iconUri;
    }

    public boolean hasSize() {
        return size != NO_SIZE_SET;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return getClass().getName() + "[packageName=" + packageName
                + ", name=" + name
                + ", firstInstallTime=" + firstInstallTime
                + ", iconUri=" + iconUri
                + ", size=" + size
                + ", enabled=" + enabled + "]";
    }

    /**
     * Returns a new item with every field copied except size, since the fields are final and
     * cannot be updated in place.
     */
    public static AppItem appItemCopyWithNewSize(AppItem appItem, long size) {
        return new AppItem(appItem.packageName, appItem.name, appItem.enabled, appItem.firstInstallTime, size, appItem.iconUri);
    }

    public static AppItem convertApplicationEntryToAppItem(InstalledApplicationEntry appEntry, PackageManager pm) {
        int iconResId = 0;
        String iconUri = null;
        try {
            iconResId = pm.getApplicationInfo(appEntry.getPackageName(), 0).icon;
            iconUri = "android.resource://" + appEntry.getPackageName() + "/" + iconResId;
        } catch (PackageManager.NameNotFoundException e) {
            // package not found: the item is built without an icon
        }
        return new AppItem(appEntry.getPackageName(), appEntry.getApplicationName(),
                appEntry.isEnabled(), appEntry.getFirstInstallTime(),
                appEntry.getCurrentSize(), iconUri);
    }

    /**
     * Converts the entries in order, with one PackageManager lookup per entry; the result list is
     * presized to the entry count.
     */
    public static List<AppItem> convertDbEntriesToAppItems(List<InstalledApplicationEntry> appEntries, PackageManager pm) {
        List<AppItem> appItems = new ArrayList<AppItem>(appEntries.size());
        for (InstalledApplicationEntry entry : appEntries) {
            appItems.add(convertApplicationEntryToAppItem(entry, pm));
        }
        return appItems;
    }
}
