/*
 * Mutable record for one app's entry in a list: package and display name, size as a number and as
 * text, icon, selection and state flags, and the package-manager objects it came from. Every field
 * is public and set directly by callers. The defaults are null, zero or false, except size, which
 * starts at -1, and enable, which starts true.
 */
package apps.ignisamerica.cleaner.ui.feature.apps;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

public class AppModel {

    public String packageName = null;
    public String appName = null;
    public String sizeStr = null;
    public int uid = 0;
    public long size = -1;
    public boolean same = false;
    public boolean check = false;
    public int type = 0;
    public Drawable icon = null;
    public ResolveInfo resolveInfo = null;
    public PackageManager pm = null;
    public boolean select = false;
    public boolean enable = true;
    public ApplicationInfo appInfo = null;
    public boolean newItem = false;
    public boolean shortcut = false;
    public int memory = 0;

    /**
     * Stores both references as given; neither is read back inside this class.
     */
    public void setApplicationInfo(ApplicationInfo appInfo, PackageManager pm) {
        this.appInfo = appInfo;
        this.pm = pm;
    }

    public AppModel() {
    }

}
