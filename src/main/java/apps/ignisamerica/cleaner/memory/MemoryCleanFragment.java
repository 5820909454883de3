/*
 * Lists running user apps with their memory use, lets the user pick which to stop, animates
 * counters while the picked processes are killed, then hands the figures to a finish screen.
 * Loading runs as a chain: setRunningProcessThread reads the process list on the UI thread,
 * setDataAdapter queries launcher apps and starts MemoryDataAsyncTask, which filters processes
 * into the adapter and starts MemoryAsyncTask to sum each one's PSS. Every displayed number
 * follows one pattern: code sets a target field, a worker thread sleeps and sends messages, and a
 * UI-thread handler steps a moving value toward the target until the two match. The clean button
 * starts the kill task, the progress-bar thread and the slide-out animation; when the bar fills,
 * MemoryFinishFragment replaces this one with the figures packed into a Bundle.
 */
package apps.ignisamerica.cleaner.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.base.CleanerApplication;
import apps.ignisamerica.cleaner.innerlib.Util;

import com.mopub.mobileads.MoPubView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import jp.pridatra.ilibrary.base.GAsyncTask;
import jp.pridatra.ilibrary.base.GFragment;
import jp.pridatra.ilibrary.utils.GPreferences;

public class MemoryCleanFragment extends GFragment {

    /**
     * Bundle keys under which onFinishProgress passes, in order, the freeable size in kB, the free
     * percent shown at finish, the percent gained by the clean, and the list of listed processes.
     */
    public static final String MEMSIZE = "mem_size";
    public static final String MEMPERCENT = "mem_percent";
    public static final String MEMINCREASE = "mem_increase";
    public static final String MEMPROCESSES = "mem_processes";

    private MemoryCleanActivity activity;
    private ActivityManager activityManager;
    private RunningAppsListAdapter adapter;
    private FinishProgress listener;
    private ListView appListView;
    private List<ActivityManager.RunningAppProcessInfo> runningApps = null;
    private List<ResolveInfo> resolveInfos = null;
    private List<ResolveInfo> homeAppInfo = null;
    private List<ProcessInfo> processApps = null;
    /**
     * Snapshot of every adapter row taken on the clean click; it is an ArrayList so it can go into
     * the Bundle with putSerializable, and it is the list killCheckedProcesses walks.
     */
    private ArrayList<ProcessInfo> bundleItems;
    private Intent intentHome;
    private LinearLayout linearBar = null;

    private Button btnClean = null;
    private MemoryFinishFragment fragment;
    private Typeface typeface = null;
    private TextView memoryUsage = null;
    private TextView memoryPercentText = null;
    private TextView memoryIncPercentText = null;
    private TextView memorySizeText = null;
    private String totalMemory = null;

    /**
     * Sum in kB of the PSS of listed processes, changed by row toggles; after the clean click it
     * becomes the target 100 for the size counter.
     */
    private long totalMemoryUsage = 0;
    Random rand = new Random();
    private GPreferences pref = null;
    private PackageManager packageManager;
    private boolean animateEnd = false;
    private ProgressBar progressMemory = null;

    /**
     * Each displayed number has a target and a moving value: the handlers step the moving value
     * toward the target, and the worker threads loop until the two are equal.
     */
    private long memoryPercentage = 0;
    private long memoryMovingPercent = 0;
    private long memorySize = 0;
    private long memoryMovingSize = 0;
    private long increaseByPercentage = 0;
    private long increaseByMovingPercent = 0;
    private long increaseLastPercentage = 0;
    private MoPubView mAdView = null;
    /**
     * Guards the clean click so its branch, including background.start(), runs only once; a Thread
     * cannot be started twice.
     */
    private boolean btnPressed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes the host activity is a MemoryCleanActivity; any other host makes this cast throw
        // ClassCastException.
        activity = (MemoryCleanActivity) getActivity();
        // The finish fragment is built now and only receives its arguments in onFinishProgress.
        fragment = new MemoryFinishFragment();
        setHasOptionsMenu(true);

        Handler handler = new Handler();
        // Posted to the main looper, so the free percentage is read after onCreate returns; the
        // delayed counter started in onResume then moves toward the value stored in
        // memoryPercentage.
        handler.post(new Runnable() {
            @Override
            public void run() {
                getMemoryPercentage();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mSelfView = inflater.inflate(R.layout.fragment_memory_clean, null);

        Handler handler = new Handler();
        mAdView = (MoPubView) mSelfView.findViewById(R.id.adview);
        mAdView.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");
        // With autorefresh off, the banner loads once, through the posted loadAd call below.
        mAdView.setAutorefreshEnabled(false);
        handler.post(new Runnable() {
            @Override
            public void run() {
                mAdView.loadAd();
            }
        });

        pref = new GPreferences(getActivity(), "clean_us", 0);
        linearBar = (LinearLayout) mSelfView.findViewById(R.id.linear_bar);
        btnClean = (Button) mSelfView.findViewById(R.id.btn_clean);
        memoryUsage = (TextView) mSelfView.findViewById(R.id.tv_memory_size);
        memorySizeText = (TextView) mSelfView.findViewById(R.id.memory_free);
        memoryPercentText = (TextView) mSelfView.findViewById(R.id.memory_percentage);
        memoryIncPercentText = (TextView) mSelfView.findViewById(R.id.memory_percentage2);
        totalMemory = Formatter.formatFileSize(getActivity(), MemoryManager.getTotalMemory());
        progressMemory = (ProgressBar) mSelfView.findViewById(R.id.progress_memory);

        // The font is kept in a static field so the asset is read once and reused by later
        // instances.
        if (CleanerApplication.armata != null) {
            btnClean.setTypeface(CleanerApplication.armata);
        } else {
            typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/armataregular.ttf");
            CleanerApplication.armata = typeface;
            btnClean.setTypeface(CleanerApplication.armata);
        }

        // set ListView
        appListView = (ListView) mSelfView.findViewById(R.id.cleanable_listview);
        appListView.setScrollingCacheEnabled(false);
        appListView.setItemsCanFocus(false);
        // Multiple choice lets each row stay checked; MemoryDataAsyncTask checks every row after
        // loading.
        appListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        appListView.setOnItemClickListener(itemClickListener);
        adapter = new RunningAppsListAdapter(getActivity(), R.layout.row_app_list);
        appListView.setAdapter(adapter);
        Util.setSlideInAnimation(appListView);

        mSelfView.findViewById(R.id.btn_clean).setOnClickListener(clickListener);

        activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        packageManager = getActivity().getPackageManager();
        // Starts the loading chain; the label below shows a loading text until MemoryAsyncTask
        // replaces it with the row count.
        setRunningProcessThread();

        memoryUsage.setText(getString(R.string.memory_running) + getString(R.string.memory_loading));

        return mSelfView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Timer timer = new Timer();
        // Waits 500 ms, then steps the free-percentage counter one point every 32 ms toward
        // memoryPercentage, so going from 0 to 25 takes 25 steps, about 0.8 s.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                threadMemoryPercentage(32);
            }
        }, 500);
        // Does nothing until runningApps has been read; after that, each resume rebuilds the list
        // and reruns both tasks.
        setDataAdapter();
    }

    private void setRunningProcessThread() {
        Handler handler = new Handler();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The worker only posts back to this handler, which was created on the UI thread,
                // so getRunningAppProcesses and setDataAdapter run on the UI thread;
                // setDataAdapter needs that because it touches the adapter and the activity.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        runningApps = activityManager.getRunningAppProcesses();
                        setDataAdapter();
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Free percent is MemTotal minus Active over MemTotal from Util.readAvailMem, rounded:
     * MemTotal 2,000,000 and Active 1,500,000 give 25. The value is stored in memoryPercentage as
     * the counter's target.
     */
    private long getMemoryPercentage() {
        Map<String, Long> memoryMap = Util.readAvailMem();
        long emptyMemory = memoryMap.get("MemTotal") - memoryMap.get("Active");

        float percentage = ((float) (emptyMemory) / memoryMap.get("MemTotal") * 100);
        memoryPercentage = Math.round(percentage);

        return Math.round(percentage);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.btn_clean:
                    if (btnPressed == false) {
                        btnPressed = true;

                        // Keeps the gain picked before the click, because the timer below zeroes
                        // increaseByPercentage while the finish Bundle still needs the earlier
                        // value.
                        increaseLastPercentage = increaseByPercentage;
                        listener = new FinishProgress() {

                            @Override
                            public void onFinishProgress() {
                                Bundle bundle = new Bundle();
                                bundle.putLong(MemoryCleanFragment.MEMSIZE, memorySize);
                                bundle.putLong(MemoryCleanFragment.MEMPERCENT, memoryMovingPercent);
                                bundle.putLong(MemoryCleanFragment.MEMINCREASE, increaseLastPercentage);
                                bundle.putSerializable(MemoryCleanFragment.MEMPROCESSES, bundleItems);

                                FragmentManager fragmentManager = getFragmentManager();
                                // Returns without switching screens when the fragment is no longer
                                // attached to a manager.
                                if (fragmentManager == null) {
                                    return;
                                }

                                if (pref != null) {

                                    // Records when the clean finished, under
                                    // pref_key_last_memory_time in the clean_us preferences.
                                    pref.setPreferencesLong("pref_key_last_memory_time",
                                            System.currentTimeMillis());
                                }

                                if (fragment != null) {
                                    // Drops the references to the counter threads before the swap;
                                    // the threads themselves are not stopped here.
                                    background = null;
                                    backgroundIncrease = null;
                                    backgroundPercent = null;
                                    backgroundSize = null;
                                    final FragmentTransaction fragTrans = fragmentManager.beginTransaction();
                                    fragment.setArguments(bundle);
                                    fragTrans.setCustomAnimations(R.anim.fadein, R.anim.fadeout, R.anim.fadein, R.anim.fadeout);
                                    fragTrans.replace(R.id.container, fragment);
                                    // Allows the commit even after the activity has saved its
                                    // state, since this callback runs later, from the progress
                                    // thread's post.
                                    fragTrans.commitAllowingStateLoss();

                                } else {
                                    getActivity().finish();
                                }
                            }
                        };
                        // Takes every row, checked or not; killCheckedProcesses later filters on
                        // each item's check flag. The list is built before the kill task starts
                        // because that task reads it.
                        bundleItems = new ArrayList<ProcessInfo>();

                        for (int i = 0; i < adapter.getCount(); i++) {
                            bundleItems.add(adapter.getItem(i));
                        }

                        new MemoryCleanAsyncTask().execute();

                        // Each step takes 20 ms, so with a bar max of 100 the finish screen opens
                        // after about 2 s.
                        background.start();
                        setSlideOutAnimation();

                        Timer timer = new Timer();
                        timer.schedule(new TimerTask() {

                            @Override
                            public void run() {
                                // Sets the post-clean targets. The increase counter runs down to
                                // 0, the free percentage goes up by the increase taken at the
                                // click, and the size counter runs toward 100 kB. The thread
                                // arguments are the sleep in ms per step.
                                increaseByPercentage = 0;
                                // For example, free 25 percent and a gain of 12 give a target of
                                // 37, reached in 12 steps of 600 ms, about 7 s; meanwhile the size
                                // counter runs toward 100 kB, ten steps every 1 ms.
                                memoryPercentage = memoryPercentage + increaseLastPercentage;
                                totalMemoryUsage = 100;
                                threadIncreaseByPercentage(600);
                                threadMemoryPercentage(600);
                                threadMemorySize(1);
                            }
                        }, 500);

                    }
                    break;
            }
        }
    };

    /**
     * For each checked item, kills every running service whose process is the item's process or
     * one of its colon sub-processes, e.g. com.app:remote for com.app, then kills the item's own
     * pid. The service list is read once per call and holds at most 100 entries, and the whole
     * pass runs twice.
     */
    private void killCheckedProcesses() {
        List<android.app.ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(100);

        for (int i = 0; i < 2; i++) {

            for (int j = 0; j < bundleItems.size(); j++) {

                if (bundleItems.get(j).check == true) {

                    for (int k = 0; k < services.size(); k++) {
                        String process = services.get(k).process;
                        if (process.equals(bundleItems.get(j).runningInfo.processName) || process.startsWith(bundleItems.get(j).runningInfo.processName + ":")) {
                            android.os.Process.killProcess(services.get(k).pid);
                        }
                    }
                    android.os.Process.killProcess(bundleItems.get(j).runningInfo.pid);
                }
            }
        }
    }

    /**
     * Only acts after runningApps has been read. It empties the adapter, resets processApps so
     * results from an earlier run don't pile up, and queries the launcher activities that
     * MemoryDataAsyncTask must exclude, then starts that task.
     */
    private void setDataAdapter() {

        if (runningApps != null) {

            if (adapter != null)
                adapter.clear();

            List<ProcessInfo> userInstalledAppInfo = new ArrayList<ProcessInfo>();
            processApps = new ArrayList<ProcessInfo>();
            int[] pidArray = new int[runningApps.size()];
            String[] nameArray = new String[runningApps.size()];

            intentHome = new Intent();
            intentHome.setAction(Intent.ACTION_MAIN);
            intentHome.addCategory(Intent.CATEGORY_HOME);
            homeAppInfo = getActivity().getPackageManager().queryIntentActivities(intentHome, 0);

            new MemoryDataAsyncTask().execute();
        }
    }

    /**
     * Called once the progress bar is full, to move on to the finish screen.
     */
    private interface FinishProgress {
        public void onFinishProgress();
    }

    /**
     * Toggles a row and moves the gain percent and freeable size by its memory. For a row of
     * 51,200 kB, the memory times 1024 is 52,428,800, and a getTotalMemorySize() of 1,048,576,000
     * gives 5 percent. Each row's percent is rounded on its own, so the running sum can differ
     * from rounding the total.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

            if (adapter.getItem(position).check == true) {
                adapter.getItem(position).check = false;
                increaseByPercentage = increaseByPercentage
                        - Math.round((adapter.getItem(position).memory * 1024d / MemoryManager.getTotalMemorySize() * 100));
                totalMemoryUsage = totalMemoryUsage - (long) adapter.getItem(position).memory;
                // The text changes at once here, without the counter animation; the moving values
                // stay where they are.
                memorySizeText.setText(Formatter.formatFileSize(getActivity(), totalMemoryUsage * 1024l));
                memoryIncPercentText.setText(String.format("%d", increaseByPercentage) + "%");

            } else {
                increaseByPercentage = increaseByPercentage
                        + Math.round((adapter.getItem(position).memory * 1024d / MemoryManager.getTotalMemorySize() * 100));
                totalMemoryUsage = totalMemoryUsage + (long) adapter.getItem(position).memory;
                memorySizeText.setText(Formatter.formatFileSize(getActivity(), totalMemoryUsage * 1024l));
                memoryIncPercentText.setText(String.format("%d", increaseByPercentage) + "%");
                adapter.getItem(position).check = true;
            }
        }
    };

    /**
     * Runs on the UI thread; each message from backgroundPercent moves the shown free percent one
     * point toward memoryPercentage.
     */
    private Handler percentageHandelr = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (memoryPercentText != null) {
                if (memoryMovingPercent < memoryPercentage) {
                    memoryMovingPercent += 1;
                } else if (memoryMovingPercent > memoryPercentage) {
                    memoryMovingPercent -= 1;
                }
                memoryPercentText.setText(String.format("%d", memoryMovingPercent));

            }
        }
    };

    /**
     * Each message from backgroundIncrease moves the shown gain one point toward
     * increaseByPercentage, up or down.
     */
    private Handler increaseByHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (memoryIncPercentText != null) {
                if (increaseByMovingPercent < increaseByPercentage) {
                    increaseByMovingPercent += 1;
                } else if (increaseByMovingPercent > increaseByPercentage) {
                    increaseByMovingPercent -= 1;
                }
                memoryIncPercentText.setText(String.format("%d", increaseByMovingPercent) + "%");
            }
        }
    };

    /**
     * Each message adds one to the bar; the background thread sends one every 20 ms.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (progressMemory != null) {

                progressMemory.incrementProgressBy(1);
            }
        }
    };

    // Advances the progress bar and opens the finish screen once it is full.
    private Thread background = new Thread(new Runnable() {

        // Reads the bar on this worker thread while the UI thread raises it. Once it sees the bar
        // full, it posts onFinishProgress through progressHandler, so listener, which the click
        // sets before start(), runs on the UI thread.
        public void run() {

            try {

                if (progressMemory != null) {

                    while (progressMemory.getProgress() < progressMemory.getMax()) {

                        Thread.sleep(20);

                        progressHandler.sendMessage(progressHandler.obtainMessage());

                        if (progressMemory.getProgress() == progressMemory.getMax()) {
                            progressHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onFinishProgress();
                                }
                            });

                        }
                    }
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    });

    private Thread backgroundPercent;

    /**
     * sleepCount is the pause in ms between steps. The thread ends when the shown percent equals
     * memoryPercentage, so a target changed later needs a new call, which the click's timer makes.
     */
    private void threadMemoryPercentage(final int sleepCount) {

        backgroundPercent = new Thread(new Runnable() {

            public void run() {

                try {

                    while (memoryMovingPercent != memoryPercentage) {

                        Thread.sleep(sleepCount);

                        percentageHandelr.sendMessage(percentageHandelr.obtainMessage());

                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        backgroundPercent.start();
    }

    private Thread backgroundSize;

    /**
     * Sends one message every sleepCount ms; each message moves up to 10 kB, so a 10,000 kB gap
     * needs 1,000 messages.
     */
    private void threadMemorySize(final int sleepCount) {

        backgroundSize = new Thread(new Runnable() {

            public void run() {

                try {

                    while (memoryMovingSize != totalMemoryUsage) {

                        Thread.sleep(sleepCount);

                        freeableHandler.sendMessage(freeableHandler.obtainMessage());

                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        backgroundSize.start();
    }

    private Thread backgroundIncrease;

    /**
     * Steps the gain counter one point per message; the click's timer calls this with 600 ms after
     * zeroing the target, so the counter runs down.
     */
    private void threadIncreaseByPercentage(final int sleepCount) {

        backgroundIncrease = new Thread(new Runnable() {

            public void run() {

                try {

                    while (increaseByMovingPercent != increaseByPercentage) {

                        Thread.sleep(sleepCount);
                        increaseByHandler.sendMessage(increaseByHandler.obtainMessage());

                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        backgroundIncrease.start();
    }

    private Handler freeableHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (memorySizeText != null) {

                // Takes ten one-kB steps per message and stops at the target: moving from 240,000
                // toward 250,000 gets there after 1,000 messages.
                for (int i = 0; i < 10; i++) {
                    if (memoryMovingSize < totalMemoryUsage) {
                        memoryMovingSize += 1;
                    } else if (memoryMovingSize > totalMemoryUsage) {
                        memoryMovingSize -= 1;
                    }
                }
                memorySizeText.setText(Formatter.formatFileSize(getActivity(), memoryMovingSize * 1024l));
            }
        }
    };

    @Override
    public void onDestroy() {
        // Releases the banner before the fragment is torn down.
        if (mAdView != null)
            mAdView.destroy();
        super.onDestroy();
    }

    /**
     * Builds the list of user apps to show, then chains MemoryAsyncTask to measure them.
     */
    private class MemoryDataAsyncTask extends GAsyncTask<Void, Void, List<ProcessInfo>> {

        public MemoryDataAsyncTask() {
        }

        @Override
        protected List<ProcessInfo> doInBackground(Void... params) {

            int[] pidArray = new int[runningApps.size()];
            String[] nameArray = new String[runningApps.size()];
            int index = 0;

            // A process is kept only if a package-limited intent finds at least one activity for
            // its name, its package isn't under /system/, its importance is 400 or less, it isn't
            // a launcher process, and it isn't this app. Any exception, such as a process name
            // that is not a package, skips only that process.
            for (android.app.ActivityManager.RunningAppProcessInfo r : runningApps) {

                pidArray[index] = r.pid;
                nameArray[index] = r.processName;
                index++;

                try {
                    Intent i = new Intent();
                    i.setPackage(r.processName);
                    List<ResolveInfo> icon = getActivity().getPackageManager().queryIntentActivities(i, 0);

                    if (icon != null) {

                        if (icon.size() > 0) {

                            ProcessInfo appInfo = new ProcessInfo(r, icon.get(0));

                            ApplicationInfo ai = packageManager.getApplicationInfo(r.processName, PackageManager.GET_META_DATA);

                            if (ai.publicSourceDir.startsWith("/system/") || appInfo.runningInfo.importance > 400) {

                            } else {
                                boolean addCheck = false;

                                for (int j = 0; j < homeAppInfo.size(); j++) {
                                    if (appInfo.resolveInfo.activityInfo.processName.equals(homeAppInfo.get(j).activityInfo.processName)) {
                                        addCheck = true;
                                    }
                                }
                                if (!addCheck) {
                                    if (!appInfo.resolveInfo.activityInfo.packageName.equals(getActivity().getPackageName())) {

                                        processApps.add(appInfo);
                                    }
                                }
                            }
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Returns the shared processApps list reset in setDataAdapter.
            return processApps;
        }

        @Override
        protected void onPostExecute(List<ProcessInfo> result) {

            for (int i = 0; i < result.size(); i++) {
                adapter.add(result.get(i));
            }

            // Checks every list row so all loaded apps start selected in the ListView.
            for (int i = 0; i < appListView.getCount(); i++) {
                appListView.setItemChecked(i, true);
            }
            adapter.notifyDataSetChanged();
            Util.setSlideInAnimation(appListView);

            // Chained here so memory is measured only once the adapter is filled.
            new MemoryAsyncTask().execute();
        }
    }

    /**
     * Measures each row's PSS and sets the targets for the size and gain counters.
     */
    private class MemoryAsyncTask extends AsyncTask<Void, Void, List<Integer>> {

        List<Integer> memoryList;

        @Override
        protected List<Integer> doInBackground(Void... params) {

            memoryList = new ArrayList<Integer>();
            totalMemoryUsage = 0;

            for (int i = 0; i < adapter.getCount(); i++) {
                // One pid per call gives one MemoryInfo, so memoryList index i matches adapter row
                // i, which onPostExecute relies on.
                int[] pid = new int[] { adapter.getItem(i).runningInfo.pid };
                android.os.Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(pid);

                for (android.os.Debug.MemoryInfo pidMemoryInfo : memoryInfo) {
                    memoryList.add(pidMemoryInfo.getTotalPss());

                    totalMemoryUsage = totalMemoryUsage + pidMemoryInfo.getTotalPss();
                }
            }
            // Starts the size counter 10,000 kB below the total, or at 0 when the total is
            // smaller, so only the last stretch animates: a total of 250,000 starts at 240,000.
            if (totalMemoryUsage < 10000) {
                memoryMovingSize = 0;
            } else {
                memoryMovingSize = totalMemoryUsage - 10000;
            }
            return memoryList;
        }

        @Override
        protected void onPostExecute(List<Integer> memoryList) {

            // Skips the UI update when the fragment was detached while measuring.
            if (isAdded() == true) {

                for (int i = 0; i < adapter.getCount(); i++) {
                    adapter.getItem(i).memory = memoryList.get(i);
                    adapter.notifyDataSetChanged();
                }

                memorySize = totalMemoryUsage;
                memoryUsage.setText(getString(R.string.memory_running) + " " + "(" + String.valueOf(adapter.getCount()) + ")");
                // Gain percent of the whole set, using the same scale as row toggles.
                increaseByPercentage = Math.round(totalMemoryUsage * 1024d / MemoryManager.getTotalMemorySize() * 100);

                threadMemorySize(1);
                threadIncreaseByPercentage(32);
            }
        }
    }

    private class MemoryCleanAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            // Runs killCheckedProcesses 400 times, each call making two passes over the items.
            for (int i = 0; i < 100; i++) {

                killCheckedProcesses();
                killCheckedProcesses();
                killCheckedProcesses();
                killCheckedProcesses();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void none) {

        }
    }

    private void setSlideOutAnimation() {

        // Below API 14 the list gets no slide-out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            appListView.setLayoutAnimation(null);

            AnimationSet set = new AnimationSet(true);
            // Alpha 1 to 1 keeps rows fully visible; the translate moves each row left by its own
            // width over 250 ms after a 1000 ms delay, and fill-after keeps it off screen.
            Animation animation = new AlphaAnimation(1.0f, 1.0f);
            animation.setDuration(250);
            animation.setStartOffset(1000);
            set.addAnimation(animation);

            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            animation.setDuration(250);
            animation.setStartOffset(1000);
            set.addAnimation(animation);
            set.setFillAfter(true);

            // A delay of 0.5 staggers the rows by half the animation's 250 ms, so they start 125
            // ms apart.
            LayoutAnimationController controller = new LayoutAnimationController(set, 0.50f);
            appListView.setLayoutAnimation(controller);

            Handler handler = new Handler();
            // Posted so the animation starts on a later pass of the message loop, once the new
            // controller is in place.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    appListView.startLayoutAnimation();
                    appListView.invalidate();
                }
            });
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Defers entirely to the base class.
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

}
