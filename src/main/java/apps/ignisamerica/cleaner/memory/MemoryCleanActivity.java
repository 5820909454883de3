/*
 * Hosts the memory-cleaning screen. onCreate sets a custom action bar title and places a
 * MemoryCleanFragment in the container, and cleanMemory hands a caller's process list to
 * ProcessCleaningTask. The class also holds a list-driven flow built on the shared adapter.
 * setDataAdapter filters running processes into rows, checks every row and starts MemoryAsyncTask
 * to fill in each row's PSS size. Row clicks flip each item's check flag, and the clean button
 * runs MemoryCleanAsyncTask, which kills the checked processes off the main thread and then closes
 * the activity.
 */
package apps.ignisamerica.cleaner.memory;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Debug;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.innerlib.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import jp.pridatra.ilibrary.base.GActionBarActivity;
import jp.pridatra.ilibrary.utils.GPreferences;

public class MemoryCleanActivity extends GActionBarActivity {

    private ActivityManager activityManager;
    private PackageManager packageManager;

    /**
     * Snapshot of running processes that setDataAdapter turns into list rows; while it is null,
     * setDataAdapter does nothing.
     */
    private List<ActivityManager.RunningAppProcessInfo> runningApps = null;
    private List<ResolveInfo> resolveInfos = null;
    private RunningAppsListAdapter adapter = null;
    private ListView appListView;
    private LinearLayout linearBar = null;

    private Button btnClean = null;
    private Typeface typeface = null;
    private Typeface btnTypeface;

    private TextView memoryUsage = null;

    private String totalMemory = null;
    /**
     * Sum of total PSS across all adapter rows, reset and recomputed by MemoryAsyncTask on its
     * background thread.
     */
    private int totalMemoryUsage = 0;
    /**
     * Holds the last value computed by getMemoryPercentage, which also returns it.
     */
    private long memoryPercentage = 0;

    Random rand = new Random();

    private GPreferences pref = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_memory_clean);


        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setIcon(R.drawable.memboost_icon_head);
        View v = getLayoutInflater().inflate(R.layout.custome_actionbar, null);
        TextView apptitle = (TextView) v.findViewById(R.id.apptitle);
        apptitle.setText(R.string.memory_title);

        actionBar.setCustomView(v);

        FragmentManager fragmentManager = getSupportFragmentManager();

        // replace removes any fragment already in the container, so after the commit this fragment
        // is the only one shown there.
        MemoryCleanFragment preFragment = new MemoryCleanFragment();

        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, preFragment);
        fragmentTransaction.commit();



    }

    /**
     * Starts a ProcessCleaningTask over the given items and returns at once; only entries whose
     * check flag is set are acted on, in the background.
     */
    public void cleanMemory(ArrayList<ProcessInfo> array) {


        new ProcessCleaningTask(this, array).execute();
    }

	@Override
	protected void onResume() {

		super.onResume();

	}

    private long getMemoryPercentage() {

        // The map must hold both "MemTotal" and "Active", because a missing key unboxes null and
        // throws.
        Map<String, Long> memory = Util.readAvailMem();

        long emptyMemory = memory.get("MemTotal") - memory.get("Active");
        // total memory scaled down by 1.55
        float baseMemory = memory.get("MemTotal")/1.55f;

        // Example: MemTotal 2000000 and Active 1200000 give emptyMemory 800000 and baseMemory
        // about 1290323, so per is about 62.0 and 62 is returned. Because the base is smaller than
        // the total, the result can pass 100: Active 300000 gives about 132.
        float per = emptyMemory / baseMemory * 100;
        // The rounded value is stored in the memoryPercentage field as well as returned.
        memoryPercentage = Math.round(per);
        return Math.round(per);
    }

    /**
     * For each checked row it kills, in order, any running service whose process is that name or a
     * ":"-suffixed sub-process of it, then the row's own pid, then background processes under that
     * name. The StringBuilder gathers the checked process names one per line.
     */
    private void killCheckedProcesses() {

        StringBuilder sb = new StringBuilder();

        // The service list is read once before the loop and is capped at 200 entries, so services
        // started during the loop are not seen.
        List<ActivityManager.RunningServiceInfo> l = activityManager.getRunningServices(200);

        for (int i = 0; i < adapter.getCount(); i++) {

            if (adapter.getItem(i).check) {

                sb.append(adapter.getItem(i).runningInfo.processName + "\n");


                for (int j = 0; j < l.size(); j++) {

                    // A service in the checked process or one of its sub-processes (for example
                    // "com.x:remote" for "com.x") is also killed.
                    String process = l.get(j).process;
                    if (process.equals(adapter.getItem(i).runningInfo.processName) || process.startsWith(adapter.getItem(i).runningInfo.processName + ":")) {
                        android.os.Process.killProcess(l.get(j).pid);
                    }
                }

                android.os.Process.killProcess(adapter.getItem(i).runningInfo.pid);


                // The name-based call follows the pid kill and targets the package's background
                // processes by name rather than by pid.
                activityManager.killBackgroundProcesses(adapter.getItem(i).runningInfo.processName);
            }

        }


    }

    /**
     * A running process becomes a row only if its name, used as a package, resolves to at least
     * one activity, its importance is 400 or lower, it is not a home-screen process and it is not
     * this app's package. An exception for one process is printed, and the loop moves on to the
     * next.
     */
    private void setDataAdapter() {

        if (runningApps != null) {

            List<ProcessInfo> l = new ArrayList<ProcessInfo>();

            int[] process = new int[runningApps.size()];
            String[] processName = new String[runningApps.size()];
            int i = 0;
            for (ActivityManager.RunningAppProcessInfo found : runningApps) {

                process[i] = found.pid;
                processName[i] = found.processName;
                i++;
                ProcessInfo informers;

                try {
                    Intent intent = new Intent();
                    intent.setPackage(found.processName);

                    List<ResolveInfo> packageList = getPackageManager().queryIntentActivities(intent, 0);
                    if (packageList != null && packageList.size() > 0) {

                        // The first resolved activity stands for the package; its activityInfo
                        // drives the home and own-package checks below.
                        informers = new ProcessInfo(found, packageList.get(0));
                        boolean bRunningFlg = true;

                        // Example: importance 500 clears bRunningFlg and the row is dropped, while
                        // 300 or 400 keeps it.
                        if (informers.runningInfo.importance > 400)
                            bRunningFlg = false;

                        boolean bHomeFlg = true;

                        //　Homeを除外する
                        Intent home = new Intent();
                        home.setAction(Intent.ACTION_MAIN);
                        home.addCategory(Intent.CATEGORY_HOME);
                        List<ResolveInfo> homeList = getPackageManager().queryIntentActivities(home, 0);
                        boolean delete = false;
                        // Compares process names, so a row is excluded if any home activity runs
                        // in a process with the same name.
                        for (int j = 0; j < homeList.size(); j++) {

                            if (informers.resolveInfo.activityInfo.processName.equals(homeList.get(j).activityInfo.processName)) {
                                delete = true;
                            }
                        }

                        if (!delete && !informers.resolveInfo.activityInfo.packageName.equals(getPackageName())) {
                            if (bRunningFlg && bHomeFlg) {
                                adapter.add(informers);
                            }
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }

            // Marks every row of the list view as checked by default before the list is redrawn.
            for (int k = 0; k < appListView.getCount(); k++) {

                appListView.setItemChecked(k, true);
            }

            adapter.notifyDataSetChanged();

            // Memory sizes are filled in afterwards by MemoryAsyncTask, so rows first appear
            // without them.
            new MemoryAsyncTask().execute();

        }
    }

    /**
     * ListView Item Click Listener
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view,
                                int position, long id) {


            // Flips the row item's check flag; this flag, not the list view's checked state,
            // decides what killCheckedProcesses kills.
            if (adapter.getItem(position).check) {
                adapter.getItem(position).check = false;

            } else {
                adapter.getItem(position).check = true;

            }

        }
    };

    /**
     * OnClickListener
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.btn_clean: {

                    // The kills run off the main thread, and the activity finishes when the task
                    // completes.
                    new MemoryCleanAsyncTask().execute();
                }
                break;

            default:
                break;
            }
        }
    };

    /**
     * メモリー使用量取得のためのAsyncTask
     */
    private class MemoryAsyncTask extends AsyncTask<Void, Void, List<Integer>> {

        /**
         * Per-row PSS sizes in kilobytes, kept in adapter order.
         */
        List<Integer> memoryList;

        @Override
        protected List<Integer> doInBackground(Void... arg0) {

            memoryList = new ArrayList<Integer>();

            //画面表示用にメモリを再計算
            totalMemoryUsage = 0;
            for (int i = 0; i < adapter.getCount(); i++) {

                int[] process = {adapter.getItem(i).runningInfo.pid};
                // One pid is passed per call, so the returned array normally has one entry and
                // memoryList index i lines up with adapter row i, which onPostExecute relies on.
                Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(process);
                for (Debug.MemoryInfo info : memoryInfo) {

                    memoryList.add(info.getTotalPss());

                    totalMemoryUsage += info.getTotalPss();
                }
            }

            return memoryList;
        }

        @Override
        protected void onPostExecute(List<Integer> memoryList) {

            // 表示用メモリを再計算
            for (int i = 0; i < adapter.getCount(); i++) {

                // Each row takes the size at its own index; if memoryList held fewer entries than
                // there are rows, get would throw.
                adapter.getItem(i).memory = memoryList.get(i);
                adapter.notifyDataSetChanged();
            }

            // The header shows the running label plus the row count, for example "(5)" for five
            // rows.
            memoryUsage.setText(getString(R.string.memory_running) + " ("
                    + String.valueOf(adapter.getCount()) + ")");
        }
    }

    private class MemoryCleanAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... ps) {

            // Runs on the background thread and reads the adapter from there.
            killCheckedProcesses();

            return null;

        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);

            // finish runs on the main thread, after every checked row has been handled.
            MemoryCleanActivity.this.finish();

        }
    }


}
