/*
 * Kills the processes of the checked items in a given list, together with their running services,
 * on a background thread, and runs the whole sequence twice.
 */
package apps.ignisamerica.cleaner.memory;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import jp.pridatra.ilibrary.base.GAsyncTask;

public class ProcessCleaningTask extends GAsyncTask<Void, Void, Integer> {

    private Activity activity;
    private List<ProcessInfo> array;
    private ActivityManager activityManager;

    public ProcessCleaningTask(Activity act, ArrayList<ProcessInfo> arr) {
        this.activity = act;
        this.array = arr;
        activityManager = (ActivityManager) act.getSystemService(
                Context.ACTIVITY_SERVICE);

    }

    @Override
    protected Integer doInBackground(Void... params) {

        // The service list is read once, capped at 200 entries, and reused by both passes.
        List<ActivityManager.RunningServiceInfo> l = activityManager.getRunningServices(200);

        // The second pass repeats the same pid and name kills; the name-based call can also reach
        // a process that has restarted under a new pid.
        for (int i = 0; i < 2; i++) {


            for (int j = 0; j < array.size(); j++) {

                if (array.get(j).check) {

                    for (int k = 0; k < l.size(); k++) {

                        String process = l.get(k).process;
                        if (process.equals(array.get(j).runningInfo.processName) || process.startsWith(array.get(j).runningInfo.processName + ":")) {
                            android.os.Process.killProcess(l.get(k).pid);
                        }
                    }

                    android.os.Process.killProcess(array.get(j).runningInfo.pid);


                    activityManager.killBackgroundProcesses(array.get(j).runningInfo.processName);
                }
            }
        }
        // Returns null rather than a count.
        return null;
    }
}
