/*
 * Kills the processes chosen in a list of ProcessInfoSub entries, off the main thread. It takes
 * one snapshot of running services, then makes two passes over the list. For each checked entry it
 * kills every service running in the entry's process or one of its sub-processes, then the entry's
 * own pid, then issues a background kill by the entry's name. The task's result is null.
 */
package apps.ignisamerica.cleaner.ui.feature.memory;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

public class ProcessCleaningTask extends AsyncTask<Void, Void, Integer> {

    /**
     * Fetched once in the constructor from the activity, then used for both passes.
     */
    private ActivityManager activityManager;
    private Activity activity;
    /**
     * Entries with check false are skipped on both passes.
     */
    private List<ProcessInfoSub> array;

    public ProcessCleaningTask(Activity activity, ArrayList<ProcessInfoSub> array) {
        super();
        this.activity = activity;
        this.array = array;
        activityManager = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
    }

    @Override
    protected Integer doInBackground(Void... arg0) {
        // Captures at most 200 running services; services started after this call are not seen.
        List<RunningServiceInfo> serviceInfos = activityManager.getRunningServices(200);
        // The second pass repeats the same kills against the same snapshot of pids.
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < array.size(); j++) {
                if (array.get(j).check) {
                    for (int k = 0; k < serviceInfos.size(); k++) {
                        // A service in the entry's process or one of its sub-processes
                        // ("com.x:remote" for "com.x") is killed too.
                        String process = serviceInfos.get(k).process;
                        if (process.equals(array.get(j).processName) || process.startsWith(array.get(j).processName + ":")) {
                            Process
                                    .killProcess(serviceInfos.get(k).pid);
                        }
                    }
                    // The entry's own pid is killed after its services, then a background kill is
                    // requested by its process name.
                    Process.killProcess(array.get(j).pid);
                    activityManager.killBackgroundProcesses(array.get(j).processName);
                }
            }
        }
        return null;
    }
}
