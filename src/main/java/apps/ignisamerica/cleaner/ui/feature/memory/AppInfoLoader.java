/*
 * Runs ProcessDataTask's scan synchronously on the loader's worker thread and sends one
 * running_app update per scanned process through the content resolver. onStartLoading forces a
 * load every time the loader starts, so each start rescans instead of delivering a cached count.
 */
package apps.ignisamerica.cleaner.ui.feature.memory;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.AsyncTaskLoader;

import apps.ignisamerica.cleaner.data.database.RunningAppInfo;

import java.util.ArrayList;

/**
 * Records the running user processes in running_app, which the ignore list shows and the memory
 * and junk scans read their white list from; a process already there keeps its white-list flag.
 * Its result is the number of processes recorded.
 */
public class AppInfoLoader extends AsyncTaskLoader<Integer> {

    public AppInfoLoader(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public Integer loadInBackground() {
        // doInBackground is called directly, so the scan runs on this loader's thread instead of
        // starting a second background task.
        ArrayList<ProcessInfo> processInfos = new ProcessDataTask(getContext()).doInBackground();
        ContentResolver resolver = getContext().getContentResolver();
        PackageManager packageManager = getContext().getPackageManager();
        for (ProcessInfo processInfo : processInfos) {
            // The scan fills runningServiceInfo from API 22, runningInfo below it.
            ActivityManager.RunningServiceInfo service = processInfo.runningServiceInfo;
            String processName = service != null ? service.process : processInfo.runningInfo.processName;
            int pid = service != null ? service.pid : processInfo.runningInfo.pid;
            // The label is the one PackageManager gives the resolved component, not the process
            // name.
            String label = processInfo.resolveInfo.loadLabel(packageManager).toString();
            resolver.update(RunningAppInfo.CONTENT_URI, RunningAppInfo.createValues(label, processName, pid, -1), null, null);
        }
        // Counts scanned processes, whether or not each update matched a row.
        return processInfos.size();
    }
}
