/*
 * Holds one APK file: fixed package, name, version, path, creation time and size, plus mutable
 * selection, icon and installed flags.
 */
package apps.ignisamerica.cleaner.ui.feature.apps;

import android.graphics.drawable.Drawable;

public final class ApkItem {

    /**
     * Sentinel for an unknown size. hasSize tests against it, so a size of 0 still counts as
     * known.
     */
    public static final long NO_SIZE_SET = -1L;

    public final String packageName;
    public final String appName;
    public final String versionName;
    public final String absolutePath;
    public final long fileCreatedAtTime;
    public final long size;

    /**
     * Selection, icon and installed state can change after construction; every other field is
     * final.
     */
    private boolean selected;
    private Drawable icon;
    private boolean isInstalled;

    public ApkItem(String packageName, String appName, String versionName, String absolutePath, long fileCreatedAtTime, long size) {
        this.packageName = packageName;
        this.appName = appName;
        this.versionName = versionName;
        this.absolutePath = absolutePath;
        this.fileCreatedAtTime = fileCreatedAtTime;
        this.size = size;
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

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public boolean isInstalled() {
        return isInstalled;
    }

    public void setInstalled(boolean isInstalled) {
        this.isInstalled = isInstalled;
    }
}
