/*
 * Rebuilds the PreInAppInfo table from the packages installed on the device, once per intent, on
 * the IntentService worker thread. Every disabled package is kept as type 2. An enabled package is
 * kept as type 1 only if it has the system flag, is not signed with the same first signature as
 * the "android" package, and is not this app. The result is then compared with the stored rows:
 * existing rows are updated, new ones inserted, and rows whose package no longer qualifies
 * deleted, while the shared icon cache is filled on the way.
 */
package apps.ignisamerica.cleaner.apps;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.util.Log;

import apps.ignisamerica.cleaner.base.CleanerApplication;
import apps.ignisamerica.cleaner.database.PreInAppInfo;

import java.util.ArrayList;
import java.util.List;

public class PreInAppsInfoService extends IntentService {

    /**
     * Rebuilt on each onHandleIntent call; an entry whose same flag is set already has a row in
     * the table.
     */
    List<AppItem> apps;
    ContentResolver contentResolver;
    /**
     * Stored package names that are absent from apps; each one is deleted at the end.
     */
    List<String> deleteArray;

    public PreInAppsInfoService() {
        super("preAppsInfoService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        apps = new ArrayList<AppItem>();
        deleteArray = new ArrayList<String>();
        PackageManager pm = getApplicationContext().getPackageManager();
        // These flags make the installed list include disabled and uninstalled-but-kept packages
        // as well.
        int flags = PackageManager.GET_SIGNATURES |
                PackageManager.GET_DISABLED_COMPONENTS |
                PackageManager.GET_UNINSTALLED_PACKAGES;
        List<ApplicationInfo> applicationInfo = pm.getInstalledApplications(flags);
        for (int i = 0; i < applicationInfo.size(); i++) {
            boolean add = true;
            ApplicationInfo appliInfo = null;
            try {
                // Fetched again with flags 0 so that enabled reflects the current state; if this
                // lookup fails, the catch drops the package.
                appliInfo = pm.getApplicationInfo(applicationInfo.get(i).packageName, 0);
                // Disabled packages are kept as type 2 without the system or signature checks, and
                // skip the rest of the loop.
                if(!appliInfo.enabled) {
                    if (add) {
                        AppItem item = new AppItem();
                        item.setApplicationInfo(appliInfo, pm);
                        item.type = 2;
                        item.uid = appliInfo.uid;
                        item.packageName = appliInfo.packageName;
                        item.appName = appliInfo.loadLabel(pm).toString();

                        apps.add(item);
                    }
                    continue;
                } else {
                    final PackageInfo sys = pm.getPackageInfo("android", PackageManager.GET_SIGNATURES);

                    final PackageInfo packageInfo = pm.getPackageInfo(appliInfo.packageName,
                            PackageManager.GET_SIGNATURES |
                                    PackageManager.GET_DISABLED_COMPONENTS |
                                    PackageManager.GET_UNINSTALLED_PACKAGES);
                    // A package is excluded if it is signed like the platform, lacks the system
                    // flag, or is this app. An empty signatures array or any other exception also
                    // ends in a catch and excludes it.
                    if ((packageInfo != null && packageInfo.signatures != null && sys.signatures[0].equals(packageInfo.signatures[0])) ||
                            (0 == (appliInfo.flags & ApplicationInfo.FLAG_SYSTEM)) ||
                            (appliInfo.packageName.equals(getApplicationContext().getPackageName()))) {
                        add = false;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                add = false;
            } catch (Exception e) {
                e.printStackTrace();
                add = false;
            }
            if (add) {
                AppItem item = new AppItem();
                item.setApplicationInfo(appliInfo, pm);
                item.type = 1;
                item.uid = appliInfo.uid;
                item.packageName = appliInfo.packageName;
                item.appName = appliInfo.loadLabel(pm).toString();

                apps.add(item);
            }
        }

        contentResolver = getApplicationContext().getContentResolver();
        Cursor cursor = contentResolver.query(PreInAppInfo.getUri(), null, null, null, null);

        // The first pass marks apps that are already stored, so they are updated rather than
        // inserted.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                for (int i = 0; i < apps.size(); i++) {
                    if (apps.get(i).packageName.equals(PreInAppInfo.getAppPackageName(cursor)))
                        apps.get(i).same = true;
                }
            }
            // The first pass left the cursor past the last row, so it is rewound before the second
            // pass collects stored packages that are missing from apps.
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                boolean exist = false;
                String packageName = PreInAppInfo.getAppPackageName(cursor);
                for (int j = 0; j < apps.size(); j++) {
                    if (packageName.equals(apps.get(j).packageName))
                        exist = true;
                }
                if (!exist) deleteArray.add(packageName);
                cursor.moveToNext();
            }
            cursor.close();
        }

        for(int i=0; i<apps.size(); i++) {
            // Icons are cached only when the shared map exists, and packages already in it are not
            // loaded again.
            if(CleanerApplication.icons != null && !CleanerApplication.icons.containsKey(apps.get(i).packageName)) {
                try {
                    ApplicationInfo ai = pm.getApplicationInfo(apps.get(i).packageName, 0);
                    CleanerApplication.icons.put(apps.get(i).packageName, pm.getApplicationIcon(ai));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

            // Existing rows are overwritten with the fresh name, uid and type, so a package whose
            // enabled state changed gets its new type.
            if (apps.get(i).same)
                contentResolver.update(PreInAppInfo.getUriWithPackage(apps.get(i).packageName), PreInAppInfo.createValues(
                        apps.get(i).appName,
                        apps.get(i).packageName,
                        apps.get(i).uid,
                        apps.get(i).type), null, null);
            else
                contentResolver.insert(PreInAppInfo.getUri(), PreInAppInfo.createValues(
                        apps.get(i).appName,
                        apps.get(i).packageName,
                        apps.get(i).uid,
                        apps.get(i).type));
        }

        // Each stale package is deleted with its own call, matched on the app_package_name column.
        for (int i = 0; i < deleteArray.size(); i++)
            contentResolver.delete(PreInAppInfo.getUri(), "app_package_name = ?", new String[] { deleteArray.get(i) });

        Log.d("TAG", "FINISH");
    }
}
