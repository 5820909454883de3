/*
 * Subclasses ProcessDataTask anonymously: its doInBackground runs the parent scan, then reads the
 * white-listed running_app rows and unticks every scanned process whose process name matches one
 * of them, all on the worker thread. onPostExecute then hands the finished list to the Callback.
 * Each getData call starts a new task, so the callback runs once per call.
 */
package apps.ignisamerica.cleaner.ui.feature.memory;

import android.content.Context;
import android.database.Cursor;

import apps.ignisamerica.cleaner.data.database.RunningAppInfo;

import java.util.ArrayList;

/**
 * Loads the memory screen's rows: the running user processes, with those on the ignore list
 * (running_app rows flagged white-listed) unticked.
 */
public class GetMemoryActivityItems {

    private Context mContext;

    public GetMemoryActivityItems(Context context) {
        mContext = context;
    }

    /**
     * Scans in the background and hands the rows to the callback on the main thread.
     */
    public void getData(final Callback callback) {
        new ProcessDataTask(mContext) {
            @Override
            protected ArrayList<ProcessInfo> doInBackground(Void... params) {
                ArrayList<ProcessInfo> processInfos = super.doInBackground(params);
                // Only white-listed rows are requested, so every row the cursor yields unticks its
                // matches.
                Cursor cursor = mContext.getContentResolver().query(RunningAppInfo.getUriWhiteList(), null, null, null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String processName = RunningAppInfo.getRunningAppForRecord(cursor).processName;
                        // Every process is compared with every row, so the work grows as rows
                        // times processes; a process matching several rows is simply unticked
                        // again.
                        for (ProcessInfo processInfo : processInfos) {
                            // Matched as JunkActivity matches its white list.
                            if (processInfo.resolveInfo.activityInfo.processName.equals(processName)) {
                                processInfo.check = false;
                            }
                        }
                    }
                    // Closed only when the query returned a cursor; with a null cursor every
                    // process keeps the check state the scan gave it.
                    cursor.close();
                }
                return processInfos;
            }

            @Override
            protected void onPostExecute(ArrayList<ProcessInfo> processInfos) {
                callback.onItemsLoaded(processInfos);
            }
        }.execute();
    }

    public interface Callback {
        void onItemsLoaded(ArrayList<ProcessInfo> processInfoList);
    }
}
