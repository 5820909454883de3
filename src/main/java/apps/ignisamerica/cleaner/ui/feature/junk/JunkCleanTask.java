/*
 * Deletes or stops everything the user left selected in the junk groups, on a background thread.
 * For each selected child it first tries the system cache path. Only when that does not apply does
 * it act on the group type: removing cache folders, removing obsolete APK files, or killing the
 * processes behind a memory boost entry. All the work happens in doInBackground, and nothing is
 * returned.
 */
package apps.ignisamerica.cleaner.ui.feature.junk;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import apps.ignisamerica.cleaner.ui.feature.junk.model.CacheManager;
import apps.ignisamerica.cleaner.ui.feature.junk.model.JunkChildItem;
import apps.ignisamerica.cleaner.ui.feature.junk.model.JunkGroupItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.mivivia.common.util.ParallelsAsyncTask;

public class JunkCleanTask extends ParallelsAsyncTask<Void, Void, Void> {

    private Context mContext;
    private ArrayList<JunkGroupItem> mGroups;
    private ActivityManager activityManager;

    public JunkCleanTask(Context context, ArrayList<JunkGroupItem> groups) {
        mContext = context;
        mGroups = groups;
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    @Override
    protected Void doInBackground(Void... aVoid) {
        if (mGroups != null) {
            for (JunkGroupItem group : mGroups) {
                for (int i = 0; i < group.childItems.size(); i++) {
                    if (group.childItems.get(i).isSelected) {
                        // deleteSystemCache returns true only for a selected system cache item,
                        // and in that case the type-specific branch below is skipped.
                        boolean deleted = deleteSystemCache(group.childItems.get(i));

                        if (!deleted) {
                            if (group.type == JunkGroupItem.SectionType.CACHE_JUNK) {
                                deleteCacheFolder(group.childItems.get(i));
                            } else if (group.type == JunkGroupItem.SectionType.OBSOLETE_APK) {
                                deleteObsoleteApks(group.childItems.get(i));
                            } else if (group.type == JunkGroupItem.SectionType.MEMORY_BOOST) {
                                // Asks for up to 200 running services once, and the same snapshot
                                // is used for both passes.
                                List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(200);
                                // This block runs inside the loop over child i, so for every
                                // selected child it walks all selected children of the group
                                // twice, killing each one's processes again.
                                for (int pass = 0; pass < 2; pass++) {
                                    for (int j = 0; j < group.childItems.size(); j++) {
                                        if (group.childItems.get(j).isSelected) {
                                            int pid = 0;
                                            String serviceName = "";
                                            // pid and serviceName come from the child's
                                            // ProcessInfo, read from runningServiceInfo on API 22
                                            // and later and from runningInfo before that. Every
                                            // service whose process matches is killed by its own
                                            // pid.
                                            for (int k = 0; k < serviceList.size(); k++) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                                                    pid = group.childItems.get(j).processInfo.runningServiceInfo.pid;
                                                    serviceName = group.childItems.get(j).processInfo.runningServiceInfo.process;
                                                } else {
                                                    pid = group.childItems.get(j).processInfo.runningInfo.pid;
                                                    serviceName = group.childItems.get(j).processInfo.runningInfo.processName;
                                                }
                                                // A service matches when its process is serviceName
                                                // or one of its sub-processes ("com.x:remote" for
                                                // "com.x"). An empty name matches no service.
                                                String process = serviceList.get(k).process;
                                                if (process.equals(serviceName) || process.startsWith(serviceName + ":")) {
                                                    android.os.Process.killProcess(serviceList.get(k).pid);
                                                }
                                            }
                                            // After the services, the child's own pid is killed,
                                            // and killBackgroundProcesses is asked to stop the
                                            // package named serviceName.
                                            android.os.Process.killProcess(pid);
                                            activityManager.killBackgroundProcesses(serviceName);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Clears app cache through CacheManager.deleteAppCache with the context rather than with any
     * path of the item. Returns false for any other item, so the caller falls back to type-based
     * deletion.
     */
    private boolean deleteSystemCache(JunkChildItem item) {
        boolean deleted = false;
        if (item.isSelected) {
            if (item.isSystemCache) {
                deleted = true;
                CacheManager.deleteAppCache(mContext);
            }
        }
        return deleted;
    }

    /**
     * An obsolete APK entry names a single path. A null or empty path is skipped; otherwise the
     * path is handed to CacheManager.deleteCacheFolder.
     */
    private void deleteObsoleteApks(JunkChildItem item) {
        if (!TextUtils.isEmpty(item.abosolutePath)) {
            File target = new File(item.abosolutePath);
            CacheManager.deleteCacheFolder(target);
        }
    }

    /**
     * A cache entry keeps its folders in subItemsDummy; each non-empty path is deleted, and empty
     * ones are skipped.
     */
    private void deleteCacheFolder(JunkChildItem item) {
        for (int i = 0; i < item.subItemsDummy.size(); i++) {
            if (!TextUtils.isEmpty(item.subItemsDummy.get(i).absolutePath)) {
                File target = new File(item.subItemsDummy.get(i).absolutePath);
                CacheManager.deleteCacheFolder(target);
            }
        }
    }
}
