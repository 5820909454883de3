/*
 * Scans for junk in three sections (app caches, leftover APK files on external storage, and memory
 * held by running processes) and lets the user pick what to clean. onCreate starts three
 * independent scans. Each one feeds running totals into a placeholder adapter, whose groups 0, 1
 * and 2 follow that section order, fills the matching entry of mJunkItems, and then calls
 * initCleanAdapter. initCleanAdapter builds the selectable adapter, deselects whitelisted
 * processes and swaps the adapter in behind fade, slide and reveal animations, but only when no
 * section is still loading. mIsLoading stays true until the slide-in ends; until then the clean
 * button just closes the screen, and afterwards it starts the clean and passes the selected total
 * on.
 */
package apps.ignisamerica.cleaner.ui.feature.junk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import apps.ignisamerica.cleaner.App;
import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.data.database.RunningAppInfo;
import apps.ignisamerica.cleaner.data.preferences.GlobalPreferences;
import apps.ignisamerica.cleaner.data.repo.AppRepoManager;
import apps.ignisamerica.cleaner.data.repo.ApplicationManager;
import apps.ignisamerica.cleaner.data.repo.InstalledApplicationEntry;
import apps.ignisamerica.cleaner.ui.base.BaseActivity;
import apps.ignisamerica.cleaner.ui.feature.junk.model.CacheGroupSectionItem;
import apps.ignisamerica.cleaner.ui.feature.junk.model.CacheManager;
import apps.ignisamerica.cleaner.ui.feature.junk.model.CacheSubItem;
import apps.ignisamerica.cleaner.ui.feature.junk.model.JunkChildItem;
import apps.ignisamerica.cleaner.ui.feature.junk.model.JunkGroupItem;
import apps.ignisamerica.cleaner.ui.feature.memory.MemorySizeTask;
import apps.ignisamerica.cleaner.ui.feature.memory.ProcessDataTask;
import apps.ignisamerica.cleaner.ui.feature.memory.ProcessInfo;
import apps.ignisamerica.cleaner.ui.feature.memory.ProcessInfoSub;
import apps.ignisamerica.cleaner.utils.AnimatorUtils;
import apps.ignisamerica.cleaner.utils.FormatterUtils;
import apps.ignisamerica.cleaner.utils.ResUtils;
import apps.ignisamerica.cleaner.utils.TypefaceUtils;
import apps.ignisamerica.cleaner.utils.ViewUtils;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.mopub.mobileads.MoPubView;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JunkActivity extends BaseActivity {
    private static Intent intentof(Context context) {
        return new Intent(context, JunkActivity.class);
    }

    public static void startActivity(Context context) {
        context.startActivity(intentof(context));
    }

    /**
     * The views below are bound by ButterKnife.inject in onCreate, so they are null until that
     * call, and every init step that uses them must come after it.
     */
    @InjectView(R.id.junk_clean_expandable_list_view)
    ExpandableListView mListView;
    @InjectView(R.id.junk_clean_top_text_size)
    TextView mCleaningSize;
    @InjectView(R.id.junk_clean_top_text_size_suffix)
    TextView mCleaningSizeSuffix;
    @InjectView(R.id.junk_clean_top_text_size_feeable)
    TextView mFreeableText;
    /**
     * The clean button: setButtonJunkSize writes the selected size into its label and onClick
     * handles its taps.
     */
    @InjectView(R.id.junk_clean_top_clean_button)
    Button mBoostButton;
    @InjectView(R.id.adview)
    MoPubView mAdView;

    /**
     * Shows each package name as its cache size arrives, then the formatted total found once
     * setButtonJunkSize runs.
     */
    @InjectView(R.id.junk_clean_top_running_text)
    TextView mRunningText;
    /**
     * Its max is set to the number of map entries in mSystemCacheMap, and its progress follows
     * mAppSizeCount.
     */
    @InjectView(R.id.junk_clean_top_progressbar)
    ProgressBar mProgressBar;
    @InjectView(R.id.junk_clean_top_status)
    TextView mStatusText;
    /**
     * Counts cache-size callbacks in the current scan; it is compared with mSystemCacheMap's size
     * to spot the last one and is then reset to 0.
     */
    private int mAppSizeCount = 0;
    /**
     * During scanning this is a running sum of every size found across all sections (see
     * setFreeableSizeText); setButtonJunkSize later overwrites it with the selected total, which
     * onClick passes to the result screen.
     */
    private long mTotalUsage = 0;
    /**
     * Created on the main thread along with the activity, so runnables posted to it from
     * background work run on the UI thread.
     */
    private Handler mSizeHandler = new Handler();
    /**
     * Installed apps keyed by package name; the size callback fills each entry's cacheable size,
     * and getFileCache turns the map into the system-cache row.
     */
    private HashMap<String, CacheSubItem> mSystemCacheMap;
    private Handler mAnimationHandler = new Handler();
    /**
     * The three sections shown by the selectable adapter, in CACHE_JUNK, OBSOLETE_APK,
     * MEMORY_BOOST order; the scans find their entry by type, not by index.
     */
    private ArrayList<JunkGroupItem> mJunkItems = new ArrayList<>();
    /**
     * True from creation until the slide-in animation ends; while it is set, row taps are ignored
     * and the clean button closes the activity.
     */
    private boolean mIsLoading = true;
    /**
     * Whitelisted processes from the loader; it is null until the first result arrives, and while
     * null mergeWhiteList deselects nothing.
     */
    private ArrayList<ProcessInfoSub> mProcessInfoSubs;
    /**
     * Selectable adapter over mJunkItems, created only after finishLoading reports every section
     * done.
     */
    private JunkCleanExpandableAdapter mCleanAdapter;
    /**
     * Placeholder adapter shown while scanning; the scans address its groups by index, with 0 the
     * cache, 1 the APK and 2 the memory section, as built in buildItems.
     */
    private JunkMultiExpandableAdapter mAdapter;
    /**
     * Recomputes the header and button sizes whenever the selectable adapter reports a checkbox
     * change.
     */
    private JunkCleanExpandableAdapter.CheckBoxCallback mCheckBoxCallback = new JunkCleanExpandableAdapter.CheckBoxCallback() {
        @Override
        public void onCheckedChanged() {
            setButtonJunkSize();
        }
    };


    /**
     * Returning false leaves expand and collapse to the list's default handling.
     */
    private ExpandableListView.OnGroupClickListener mGroupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            return false;
        }
    };

    private ExpandableListView.OnChildClickListener mOnChildClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // Taps are ignored while loading, since mCleanAdapter may not exist yet.
            if (!mIsLoading) {
                JunkChildItem junkChildItem = (JunkChildItem) mCleanAdapter.getChild(groupPosition, childPosition);
                // The system-cache row toggles the visibility of its per-app list instead of its
                // own selection.
                if (junkChildItem.isSystemCache) {
                    mCleanAdapter.setSystemCacheVisibility(junkChildItem.isOpened ? false : true);
                } else {
                    // Any other row flips its own selection.
                    if (junkChildItem.isSelected) {
                        junkChildItem.isSelected = false;
                    } else {
                        junkChildItem.isSelected = true;
                    }
                    // The group counts as selected only when every row is, as its bind works it out.
                    JunkGroupItem groupItem = (JunkGroupItem) mCleanAdapter.getGroup(groupPosition);
                    // Starting from true and ANDing in each row means one cleared row out of three
                    // makes the group false, while a group with no rows stays selected.
                    groupItem.isSelected = true;
                    for (int i = 0; i < mCleanAdapter.getChildrenCount(groupPosition); i++) {
                        groupItem.isSelected &= ((JunkChildItem) mCleanAdapter.getChild(groupPosition, i)).isSelected;
                    }
                    mCleanAdapter.notifyDataSetChanged();
                    // Refreshes the totals so the button label follows the new selection.
                    setButtonJunkSize();
                }
            }
            // Returning false still lets the list run its default child-click handling.
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junk);
        ButterKnife.inject(this);
        initToolbar();
        initFonts();
        // mJunkItems must hold its three sections before any scan runs, because each scan looks up
        // its section there.
        initJunkItems();

        initAdView();
        // The placeholder adapter must exist before the scans start, because their callbacks write
        // straight into its groups.
        initAdapter();
        // The memory, APK and cache scans run concurrently, and any of them may finish last.
        setData();
        getObsoleteApks();
        getInstalledApplicationsCache();

        // The whitelist loads alongside the scans; mergeWhiteList uses whatever has arrived by the
        // time the clean adapter is built.
        getLoaderManager().initLoader(R.id.id_memory_info, null, mWhiteListCallback);
    }

    @Override
    protected void onDestroy() {
        // Releases the ad view before the activity is torn down.
        destroyAdView();
        getLoaderManager().destroyLoader(R.id.id_junk_child);
        getLoaderManager().destroyLoader(R.id.id_memory_info);
        super.onDestroy();
    }

    private void destroyAdView() {
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

    private void initAdView() {
        // Either preference set to true hides the banner; both default to false, so when neither
        // is stored the ad loads.
        if(GlobalPreferences.INSTANCE.getBoolean("pref_key_no_ad_flag", false)){
            ViewUtils.setGone(mAdView);
        } else if(GlobalPreferences.INSTANCE.getBoolean("pref_key_banner_ad", false)) {
            ViewUtils.setGone(mAdView);
        } else {
            // AD UNIT.
            mAdView.setAdUnitId("YOUR_AD_UNIT_ID");
            mAdView.setAutorefreshEnabled(true);
            // The load is posted to the main looper, so it runs on a later pass of the message
            // loop rather than inside onCreate.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mAdView.loadAd();
                }
            });
        }
    }

    private void initToolbar() {
        Toolbar toolbar = ButterKnife.findById(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(ResUtils.getColor(this, R.color.junkColor));
        // Custom title views are used, which is why the action bar's own title is switched off
        // below.
        TextView textView1 = ButterKnife.findById(this, R.id.toolbar_title);
        TextView textView2 = ButterKnife.findById(this, R.id.toolbar_title_sub);
        textView1.setText(ResUtils.getString(this, R.string.junk_toolbar_title1));
        textView2.setText(ResUtils.getString(this, R.string.junk_toolbar_title2));
        TypefaceHelper.typeface(textView1, TypefaceUtils.getInstance(this).getProximaNovaTypeface());
        TypefaceHelper.typeface(textView2, TypefaceUtils.getInstance(this).getProximaNovaTypeface());

        // Get a support ActionBar corresponding to this toolbar
        ActionBar actionBar = getSupportActionBar();

        // Enable the Up button
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // This icon replaces the default Up arrow; tapping it reaches onOptionsItemSelected as
        // android.R.id.home.
        actionBar.setHomeAsUpIndicator(R.drawable.icon_header_back);

    }

    private void initFonts() {

        // The same view as mFreeableText, looked up again by id.
        TextView freeableSub = ButterKnife.findById(this, R.id.junk_clean_top_text_size_feeable);
        TypefaceHelper.typeface(mCleaningSize, TypefaceUtils.getInstance(this).getRobotoTypeface());
        TypefaceHelper.typeface(mCleaningSizeSuffix, TypefaceUtils.getInstance(this).getRobotoTypeface());
        TypefaceHelper.typeface(mRunningText, TypefaceUtils.getInstance(this).getRobotoTypeface());
        TypefaceHelper.typeface(mStatusText, TypefaceUtils.getInstance(this).getRobotoTypeface());
        TypefaceHelper.typeface(freeableSub, TypefaceUtils.getInstance(this).getRobotoTypeface());

    }

    @OnClick(R.id.junk_clean_top_clean_button)
    void onClick() {

        // Before the scan and the slide-in finish there is nothing selectable, so the button acts
        // as a close.
        if (mIsLoading) {
            finish();
        } else {
            // Hands the clean task the selectable adapter's sections, with the selection flags as
            // they stand at the moment of the tap.
            new JunkCleanTask(this, mCleanAdapter.getData()).execute();
            setSlideOutAnimation();
            // Waits 600 ms, longer than the 300 ms row slide-out, before opening the result
            // screen.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skipped if the activity is already finishing, for example when the user left
                    // during the delay.
                    if (!isFinishing()) {
                        ((App) getApplication()).trackAwsAction("Tapped Junk Clean");
                        // mTotalUsage holds the selected total last written by setButtonJunkSize.
                        JunkCleanActivity.startActivity(JunkActivity.this, mTotalUsage);
                        JunkActivity.this.finish();
                    }
                }
            }, 600);
        }
    }

    /**
     * Called from the size callback, the memory task and the APK worker thread. The text is
     * formatted on the caller's thread and only the view update is posted, and only when the
     * number and suffix pair is non-null. For example, calls with 1,000, 2,000 and 500 bytes leave
     * mTotalUsage at 3,500.
     */
    private void setFreeableSizeText(long size) {
        mTotalUsage += size;
        final String[] junkText = FormatterUtils.formatFileSizeArray(this, mTotalUsage);
        mSizeHandler.post(new Runnable() {
            @Override
            public void run() {
                if (junkText != null) {
                    mCleaningSize.setText(junkText[0]);
                    mCleaningSizeSuffix.setText(junkText[1]);
                }

            }
        });

    }

    /**
     * Creates the three sections in the order that getType maps 0, 1 and 2 to; the scans later
     * fill them by type.
     */
    private void initJunkItems() {
        for (int i = 0; i < 3; i++) {
            JunkGroupItem junkGroupItem = new JunkGroupItem();
            junkGroupItem.type = getType(i);
            mJunkItems.add(junkGroupItem);
        }
    }

    private JunkGroupItem.SectionType getType(int num) {
        JunkGroupItem.SectionType sectionType;
        // Any index other than 0 to 2 falls back to CACHE_JUNK.
        switch (num) {
            case 0:
                sectionType = JunkGroupItem.SectionType.CACHE_JUNK;
                break;
            case 1:
                sectionType = JunkGroupItem.SectionType.OBSOLETE_APK;
                break;
            case 2:
                sectionType = JunkGroupItem.SectionType.MEMORY_BOOST;
                break;

            default:
                sectionType = JunkGroupItem.SectionType.CACHE_JUNK;
        }
        return sectionType;
    }

    /**
     * The placeholder adapter shows the section rows with growing sizes while the scans run;
     * setFadeOutAnimation replaces it.
     */
    private void initAdapter() {
        mAdapter = new JunkMultiExpandableAdapter(this, mListView, buildItems(), true);
        mListView.setAdapter(mAdapter);
        mListView.setOnGroupClickListener(mGroupClickListener);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The group order here fixes the indexes the scans use: 0 is cache, 1 is APK and 2 is memory.
     */
    private ArrayList<CacheGroupSectionItem> buildItems() {

        ArrayList<CacheGroupSectionItem> items = new ArrayList<>();

        for (int i = 0; i < 3; i++) {

            CacheGroupSectionItem groupItem = new CacheGroupSectionItem();
            groupItem.type = getSectionType(i);
            items.add(groupItem);
        }
        return items;
    }

    private CacheGroupSectionItem.SectionType getSectionType(int pos) {
        CacheGroupSectionItem.SectionType sectionType;
        // Same order as getType; any value outside 0 to 3 falls back to CACHE_JUNK.
        switch (pos) {
            case 0:
                sectionType = CacheGroupSectionItem.SectionType.CACHE_JUNK;
                break;
            case 1:
                sectionType = CacheGroupSectionItem.SectionType.OBSOLETE_APK;
                break;
            case 2:
                sectionType = CacheGroupSectionItem.SectionType.MEMORY_BOOST;
                break;
            case 3:
                sectionType = CacheGroupSectionItem.SectionType.MEMORY_BOOST;
                break;
            default:
                sectionType = CacheGroupSectionItem.SectionType.CACHE_JUNK;
        }
        return sectionType;
    }

    private void getInstalledApplicationsCache() {
        // Loads the user-installed apps, measures each one's cache size, and then scans the file
        // caches.
        AppRepoManager.getSqliteRepoManager(getApplicationContext())
                .getUserInstalled(new ApplicationManager.Callback() {
            @Override
            public void onLoadFinished(List<InstalledApplicationEntry> applicationEntries) {
                // An empty list starts no size task, so getFileCache is started directly with an
                // empty map.
                if (applicationEntries.size() > 0) {
                    // The map is rebuilt on each load so that entries from an earlier result don't
                    // linger.
                    if (mSystemCacheMap != null) {
                        mSystemCacheMap.clear();
                        mSystemCacheMap = null;
                    }
                    mSystemCacheMap = new HashMap<>();
                    ArrayList<CacheSubItem> cacheSubItems = new ArrayList<>();
                    for (int i = 0; i < applicationEntries.size(); i++) {
                        CacheSubItem cacheSubItem = new CacheSubItem();
                        cacheSubItem.appName = applicationEntries.get(i).getApplicationName();
                        cacheSubItem.packageName = applicationEntries.get(i).getPackageName();
                        // Entries are keyed by package name, so a repeated package keeps one entry
                        // and the map can be smaller than the list; the progress max and the
                        // completion count both use the map size.
                        mSystemCacheMap.put(cacheSubItem.packageName, cacheSubItem);
                        cacheSubItems.add(cacheSubItem);
                    }
                    mProgressBar.setMax(mSystemCacheMap.size());
                    // Each measured app comes back through mSizeCallback.
                    new JunkSizeTask(JunkActivity.this, mSizeCallback, mSystemCacheMap).execute();
                } else {
                    mSystemCacheMap = new HashMap<>();
                    getFileCache();
                }
            }
        });
    }

    /**
     * Receives one app's cache size at a time. UI work is posted to the main handler, and when the
     * count reaches the map size the file-cache scan starts. For example, with 40 apps in the map,
     * the 40th call resets the count to 0 and calls getFileCache.
     */
    private JunkSizeCallback mSizeCallback = new JunkSizeCallback() {
        @Override
        public void onGetSystemSize(final CacheSubItem item) {
            mAppSizeCount++;
            mSizeHandler.post(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setProgress(mAppSizeCount);
                    mRunningText.setText(item.packageName);
                    // Group 0 of the placeholder adapter is the cache section.
                    mAdapter.getGroup(0).cacheSize += item.cacheableSize;
                    setFreeableSizeText(item.cacheableSize);
                    mAdapter.notifyDataSetChanged();
                }
            });

            if (mSystemCacheMap.size() == mAppSizeCount) {
                mAppSizeCount = 0;
                getFileCache();
            }

            // Stores the formatted and raw size back in the map entry, which getFileCache reads to
            // build the system-cache row.
            final String junkSize = FormatterUtils.formatFileSize(JunkActivity.this, item.cacheableSize);
            mSystemCacheMap.get(item.packageName).sizeStr = junkSize;
            mSystemCacheMap.get(item.packageName).cacheableSize = item.cacheableSize;
        }
    };

    private void getFileCache() {
        new JunkFileAsyncTask(JunkActivity.this, mSystemCacheMap) {
            @Override
            protected void onPostExecute(List<JunkChildItem> junkChildItems) {
                super.onPostExecute(junkChildItems);
                ArrayList<JunkChildItem> childItem = new ArrayList<>();
                JunkChildItem cacheJunkChild = CacheManager.createJunkChildForSystemCache(mSystemCacheMap);
                cacheJunkChild.isSystemCache = true;
                cacheJunkChild.title = getString(R.string.junk_system_cache);
                cacheJunkChild.icon = getResources().getDrawable(R.drawable.icon_junk_systemcache);
                // The system-cache row starts selected; tapping it opens its per-app list rather
                // than changing this flag.
                cacheJunkChild.isSelected = true;
                // The row's size is the sum of each app's cacheable size.
                for (int i = 0; i < cacheJunkChild.subItems.size(); i++) {
                    cacheJunkChild.size += cacheJunkChild.subItems.get(i).cacheableSize;
                }
                // A row totalling 25,000 bytes or less is dropped: 24,000 bytes leaves no
                // system-cache row, while 30,000 keeps it.
                if (cacheJunkChild.size <= 25 * 1000) {
                    cacheJunkChild = null;
                }

                if (cacheJunkChild != null) childItem.add(cacheJunkChild);

                childItem.addAll(junkChildItems);

                // The whole cache section total: the system-cache row, if kept, plus every
                // file-cache row.
                long cacheSectionSize = 0;
                for (int i = 0; i < childItem.size(); i++) {
                    cacheSectionSize += childItem.get(i).size;
                }
                // Ends the loading state of the placeholder cache group.
                mAdapter.getGroup(0).isLoading = false;
                mAdapter.notifyDataSetChanged();
                // Fills the CACHE_JUNK section and clears its loading flag, which is one of the
                // flags finishLoading checks.
                for (int i = 0; i < mJunkItems.size(); i++) {
                    if (mJunkItems.get(i).type == JunkGroupItem.SectionType.CACHE_JUNK) {
                        mJunkItems.get(i).title = getString(R.string.junk_loading_section_cache_junk);
                        mJunkItems.get(i).size = cacheSectionSize;
                        mJunkItems.get(i).isSelected = true;
                        mJunkItems.get(i).isLoading = false;
                        mJunkItems.get(i).childItems.addAll(childItem);
                    }
                }

                // Posted to the main handler, so the clean-adapter check runs after this callback
                // returns.
                mAnimationHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        initCleanAdapter();
                    }
                });
            }
        }.execute();
    }

    /**
     * Runs on a plain background thread, so adapter updates are posted to mSizeHandler, and
     * setFreeableSizeText posts its own view update.
     */
    private void getObsoleteApks() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Finds APK file paths under the external storage root.
                String[] apkPaths = CacheManager.getObsoleteApkPath(Environment.getExternalStorageDirectory().toString(), new String[]{});
                ArrayList<JunkChildItem> junkChildItem = new ArrayList<>();
                for (int i = 0; i < apkPaths.length; i++) {
                    // Get package info
                    PackageInfo packageInfo = getPackageManager().getPackageArchiveInfo(apkPaths[i],
                            PackageManager.GET_ACTIVITIES);

                    // An archive the package manager cannot parse yields null and is left out of
                    // the list.
                    if (packageInfo != null) {
                        // 用getPackageArchiveInfo方法获取的PackageInfo对象, 其 applicationInfo成员属性是不完整的
                        // 这里要手动添加源文件路径和公共的源文件路径, 否则无法正确的调用 loadIcon, loadLabel等方法
                        // 不清楚是bug还是故意如此
                        ApplicationInfo appInfo = packageInfo.applicationInfo;
                        appInfo.sourceDir = apkPaths[i];
                        appInfo.publicSourceDir = apkPaths[i];

                        final Drawable icon = appInfo.loadIcon(getPackageManager()); // Get icon
                        final String title = appInfo.loadLabel(getPackageManager()).toString(); // Get label

                        final JunkChildItem item = new JunkChildItem();
                        item.icon = icon;
                        item.title = title;
                        item.abosolutePath = apkPaths[i];
                        // The row size is the file length in bytes.
                        item.size = new File(apkPaths[i]).length();

                        mSizeHandler.post(new Runnable()
                        {
                            @Override
                            public void run() {
                                // Group 1 of the placeholder adapter is the APK section.
                                mAdapter.getGroup(1).cacheSize += item.size;
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                        setFreeableSizeText(item.size);
                        junkChildItem.add(item);
                    }
                }

                // Ends the placeholder APK group's loading state once all paths are checked, even
                // when none of them qualified.
                mSizeHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.getGroup(1).isLoading = false;
                        mAdapter.notifyDataSetChanged();
                    }
                });

                // The OBSOLETE_APK section takes the collected rows and their summed size; for
                // example, APKs of 3 MB and 1 MB give 4 MB.
                for (int i = 0; i < mJunkItems.size(); i++) {
                    if (mJunkItems.get(i).type == JunkGroupItem.SectionType.OBSOLETE_APK) {
                        mJunkItems.get(i).childItems = junkChildItem;
                        mJunkItems.get(i).isSelected = true;
                        mJunkItems.get(i).isLoading = false;
                        mJunkItems.get(i).title = getString(R.string.junk_loading_section_obsolete_apks);
                        for (int j = 0; j < junkChildItem.size(); j++) {
                            mJunkItems.get(i).size += junkChildItem.get(j).size;
                        }
                    }
                }

                // initCleanAdapter touches views, so it is posted to the main thread rather than
                // called from this thread.
                mAnimationHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        initCleanAdapter();
                    }
                });
            }
        }).start();
    }

    /**
     * Loads the running processes, then measures their memory in getMemorySize.
     */
    private void setData() {
        new ProcessDataTask(JunkActivity.this) {
            @Override
            protected void onPostExecute(ArrayList<ProcessInfo> processInfos) {
                super.onPostExecute(processInfos);
                getMemorySize(processInfos);
            }
        }.execute();
    }

    /**
     * The size list is read by index alongside processInfos, so entry j belongs to process j; each
     * value is multiplied by 1024, so 2,048 becomes 2,097,152.
     */
    private void getMemorySize(final ArrayList<ProcessInfo> processInfos) {
        new MemorySizeTask(JunkActivity.this, processInfos) {
            @Override
            protected void onPostExecute(List<Integer> integers) {
                super.onPostExecute(integers);
                JunkGroupItem junkGroupItem = new JunkGroupItem();
                junkGroupItem.type = JunkGroupItem.SectionType.MEMORY_BOOST;

                for (int i = 0; i < mJunkItems.size(); i++) {
                    if (mJunkItems.get(i).type == JunkGroupItem.SectionType.MEMORY_BOOST) {
                        for (int j = 0; j < processInfos.size(); j++) {
                            // Group 2 of the placeholder adapter is the memory section.
                            mAdapter.getGroup(2).cacheSize += integers.get(j) * 1024;
                            setFreeableSizeText(integers.get(j) * 1024);
                            mAdapter.notifyDataSetChanged();
                            // Each process becomes one row holding its process info, which
                            // mergeWhiteList later matches by process name.
                            JunkChildItem junkChildItem = new JunkChildItem();
                            junkChildItem.processInfo = processInfos.get(j);
                            junkChildItem.size = integers.get(j) * 1024;
                            mJunkItems.get(i).size += integers.get(j) * 1024;

                            mJunkItems.get(i).childItems.add(junkChildItem);
                        }
                        mJunkItems.get(i).isLoading = false;
                        mJunkItems.get(i).isSelected = true;
                        mJunkItems.get(i).title = getString(R.string.junk_loading_section_memory_boost);
                    }
                }

                // Ends the placeholder memory group's loading state.
                mAdapter.getGroup(2).isLoading = false;
                mAdapter.notifyDataSetChanged();

                // Already on the main thread (this is onPostExecute), so the check is called
                // directly.
                initCleanAdapter();
            }
        }.execute();
    }

    /**
     * Loads the whitelisted process records, whose matching memory rows mergeWhiteList deselects.
     */
    private LoaderManager.LoaderCallbacks<Cursor> mWhiteListCallback = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            return new CursorLoader(getApplicationContext(), RunningAppInfo.getUriWhiteList(), null, null, null, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // Each result replaces the list; a null or empty cursor leaves it empty.
            mProcessInfoSubs = new ArrayList<>();
            if (data != null && data.getCount() > 0) {
                while (data.moveToNext()) {
                    mProcessInfoSubs.add(RunningAppInfo.getRunningAppForRecord(data));
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };

    /**
     * True when no section is still loading; each scan clears its section's flag before it reaches
     * initCleanAdapter.
     */
    private boolean finishLoading() {
        for (int i = 0; i < mJunkItems.size(); i++) {
            if (mJunkItems.get(i).isLoading == true)
                return false;
        }
        return true;
    }

    /**
     * Each of the three scans calls this when it completes; the adapter is built only when
     * finishLoading finds no section still loading.
     */
    private void initCleanAdapter() {
        if (finishLoading()) {
            mCleanAdapter = new JunkCleanExpandableAdapter(this, mListView, mJunkItems);
            mergeWhiteList();
            setFadeOutAnimation();
        }
    }

    /**
     * Deselects each memory-boost row whose process name equals a whitelisted process name;
     * String.equals makes the match exact and case-sensitive.
     */
    private void mergeWhiteList() {
        for (JunkGroupItem junkGroupItem : mJunkItems) {
            if (junkGroupItem.type == JunkGroupItem.SectionType.MEMORY_BOOST) {
                for (int i = 0; i < junkGroupItem.childItems.size(); i++) {
                    if (mProcessInfoSubs != null) {
                        for (int j = 0; j < mProcessInfoSubs.size(); j++) {
                            JunkChildItem item = junkGroupItem.childItems.get(i);
                            if (item.processInfo.resolveInfo.activityInfo.processName.equals(mProcessInfoSubs.get(j).processName)) {
                                item.isSelected = false;
                            }
                        }
                    }
                }
            }
        }
        // Redraws the rows with the whitelist deselections applied.
        mCleanAdapter.notifyDataSetChanged();
    }

    /**
     * Fades the placeholder list out over 200 ms; the swap to the selectable adapter happens in
     * the end listener, so the change is never seen half done.
     */
    private void setFadeOutAnimation() {
        Animator animIn = AnimatorUtils.fadeOut(mListView, new LinearInterpolator());
        animIn.setDuration(200);

        animIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The checkbox callback is attached before the adapter is shown, so the first
                // checkbox change already updates the totals.
                mCleanAdapter.setCheckboxCallback(mCheckBoxCallback);
                mListView.setAdapter(mCleanAdapter);
                mListView.setOnGroupClickListener(mGroupClickListener);
                mListView.setOnChildClickListener(mOnChildClickListener);

                // Cache and APK sections with at least one row open expanded, while the memory
                // section stays collapsed.
                for (int i = 0; i < mCleanAdapter.getGroupCount(); i++) {
                    JunkGroupItem.SectionType type = ((JunkGroupItem) mCleanAdapter.getGroup(i)).type;
                    if (type == JunkGroupItem.SectionType.CACHE_JUNK ||
                            type == JunkGroupItem.SectionType.OBSOLETE_APK) {
                        JunkGroupItem junkGroupItem = (JunkGroupItem) mCleanAdapter.getGroup(i);
                        if (junkGroupItem.childItems.size() > 0) {
                            mCleanAdapter.getListView().expandGroup(i);
                        }
                    }
                }

                // The button reveal and the row slide-in start together; the slide-in's end is
                // what clears mIsLoading.
                startRevealAnimator().start();
                setSlideInAnimation();
            }

        });
        animIn.start();
    }

    /**
     * Totals both the whole scan and the selected part: a selected group counts in full, otherwise
     * only its selected rows count. For example, a selected group of 100 and an unselected group
     * of 50 with rows of 20 (selected) and 30 give 120 selected and 150 found.
     */
    private void setButtonJunkSize() {
        long mTotalJunkSize = 0;
        long mFixedTotalJunkSize = 0;

        for (int i = 0; i < mCleanAdapter.getGroupCount(); i++) {
            JunkGroupItem groupItem = (JunkGroupItem) mCleanAdapter.getGroup(i);
            mFixedTotalJunkSize += groupItem.size;
            if (groupItem.isSelected) {
                mTotalJunkSize += groupItem.size;
            } else {
                for (int j = 0; j < mCleanAdapter.getChildrenCount(i); j++) {
                    JunkChildItem childItem = (JunkChildItem) mCleanAdapter.getChild(i, j);
                    if (childItem.isSelected) {
                        mTotalJunkSize += childItem.size;
                    }
                }
            }
        }
        // Overwrites the scan's running total, so onClick passes on the selected amount.
        mTotalUsage = mTotalJunkSize;
        String[] returnedText = FormatterUtils.formatShortFileSizeArray(this, mTotalJunkSize);
        mCleaningSize.setText(returnedText[0]);
        mCleaningSizeSuffix.setText(returnedText[1]);
        String junkSize = FormatterUtils.formatFileSize(this, mFixedTotalJunkSize);
        // The running-text line now shows the total found instead of a package name.
        mRunningText.setText(junkSize);
        mStatusText.setText(getString(R.string.junk_total_found));
        mBoostButton.setText(getString(R.string.junk_clean_junk) + FormatterUtils.formatFileSize(this, mTotalJunkSize));
    }

    /**
     * Returns the animator that shows the clean button without starting it; both variants wait 300
     * ms, run for 500 ms, and fill in the sizes and the button color when they start.
     */
    private Animator startRevealAnimator() {

        Animator reveal;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The listener removes itself on the first layout change and does nothing else.
            mBoostButton.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    mBoostButton.removeOnLayoutChangeListener(this);
                }
            });

            // Only a button attached to a window gets the circular reveal; a detached one, or any
            // device before Lollipop, falls through to the alpha fade below.
            if (mBoostButton.isAttachedToWindow()) {
                reveal =
                        AnimatorUtils.createCircularReveal(mBoostButton, mBoostButton.getWidth() / 2, mBoostButton.getHeight());

                reveal.setDuration(500);
                reveal.setStartDelay(300);
                reveal.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        setButtonJunkSize();
                        mBoostButton.setBackgroundColor(ResUtils.getColor(getApplicationContext(), R.color.junk_clean_button));
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                });

                return reveal;
            }

        }
        // Fallback: fades the button in from fully transparent to opaque.
        reveal = AnimatorUtils.of(mBoostButton, AnimatorUtils.ofAlpha(0, 1));
        reveal.setDuration(500);
        reveal.setStartDelay(300);
        reveal.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                setButtonJunkSize();
                mBoostButton.setBackgroundColor(ResUtils.getColor(getApplicationContext(), R.color.junk_clean_button));
            }
        });
        return reveal;
    }

    /**
     * Each row fades to half opacity and slides left by its own width over 300 ms, and fill-after
     * holds the rows there until the activity finishes. The 0.2 delay staggers the rows 60 ms
     * apart, since 0.2 of 300 ms is 60.
     */
    private void setSlideOutAnimation() {
        // Clears any previous layout animation before the new one is installed.
        mListView.setLayoutAnimation(null);
        AnimationSet animationSet = new AnimationSet(true);

        Animation alpha = new AlphaAnimation(1, 0.5f);
        alpha.setDuration(300);
        alpha.setFillAfter(true);
        animationSet.addAnimation(alpha);

        Animation translate = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        translate.setDuration(300);
        translate.setFillAfter(true);
        translate.setInterpolator(new DecelerateInterpolator());

        animationSet.addAnimation(translate);

        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        LayoutAnimationController controller = new LayoutAnimationController(animationSet, 0.2f);
        mListView.setLayoutAnimation(controller);
        mListView.startLayoutAnimation();
    }

    /**
     * Rows slide in from one width to the right while fading from half to full opacity, start 100
     * ms late, and are staggered the same way as the slide-out.
     */
    private void setSlideInAnimation() {
        // Keeps the list transparent until the end listener restores its opacity.
        mListView.setAlpha(0.0f);
        mListView.setLayoutAnimation(null);
        AnimationSet animationSet = new AnimationSet(true);

        Animation alpha = new AlphaAnimation(0.5f, 1);
        alpha.setDuration(300);
        animationSet.addAnimation(alpha);

        Animation translate = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        translate.setDuration(300);
        translate.setInterpolator(new DecelerateInterpolator());
        animationSet.addAnimation(translate);

        animationSet.setStartOffset(100);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Restoring alpha and clearing mIsLoading here means row taps and the clean action
                // work only after the rows have arrived.
                mListView.setAlpha(1f);
                mIsLoading = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        LayoutAnimationController controller = new LayoutAnimationController(animationSet, 0.2f);
        mListView.setLayoutAnimation(controller);
        mListView.startLayoutAnimation();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // The back arrow is reported for tracking and then handled by the superclass.
        if (id == android.R.id.home) {
            ((App) getApplication()).trackAwsAction("Tapped Junk Back Button");
            return super.onOptionsItemSelected(item);
        } else if (id == R.id.action_settings) {

            // The settings item is consumed without doing anything.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
