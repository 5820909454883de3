/*
 * Scans all running app processes in the background and kills those that pass its filters,
 * returning 0 when it finishes and -1 when cancelled at any checkpoint. It first turns each
 * process whose name resolves to at least one activity into a ProcessInfo. It then keeps only
 * entries that are not this app's package, whose first activity filter does not have priority
 * 1000, that are not home-screen packages and whose importance is within a limit, and it kills
 * those.
 */
package apps.ignisamerica.cleaner.memory;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

import jp.pridatra.ilibrary.base.GAsyncTask;

/**
 * Kills running processes except home apps and this app.<br>
 */
public class ProcessCleanTask extends GAsyncTask<String, Void, Integer> {

    private Activity activity = null;

    public ProcessCleanTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected Integer doInBackground(String... pst) {
        // Cancellation is checked before the scan, before each entry and twice at the end; each
        // check returns -1.
        if (isCancelled()) {
            return Integer.valueOf(-1);
        }

        ArrayList<ProcessInfo> taskInfo = new ArrayList<ProcessInfo>();

        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager packageManager = activity.getPackageManager();
        List<ActivityManager.RunningAppProcessInfo> runnings = activityManager.getRunningAppProcesses();
        activityManager.getRunningTasks(200);

        for (ActivityManager.RunningAppProcessInfo found : runnings) {
            ProcessInfo informers;
            try {
                Intent intent = new Intent();
                intent.setPackage(found.processName);
                // Only processes whose name matches a package that has activities become entries;
                // the others, and any that throw, are skipped.
                List<ResolveInfo> packageList = activity.getPackageManager().queryIntentActivities(intent, 0);
                if (packageList != null && packageList.size() > 0) {
                    informers = new ProcessInfo(found, packageList.get(0));
                    taskInfo.add(informers);

                    if(informers.resolveInfo.filter != null && informers.resolveInfo.filter.countCategories() > 0) {
                        IntentFilter filter = informers.resolveInfo.filter;
                        filter.getCategory(0);
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Intent home = new Intent();
        home.setAction(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> homeList = packageManager.queryIntentActivities(home, 0);
        int killProcessCount = 0;

        int sakusakuLevel = 9;
        for (int i = 0; i < taskInfo.size(); i++) {
            ProcessInfo info = taskInfo.get(i);

            // キャンセルされた時には処理を終了する
            if (isCancelled()) {
                return Integer.valueOf(-1);
            }

            if (!info.runningInfo.processName.equals(activity.getPackageName())) {
                // Entries whose first activity filter has priority 1000 are left alone; an entry
                // with no filter is still processed.
                if( info.resolveInfo.filter == null ||   info.resolveInfo.filter.getPriority() != 1000) {
                    boolean delete = false;
                    for (int j = 0; j < homeList.size(); j++) {
                        String name = info.resolveInfo.activityInfo.packageName;
                        String taskName = homeList.get(j).activityInfo.packageName;
                        // Compares package names, so every process of a home-screen package is
                        // kept.
                        if (info.resolveInfo.activityInfo.packageName
                                .equals(homeList.get(j).activityInfo.packageName)) {
                            delete = true;
                        }
                    }

                    if (!delete) {
                        int deleteInporttance = 100;

                        // With sakusakuLevel fixed at 9 the limit is 400. Levels 1 and 2 give 100,
                        // 3 and 4 give 130, 5 and 6 give 300, and any value outside 1 to 10 keeps
                        // 100.
                        switch (sakusakuLevel) {
                            case 1:
                            case 2:
                                deleteInporttance = 100;
                                break;
                            case 3:
                            case 4:
                                deleteInporttance = 130;
                                break;
                            case 5:
                            case 6:
                                deleteInporttance = 300;
                                break;
                            case 7:
                            case 8:
                            case 9:
                            case 10:
                                deleteInporttance = 400;
                                break;
                        }

                        // Values at or below the limit pass: under a 400 limit, importance 300 is
                        // killed while 500 is left running.
                        if (info.runningInfo.importance <= deleteInporttance) {
                            killProcessCount++;

                            // Processes with "ignis" in their name are counted but not killed.
                            if (info.runningInfo.processName.indexOf("ignis") == -1) {
                                android.os.Process.killProcess(info.runningInfo.pid);
                                activityManager.killBackgroundProcesses(info.runningInfo.processName);
                            }

                        }
                    }
                }
            }
        }

        // キャンセルされた時には処理を終了する
        if (isCancelled()) {
            return Integer.valueOf(-1);
        }

        // キャンセルされた時には処理を終了する
        if (isCancelled()) {
            return Integer.valueOf(-1);
        }

        // Returns 0 on completion, whatever the number of kills.
        return Integer.valueOf(0);
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);

    }
}
