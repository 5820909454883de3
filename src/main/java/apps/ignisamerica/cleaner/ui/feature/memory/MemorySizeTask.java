/*
 * Measures the memory use of a list of processes off the main thread. For each ProcessInfo it
 * takes one pid, asks ActivityManager for that process's memory info and appends the total PSS to
 * the result, in list order. On Android 5.1 and later the pid is read from the entry's
 * running-service record; earlier, from its running-app-process record. This matches the way
 * ProcessDataTask builds entries on each version.
 */
package apps.ignisamerica.cleaner.ui.feature.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;

import java.util.ArrayList;
import java.util.List;

import jp.mivivia.common.util.ParallelsAsyncTask;

/**
 * The result list is index-aligned with the given list: element i is the PSS of entry i.
 */
public class MemorySizeTask extends ParallelsAsyncTask<Void, Void, List<Integer>> {

    private ArrayList<ProcessInfo> mProcessInfos;

    private ActivityManager mActivityManager;

    private Context mContext;

    public MemorySizeTask(Context context, ArrayList<ProcessInfo> arrayList) {
        mContext = context;
        mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        mProcessInfos = arrayList;
    }

    @Override
    protected List<Integer> doInBackground(Void... params) {
        // A null input list yields a null result rather than an empty list, so callers must check
        // for null.
        List<Integer> integerList = null;
        if (mProcessInfos == null) {
            return integerList;
        }
        integerList = new ArrayList<Integer>();
        for (int i = 0;i < mProcessInfos.size();i++) {
            // getProcessMemoryInfo takes an array of pids and returns one MemoryInfo per pid, so a
            // one-element array adds exactly one value per entry.
            int processIDs[] = new int[1];
            // Entries must carry the record that matches the running version, or reading the pid
            // throws.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                processIDs[0] = mProcessInfos.get(i).runningServiceInfo.pid;
            } else {
                processIDs[0] = mProcessInfos.get(i).runningInfo.pid;
            }
            Debug.MemoryInfo[] memoryInfos = mActivityManager.getProcessMemoryInfo(processIDs);
            for (Debug.MemoryInfo memoryInfo : memoryInfos) {
                // getTotalPss reports kilobytes, so 2048 here means about 2 MB.
                integerList.add(memoryInfo.getTotalPss());
            }
        }
        return integerList;
    }
}
