/*
 * Kills processes in one of two modes, chosen by the constructor used. Given a list, it kills each
 * checked entry and every running service whose process is the entry's process or one of its
 * sub-processes, and it runs that pass twice. Without a list, it first collects running services
 * (Android 5.1 and later) or running app processes (earlier) that resolve to an activity of a
 * package. It then kills each one that is not this app, not a filter of priority 1000 and not a
 * home app, and kills an app process only when its importance passes a level-based threshold.
 * Cancellation gives -1; finishing, or any uncaught exception, gives 0.
 */
package apps.ignisamerica.cleaner.ui.feature.memory;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

import jp.mivivia.common.util.ParallelsAsyncTask;

public class ProcessCleanTask extends ParallelsAsyncTask<Void, Void, Integer> {

    /**
     * Fixed level fed to the switch below; with 9 the 7-to-10 branch sets the importance threshold
     * to 400.
     */
    private static final int DEFAULT_VALUE_CIRCLE_SEEK_BAR = 9;

    /**
     * Stays null with the one-argument constructor, which selects the collect-and-kill mode in
     * doInBackground.
     */
    private ArrayList<ProcessInfo> mProcessInfos;

    private Context mContext;

    /**
     * Builds a task in automatic mode: doInBackground finds the processes to kill by itself.
     */
    public ProcessCleanTask(Context context) {
        mContext = context;
    }

    /**
     * Builds a task in list mode: only entries whose check flag is true are killed, and the rest
     * are left running.
     */
    public ProcessCleanTask(Context context, ArrayList<ProcessInfo> arrayList) {
        mContext = context;
        mProcessInfos = arrayList;
    }

    @Override
    protected Integer doInBackground(Void... param) {
        // A task cancelled before it starts returns -1 and kills nothing.
        if (isCancelled()) {
            return -1;
        }
        try {
            // Both managers are fetched inside the try, so a failure here also ends in the catch
            // below and returns 0.
            ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            PackageManager packageManager = mContext.getPackageManager();
            if (mProcessInfos != null) {
                // A list of service of running processes
                List<RunningServiceInfo> serviceInfos = activityManager.getRunningServices(200);
                // Loop which repeats twice
                for (int i = 0; i < 2; i++) {
                    // Loop over the received processes
                    for (int j = 0; j < mProcessInfos.size(); j++) {
                        // Only the checked processes
                        if (mProcessInfos.get(j).check) {
                            // Kill the running services whose process name contains the selected process name
                            for (int k = 0; k < serviceInfos.size(); k++) {
                                // The service list is fetched once before both passes, so the
                                // second pass kills the same pids again rather than newly started
                                // ones.
                                String process = serviceInfos.get(k).process;
                                // An entry built from a service holds runningServiceInfo and
                                // leaves runningInfo null; one built from an app process does the
                                // reverse. This null check picks which name to match.
                                if (mProcessInfos.get(j).runningServiceInfo != null) {
                                    // A selected name "a.b" also kills services in its
                                    // sub-processes, such as "a.b:remote".
                                    String name = mProcessInfos.get(j).runningServiceInfo.process;
                                    if (process.equals(name) || process.startsWith(name + ":")) {
                                        Process.killProcess(serviceInfos.get(k).pid);
                                    }
                                } else {
                                    // Same match on the app-process name: for "com.a" it kills
                                    // services in "com.a" and "com.a:sync", but not in "com.ab",
                                    // because the sub-process form requires the colon.
                                    String name = mProcessInfos.get(j).runningInfo.processName;
                                    if (process.equals(name) || process.startsWith(name + ":")) {
                                        Process.killProcess(serviceInfos.get(k).pid);
                                    }
                                }
                            }
                            // Kill the selected process itself
                            if (mProcessInfos.get(j).runningServiceInfo != null) {
                                // The entry's own process is killed by pid, then a background kill
                                // is requested by name. Both are repeated on the second pass.
                                Process.killProcess(mProcessInfos.get(j).runningServiceInfo.pid);
                                activityManager.killBackgroundProcesses(mProcessInfos.get(j).runningServiceInfo.process);
                            } else {
                                Process.killProcess(mProcessInfos.get(j).runningInfo.pid);
                                activityManager.killBackgroundProcesses(mProcessInfos.get(j).runningInfo.processName);
                            }
                        }
                    }
                }
                // List mode always reports 0. Cancellation is not checked inside these loops, so
                // once started, a list pass runs to the end.
                return 0;
            } else {
                // Collects the candidates for automatic mode; entries are added in the order the
                // system lists them.
                ArrayList<ProcessInfo> arrayList = new ArrayList<ProcessInfo>();
                // Check for Android OS version
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    // Processing information of the running services
                    List<RunningServiceInfo> runningServiceInfos = activityManager.getRunningServices(200);
                    // Each service is looked up by its process name used as a package name; names
                    // that match no package's activities give no entry.
                    for (RunningServiceInfo service : runningServiceInfos) {
                        try {
                            Intent intent = new Intent();
                            // An intent with only a package set makes queryIntentActivities return
                            // the exported activities of that package; the first match becomes the
                            // entry's resolveInfo.
                            intent.setPackage(service.process);
                            // Get application information
                            List<ResolveInfo> resolveInfos =
                                    mContext.getPackageManager().queryIntentActivities(intent, 0);
                            // A null or empty result means no launchable activity was found, so
                            // the service is not considered for killing.
                            if (resolveInfos != null && resolveInfos.size() > 0) {
                                ProcessInfo processInfo = new ProcessInfo(service,resolveInfos.get(0));
                                arrayList.add(processInfo);
                                if (processInfo.resolveInfo.filter != null) {
                                    if (processInfo.resolveInfo.filter.countCategories() > 0) {
                                        String category = processInfo.resolveInfo.filter.getCategory(0);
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
                    // Processing information of the application which is
                    // running
                    List<RunningAppProcessInfo> runningAppInfos = activityManager.getRunningAppProcesses();
                    // Before Android 5.1 the candidates come from running app processes instead,
                    // using the same lookup by process name.
                    for (RunningAppProcessInfo app : runningAppInfos) {
                        try {
                            Intent intent = new Intent();
                            intent.setPackage(app.processName);
                            // Get application information
                            List<ResolveInfo> resolveInfos =
                                    mContext.getPackageManager().queryIntentActivities(intent, 0);
                            if (resolveInfos != null && resolveInfos.size() > 0) {
                                // This entry carries runningInfo, so the later importance check
                                // applies to it.
                                ProcessInfo processInfo = new ProcessInfo(app, resolveInfos.get(0));
                                arrayList.add(processInfo);
                                if (processInfo.resolveInfo.filter != null) {
                                    if (processInfo.resolveInfo.filter.countCategories() > 0) {
                                        String category = processInfo.resolveInfo.filter.getCategory(0);
                                    }
                                }
                            }
                        } catch (NullPointerException e) {
                            // As in the service branch, a failing lookup drops just this entry.
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Get information about the home screen
                Intent mainIntent = new Intent();
                // An intent of MAIN with category HOME matches the installed launcher activities;
                // their package names protect home apps from being killed below.
                mainIntent.setAction(Intent.ACTION_MAIN);
                mainIntent.addCategory(Intent.CATEGORY_HOME);
                // Get application information of Home screen
                List<ResolveInfo> appInfo =
                        packageManager.queryIntentActivities(mainIntent, 0);
                // Tell the current user process level
                int currentLevel = 0;
                // The current user process level is judged
                currentLevel = DEFAULT_VALUE_CIRCLE_SEEK_BAR;
                // Number of processes deleted
                int count = 0;
                // Loop to check all the process
                for (int i = 0; i < arrayList.size(); i++) {
                    // The cancel check runs once per candidate, so a cancel stops further kills
                    // but cannot undo the ones already made.
                    ProcessInfo processInfo = arrayList.get(i);
                    // If you have canceled
                    if (isCancelled()) {
                        // Returns -1 as soon as cancellation is seen.
                        return -1;
                    }
                    // Skip this application itself
                    if (processInfo.runningServiceInfo != null ? processInfo.runningServiceInfo.process
                            .equals(mContext.getPackageName()) : false) {

                    } else if (processInfo.runningInfo != null ? processInfo.runningInfo.processName
                            .equals(mContext.getPackageName()) : false) {

                        // Skip processes whose intent filter has priority 1000
                    } else if (processInfo.resolveInfo.filter != null ? processInfo.resolveInfo.filter
                            .getPriority() == 1000 : false) {

                    } else {

                        // Set when the candidate's activity package equals the package of any home
                        // activity; such an entry is never killed.
                        boolean isHome = false;

                        // Determine whether the home application
                        for (int j = 0; j < appInfo.size(); j++) {
                            String appPackagename =
                                    processInfo.resolveInfo.activityInfo.packageName;
                            String homeAppPackagename = appInfo.get(j).activityInfo.packageName;
                            if (processInfo.resolveInfo.activityInfo.packageName
                                    .equals(appInfo.get(j).activityInfo.packageName)) {
                                isHome = true;
                            }
                        }

                        // Not the home screen application
                        if (!isHome) {
                            // The criteria for the deletion of the
                            // applications importance
                            int deleteImportance = 100;
                            // Maps the level to a threshold: levels 1 and 2 give 100, 3 and 4 give
                            // 130, 5 and 6 give 300, and 7 through 10 give 400; any other level
                            // keeps the initial 100.
                            switch (currentLevel) {
                                case 1:
                                case 2:
                                    deleteImportance = 100;
                                    break;
                                case 3:
                                case 4:
                                    deleteImportance = 130;
                                    break;
                                case 5:
                                case 6:
                                    deleteImportance = 300;
                                    break;
                                case 7:
                                case 8:
                                case 9:
                                case 10:
                                    deleteImportance = 400;
                                    break;
                            }
                            // If there is a Service running
                            if (processInfo.runningServiceInfo != null) {
                                // Service entries are killed without an importance check: every
                                // service candidate that survives the skips above is killed.
                                count++;
                                Process.killProcess(processInfo.runningServiceInfo.pid);
                                activityManager.killBackgroundProcesses(processInfo.runningServiceInfo.process);
                            } else if (processInfo.runningInfo.importance <= deleteImportance) {
                                count++;
                                Process.killProcess(processInfo.runningInfo.pid);
                                activityManager.killBackgroundProcesses(processInfo.runningInfo.processName);
                            }
                        }
                    }
                }
                // If you have canceled
                if (isCancelled()) {
                    return -1;
                }
                // If you have canceled
                if (isCancelled()) {
                    return -1;
                }
            }
        } catch (Exception e) {
            // Any exception not handled per entry, for example from fetching the running lists,
            // ends the task with 0, the same value as a normal finish.
            return 0;
        }
        return 0;
    }
}
