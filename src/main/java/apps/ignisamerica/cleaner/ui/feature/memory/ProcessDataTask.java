/*
 * Builds the list of user apps that the memory screen can offer for killing. On Android 5.1 and
 * later it starts from running services, one entry per distinct process name; earlier, from
 * running app processes. A process is kept only if its name resolves to an activity and to an
 * installed package whose APK is not under "/system/", and only if it is neither a home app nor
 * this app. The home activities are resolved once per run through getHomeAppInfo. Each kept entry
 * is a ProcessInfo, checked by default, in the order the system lists the processes.
 */
package apps.ignisamerica.cleaner.ui.feature.memory;

import android.app.ActivityManager;
import android.app.ActivityManager.RecentTaskInfo;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.mivivia.common.util.ParallelsAsyncTask;

public class ProcessDataTask extends ParallelsAsyncTask<Void, Void,ArrayList<ProcessInfo>>{

    /**
     * Shared by doInBackground and both helpers; obtained once in the constructor.
     */
    private ActivityManager mActivityManager;

    private PackageManager mPackageManager;

    private Context mContext;

    public ProcessDataTask(Context context) {
        mContext = context;
        mPackageManager = context.getPackageManager();
        mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    @Override
    protected ArrayList<ProcessInfo> doInBackground(Void... param) {
        // Processing information of the application which is running
        List<RunningAppProcessInfo> runningAppInfos = mActivityManager.getRunningAppProcesses();
        // Read on every version, though only the 5.1-and-later branch walks it; capped at 200
        // services.
        List<RunningServiceInfo> runningServiceInfos = mActivityManager.getRunningServices(200);
        List<ResolveInfo> homeAppInfos = getHomeAppInfo();
        ArrayList<ProcessInfo> processInfos = new ArrayList<ProcessInfo>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            int processID[] = new int[runningServiceInfos.size()];
            String processName[] = new String[runningServiceInfos.size()];
            int i = 0;
            // Tracks the process names already handled: add returns false for a repeat, so two
            // services in "com.a" give only one entry, built from the first.
            Set<String> seenProcesses = new HashSet<String>();
            for(RunningServiceInfo service : runningServiceInfos) {
                processID[i] = service.pid;
                processName[i] = service.process;
                i++;
                if (!seenProcesses.add(service.process)) {
                    continue;
                }
                try {
                    Intent intent = new Intent();
                    // The process name doubles as the package name; a sub-process name such as
                    // "com.a:remote" finds no package, so no entry is built for it.
                    intent.setPackage(service.process);
                    //Get application information
                    List<ResolveInfo> appInfo = mPackageManager.queryIntentActivities(intent, 0);
                    if (appInfo != null && appInfo.size() > 0) {
                        ProcessInfo processInfo = new ProcessInfo(service,appInfo.get(0));
                        // Throws if no package has this name; that exception lands in the catch
                        // below and only this service is skipped.
                        ApplicationInfo applicationInfo =mPackageManager.getApplicationInfo(service.process,PackageManager.GET_META_DATA);
                        //If the system application is not
                        if (!applicationInfo.publicSourceDir.startsWith("/system/")) {

                            boolean isHomeApplication = false;
                            //Determine whether the application is a home screen application
                            for (int j=0; j<homeAppInfos.size(); j++) {
                                // Home apps are matched by the process name of the resolved
                                // activity against each launcher activity's process name.
                                if (processInfo.resolveInfo.activityInfo.processName.equals(homeAppInfos.get(j).activityInfo.processName)) {
                                    isHomeApplication = true;
                                }
                            }

                            // Skip this application itself
                            if (!isHomeApplication ? processInfo.resolveInfo.activityInfo.packageName
                                    .equals(mContext.getPackageName()) : false) {

                            } else if (!isHomeApplication) {
                                // Reached only when the entry is neither a home app nor this app;
                                // the empty branch above is what drops this app itself.
                                processInfos.add(processInfo);
                            }
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Pre-5.1 path: the same filters apply, but without the deduplication set, since each
            // running app process appears once.
            int processID[] = new int[runningAppInfos.size()];
            String processName[] = new String[runningAppInfos.size()];
            int i = 0;
            for(RunningAppProcessInfo service : runningAppInfos) {
                processID[i] = service.pid;
                processName[i] = service.processName;
                i++;
                try {
                    Intent intent = new Intent();
                    intent.setPackage(service.processName);
                    //Get application information
                    List<ResolveInfo> appInfo = mPackageManager.queryIntentActivities(intent, 0);
                    if (appInfo != null && appInfo.size() > 0) {
                        // Entries here carry runningInfo, matching what MemorySizeTask reads on
                        // these versions.
                        ProcessInfo processInfo = new ProcessInfo(service,appInfo.get(0));
                        ApplicationInfo applicationInfo =mPackageManager.getApplicationInfo(service.processName,PackageManager.GET_META_DATA);
                        //If the system application is not
                        if (!applicationInfo.publicSourceDir.startsWith("/system/")) {

                            boolean isHomeApplication = false;
                            //Determine whether the application is a home screen application
                            for (int j=0; j<homeAppInfos.size(); j++) {
                                if (processInfo.resolveInfo.activityInfo.processName.equals(homeAppInfos.get(j).activityInfo.processName)) {
                                    isHomeApplication = true;
                                }
                            }

                            // Skip this application itself
                            if (!isHomeApplication ? processInfo.resolveInfo.activityInfo.packageName
                                    .equals(mContext.getPackageName()) : false) {

                            } else if (!isHomeApplication) {
                                processInfos.add(processInfo);
                            }
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return processInfos;
    }

    /**
     * Returns the recent tasks whose base intent has the LAUNCHER category. It requests every
     * available recent task, leaving out those marked unavailable, and keeps their original order.
     */
    private List<RecentTaskInfo> getRecentTask(Context context) {
        // Get information such as Recents
        List<RecentTaskInfo> activities = mActivityManager.getRecentTasks(Integer.MAX_VALUE,
                ActivityManager.RECENT_IGNORE_UNAVAILABLE);
        List<RecentTaskInfo> recentTasks = new ArrayList<RecentTaskInfo>();
        for (int i = 0; i < activities.size(); i++) {
            if (activities.get(i).baseIntent.getCategories().contains(
                    Intent.CATEGORY_LAUNCHER)) {
                recentTasks.add(activities.get(i));
            }
        }
        return recentTasks;
    }

    /**
     * Returns every activity that answers MAIN with category HOME, which means one entry for each
     * installed launcher.
     */
    private List<ResolveInfo> getHomeAppInfo() {
        //Information on the home screen

               Intent mainIntent = new Intent();
               mainIntent.setAction(Intent.ACTION_MAIN);
               mainIntent.addCategory(Intent.CATEGORY_HOME);

               //Application information of Home screen
               List<ResolveInfo> appInfo =
                       mPackageManager.queryIntentActivities(mainIntent, 0);

        return appInfo;
    }
}
