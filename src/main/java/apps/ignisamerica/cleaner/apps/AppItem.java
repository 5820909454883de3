/*
 * Mutable record for one listed app. AppsInfoService fills uid, packageName, appName and same;
 * LauncherAppsFragment fills sizeStr and icon, and AppListAdapter shows them.
 */
package apps.ignisamerica.cleaner.apps;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

public class AppItem{

	public String packageName = null;
	public String appName = null;
	public String sizeStr = null;
	public int uid = 0;
	/**
	 * Set by AppsInfoService when the package already has a database row, so that row is updated
	 * instead of inserted.
	 */
	public boolean same = false;
	public boolean check = false;
	public int type = 0;
	public Drawable icon = null;
	public ResolveInfo resolveInfo = null;
	public PackageManager pm = null;
	public boolean select = false;

	public ApplicationInfo appInfo = null;

	public boolean newItem = false;
	public boolean shortcut = false;

	public int memory = 0;

	/**
	 * Stores both references and does nothing else.
	 */
	public void setApplicationInfo( ApplicationInfo appInfo, PackageManager pm ){
		this.appInfo = appInfo;
		this.pm = pm;
	}

}
