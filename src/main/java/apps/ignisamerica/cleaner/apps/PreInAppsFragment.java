/*
 * Lists preinstalled apps recorded by PreInAppInfo as two lists, enabled and disabled, and lets
 * the user open the system app-details screen for each checked app. A CursorLoader reads every
 * stored row. onLoadFinished splits the rows between enableAdapter (type 1) and disableAdapter
 * (any other type), reports the total to the host activity, and starts SizeAsyncTask to fill in
 * sizes. The radio group drives updateView, which sets mode and swaps the adapter shown by the
 * single ListView. When a settings screen returns, onActivityResult reads each checked app's real
 * enabled state, writes the matching type back to the provider, and then unchecks every row.
 */
package apps.ignisamerica.cleaner.apps;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.format.Formatter;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.base.CleanerApplication;
import apps.ignisamerica.cleaner.database.PreInAppInfo;
import apps.ignisamerica.cleaner.innerlib.Util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import jp.pridatra.ilibrary.base.GFragment;

/**
 * The host must be an AppManagerActivity, because onCreate casts getActivity() to it and
 * onLoadFinished reports counts through it.
 */
public class PreInAppsFragment extends GFragment {
    /**
     * In ENABLE mode, settings screens are launched with this code, so on return each checked row
     * is tested for having become disabled.
     */
    private static int INTENT_DISABLE_REQUEST_CODE = 1;
    /**
     * In DISABLE mode, settings screens are launched with this code, so on return each checked row
     * is tested for having become enabled again.
     */
    private static int INTENT_ENABLE_REQUEST_CODE = 2;

    /**
     * Holds the rows whose stored type is 1 and is shown while mode is ENABLE; disableAdapter
     * holds all other rows. Both are created in onCreateView and refilled by the loader.
     */
    private AppListAdapter enableAdapter = null;
    private AppListAdapter disableAdapter = null;

    private ListView appListView = null;

    private Button btnBehave;
    private Typeface btnTypeface;

    /**
     * Built with the fragment, so it posts to the thread that built it; the stats callback in
     * SizeAsyncTask uses it to refresh adapters from outside that thread.
     */
    private Handler handler = new Handler();

    private AppManagerActivity activity = null;

    /**
     * updateView keeps this in step with the checked radio button. It decides which adapter the
     * click and result handlers index into, so checked positions must belong to the adapter on
     * screen.
     */
    private Mode mode = Mode.ENABLE;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {

        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            StringBuilder sb = new StringBuilder();
            // This array holds every position whose check state was ever set, and a false value
            // means the row was unchecked again. Example: checking rows 0, 2 and 3 and then
            // unchecking 2 gives keys 0, 2, 3 with values true, false, true, so settings opens for
            // rows 0 and 3 only.
            SparseBooleanArray checkedItems = appListView.getCheckedItemPositions();
            int checkedItemsCount = checkedItems.size();
            for (int i = 0; i < checkedItemsCount; ++i) {
                int position = checkedItems.keyAt(i);
                boolean isChecked = checkedItems.valueAt(i);
                if (isChecked) {
                    switch (mode) {
                        case ENABLE:
                            sb.append(((AppItem) enableAdapter.getItem(position)).appName + "\n");
                            // Each checked app gets its own details screen, and each screen sends
                            // its own result back to onActivityResult.
                            Intent enableIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                                    Uri.fromParts("package", ((AppItem) enableAdapter.getItem(position)).packageName, null));
                            startActivityForResult(enableIntent, INTENT_DISABLE_REQUEST_CODE);
                            break;
                        case DISABLE:
                            sb.append(((AppItem) disableAdapter.getItem(position)).appName + "\n");
                            Intent disableIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                                    Uri.fromParts("package", ((AppItem) disableAdapter.getItem(position)).packageName, null));
                            startActivityForResult(disableIntent, INTENT_ENABLE_REQUEST_CODE);
                            break;
                    }
                }
            }
        }
    };

    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The checkedId argument is ignored; updateView reads the checked id straight from the
            // group again.
            updateView();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (AppManagerActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mSelfView = inflater.inflate(R.layout.fragment_pre_in_apps, null);

        // The font is loaded from assets only when the shared CleanerApplication.armata is unset,
        // and is then cached there for reuse.
        if (CleanerApplication.armata != null) {
            btnTypeface = CleanerApplication.armata;
        } else {
            btnTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/armataregular.ttf");
            CleanerApplication.armata = btnTypeface;
        }

        btnBehave = (Button) mSelfView.findViewById(R.id.btn_behave);
        btnBehave.setTypeface(btnTypeface);
        btnBehave.setOnClickListener(clickListener);

        changeBtnText();

        RadioGroup enableMode = (RadioGroup) mSelfView.findViewById(R.id.enable_disable);
        enableMode.setOnCheckedChangeListener(checkedChangeListener);
        enableMode.check(R.id.app_enabled);

        appListView = (ListView) mSelfView.findViewById(R.id.disable_listview);
        appListView.setItemsCanFocus(false);
        // Multiple choice mode is what lets getCheckedItemPositions report the set of rows that
        // the button and onActivityResult act on.
        appListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        appListView.setOnItemClickListener(itemClickListener);
        appListView.setScrollingCacheEnabled(false);
        Util.setSlideInAnimation(appListView);

        enableAdapter = new AppListAdapter(getActivity(), R.layout.row_app_list);
        disableAdapter = new AppListAdapter(getActivity(), R.layout.row_app_list);

        // Attaches the adapter for the current radio choice while it is still empty; the loader
        // fills it later.
        updateView();

        // Destroying loader 0 first makes initLoader create a fresh CursorLoader each time the
        // view is built, instead of reusing the previous loader and its cursor.
        getLoaderManager().destroyLoader(0);
        getLoaderManager().initLoader(0, null, callback);
        return mSelfView;
    }

    /**
     * The label names the action for the list on screen: disable for the enabled list and enable
     * for the disabled list.
     */
    private void changeBtnText() {
        switch (mode) {
            case ENABLE:
                btnBehave.setText(R.string.app_mgr_prein_disable);
                break;
            case DISABLE:
                btnBehave.setText(R.string.app_mgr_prein_enable);
                break;
        }
    }

    /**
     * The radio group's checked id is the source of truth. If neither button is checked, mode and
     * the adapter stay as they were, but the button label is still refreshed.
     */
    private void updateView() {
        RadioGroup enableMode = (RadioGroup) mSelfView.findViewById(R.id.enable_disable);
        RadioButton enable = (RadioButton) mSelfView.findViewById(R.id.app_enabled);
        RadioButton disable = (RadioButton) mSelfView.findViewById(R.id.app_disabled);

        enable.setTypeface(btnTypeface);
        disable.setTypeface(btnTypeface);

        switch (enableMode.getCheckedRadioButtonId()) {
            case R.id.app_enabled:
                mode = Mode.ENABLE;
                appListView.setAdapter(enableAdapter);
                break;
            case R.id.app_disabled:
                mode = Mode.DISABLE;
                appListView.setAdapter(disableAdapter);
                break;
        }
        changeBtnText();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        // This runs for any result code, so backing out of the settings screen still rechecks each
        // selected app.
        if (requestCode == INTENT_DISABLE_REQUEST_CODE) {
            PackageManager pm = getActivity().getPackageManager();
            // Positions are read from enableAdapter, so this depends on the enabled list still
            // being the one on screen when settings returns.
            SparseBooleanArray checkedItems = appListView.getCheckedItemPositions();
            int checkedItemsCount = checkedItems.size();
            for (int i = 0; i < checkedItemsCount; ++i) {
                int position = checkedItems.keyAt(i);
                boolean isChecked = checkedItems.valueAt(i);
                if (isChecked) {
                    try {
                        ApplicationInfo info = pm.getApplicationInfo(((AppItem) enableAdapter.getItem(position)).packageName, 0);
                        // getApplicationEnabledSetting returns 0 for default and 1 for enabled; 2
                        // and above are the disabled states of PackageManager. Example: a package
                        // that now reports 3 (disabled by the user) has its stored type set to 2,
                        // which places it in the disabled list.
                        if(pm.getApplicationEnabledSetting(info.packageName) > 1) {
                            // The provider write goes through AsyncQueryHandler so it runs off the
                            // main thread; the override only calls super.
                            AsyncQueryHandler handler = new AsyncQueryHandler(getActivity().getContentResolver()) {
                                @Override
                                protected void onUpdateComplete(int token, Object cookie, int result) {
                                    super.onUpdateComplete(token, cookie, result);
                                }
                            };
                            handler.startUpdate(0, null, PreInAppInfo.getUriWithPackage(((AppItem) enableAdapter.getItem(position)).packageName),
                                    PreInAppInfo.createValues(2), null, null);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Unchecking every row ends the batch, so a later click does not reopen settings for
            // the same apps.
            for(int i=0; i<appListView.getCount(); i++)
                appListView.setItemChecked(i, false);
        } else if (requestCode == INTENT_ENABLE_REQUEST_CODE) {
            PackageManager pm = getActivity().getPackageManager();
            SparseBooleanArray checkedItems = appListView.getCheckedItemPositions();
            int checkedItemsCount = checkedItems.size();
            for (int i = 0; i < checkedItemsCount; ++i) {
                int position = checkedItems.keyAt(i);
                boolean isChecked = checkedItems.valueAt(i);
                if (isChecked) {
                    try {
                        ApplicationInfo info = pm.getApplicationInfo(((AppItem) disableAdapter.getItem(position)).packageName, 0);
                        // A state of 0 or 1 counts as enabled again, so the row's stored type
                        // becomes 1.
                        if(pm.getApplicationEnabledSetting(info.packageName) <= 1) {
                            AsyncQueryHandler handler = new AsyncQueryHandler(getActivity().getContentResolver()) {
                                @Override
                                protected void onUpdateComplete(int token, Object cookie, int result) {
                                    super.onUpdateComplete(token, cookie, result);
                                }
                            };
                            handler.startUpdate(0, null, PreInAppInfo.getUriWithPackage(((AppItem) disableAdapter.getItem(position)).packageName),
                                    PreInAppInfo.createValues(1), null, null);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
            for(int i=0; i<appListView.getCount(); i++)
                appListView.setItemChecked(i, false);
        }
    }

    // AppItem load and init
    private LoaderManager.LoaderCallbacks<Cursor> callback = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Loads every row of the PreInAppInfo table, with no selection and no sort order.
            return new CursorLoader(getActivity(), PreInAppInfo.getUri(), null, null, null, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            // A null or empty cursor leaves both adapters unchanged and only reports a count of 0
            // to the activity.
            if(cursor != null && cursor.getCount() > 0) {
                PackageManager pm = getActivity().getPackageManager();
                enableAdapter.clear();
                disableAdapter.clear();
                while(cursor.moveToNext()) {
                    AppItem item = new AppItem();
                    item.appName = PreInAppInfo.getAppName(cursor);
                    item.packageName = PreInAppInfo.getAppPackageName(cursor);
                    item.uid = PreInAppInfo.getAppUid(cursor);
                    // Shows a placeholder until the SizeAsyncTask callback replaces it with a
                    // formatted size.
                    item.sizeStr = getString(R.string.calculating);
                    // Icons come from the shared CleanerApplication.icons cache when it holds the
                    // package, and otherwise straight from PackageManager. A package that can no
                    // longer be found keeps a null icon, but its row is still added.
                    if(CleanerApplication.icons != null) {
                        if(CleanerApplication.icons.containsKey(item.packageName))
                            item.icon = CleanerApplication.icons.get(item.packageName);
                        else {
                            try {
                                ApplicationInfo ai = pm.getApplicationInfo(item.packageName, 0);
                                item.icon = pm.getApplicationIcon(ai);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        try {
                            ApplicationInfo ai = pm.getApplicationInfo(item.packageName, 0);
                            item.icon  = pm.getApplicationIcon(ai);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    item.type = PreInAppInfo.getAppEnable(cursor);
                    // Type 1 rows go to the enabled list, and every other stored value goes to the
                    // disabled list.
                    if(item.type == 1) enableAdapter.add(item);
                    else disableAdapter.add(item);
                }
                activity.setPreinCount(enableAdapter.getCount() + disableAdapter.getCount());
                // The size lookup starts only after both adapters are filled, because the task
                // walks them by index.
                new SizeAsyncTask(getActivity()).execute();
            } else activity.setPreinCount(0);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    };

    enum Mode {
        ENABLE, DISABLE;
    }

    /**
     * Asks the system for the size of every listed package and writes each formatted result into
     * the matching AppItems.
     */
    private class SizeAsyncTask extends AsyncTask<Void, Void, Void> {

        private PackageManager pm = null;

        public SizeAsyncTask(Activity activity) {
            pm = activity.getPackageManager();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Does nothing if the fragment is detached, since getActivity() would then return
                // null.
                if (isAdded()) {
                    final PackageManager pm = getActivity().getPackageManager();
                    // Stats arrive asynchronously through this binder callback, one call per
                    // requested package. Each call scans both adapters for the package name and
                    // posts notifyDataSetChanged through the handler, so the refresh runs on the
                    // handler's thread rather than the binder thread.
                    IPackageStatsObserver.Stub ipStats = new IPackageStatsObserver.Stub() {
                        @Override
                        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded)
                                throws RemoteException {

                            for (int i = 0; i < enableAdapter.getCount(); i++) {
                                if (((AppItem) enableAdapter.getItem(i)).packageName.equals(pStats.packageName)) {
                                    ((AppItem) enableAdapter.getItem(i)).sizeStr = Formatter.formatFileSize(getActivity(), pStats.codeSize+pStats.dataSize);
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            enableAdapter.notifyDataSetChanged();
                                        }
                                    });
                                }

                            }
                            for (int i = 0; i < disableAdapter.getCount(); i++) {
                                if (((AppItem) disableAdapter.getItem(i)).packageName.equals(pStats.packageName)) {
                                    ((AppItem) disableAdapter.getItem(i)).sizeStr = Formatter.formatFileSize(getActivity(), pStats.codeSize+pStats.dataSize);
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            disableAdapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                            }
                        }
                    };


                    // getPackageSizeInfo(String, IPackageStatsObserver) is looked up by reflection
                    // on the runtime PackageManager class. If the lookup or any call throws, the
                    // exception is printed and the remaining packages get no size.
                    Method getPackageSizeInfo = pm.getClass().getMethod(
                            "getPackageSizeInfo", String.class,
                            IPackageStatsObserver.class);

                    // Requests go out for every row of both lists and results can come back in any
                    // order, which is why the callback matches rows by package name rather than by
                    // position.
                    for (int i = 0; i < enableAdapter.getCount(); i++) {
                        ApplicationInfo ai = pm.getApplicationInfo(((AppItem) enableAdapter.getItem(i)).packageName, 0);
                        getPackageSizeInfo.invoke(pm, ai.packageName, ipStats);
                    }
                    for (int i = 0; i < disableAdapter.getCount(); i++) {
                        ApplicationInfo ai = pm.getApplicationInfo(((AppItem) disableAdapter.getItem(i)).packageName, 0);
                        getPackageSizeInfo.invoke(pm, ai.packageName, ipStats);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            return null;
        }

    }
}
