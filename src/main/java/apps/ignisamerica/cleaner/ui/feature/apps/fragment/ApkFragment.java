/*
 * Lists APK files found on external storage, lets the user select them, and offers install or
 * delete through a confirmation dialog. Each onResume calls requestApks, which scans on a
 * background thread and builds an ApkItem for each archive that can be parsed. The finished list
 * is posted back to the main thread, where onItemsLoaded updates the count label and the adapter.
 * Selection changes in the adapter come back through onStateChanged, which refreshes the empty
 * screen, the button labels and enabled state, the total size and the select-all box. The action
 * buttons live in a separate view built by createActionView, and the dialog listeners take the
 * checked items from the adapter when the user confirms.
 */
package apps.ignisamerica.cleaner.ui.feature.apps.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.ui.feature.apps.ApkInstallCleanDialog;
import apps.ignisamerica.cleaner.ui.feature.apps.ApkItem;
import apps.ignisamerica.cleaner.ui.feature.apps.AppSortType;
import apps.ignisamerica.cleaner.ui.feature.apps.adapter.ApkAppAdapter;
import apps.ignisamerica.cleaner.ui.feature.junk.model.CacheManager;
import apps.ignisamerica.cleaner.utils.CacheLinearLayoutManager;
import apps.ignisamerica.cleaner.utils.FormatterUtils;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarFile;

/**
 * Fragment for apk files found on external storage.
 */
public class ApkFragment extends AppBaseFragment implements ApkAppAdapter.SelectedItemsStateListener {

    /**
     * The sort type travels in the arguments bundle under ARG_SORT_TYPE, so
     * AppBaseFragment.onCreate can read it back, including after the system recreates the
     * fragment.
     */
    public static ApkFragment newInstance(final AppSortType appSortType) {
        ApkFragment apkFragment = new ApkFragment();
        Bundle args = new Bundle();
        args.putSerializable(AppBaseFragment.ARG_SORT_TYPE, appSortType);
        apkFragment.setArguments(args);
        return apkFragment;
    }

    @InjectView(R.id.app_manager_bar_total_size_value)    TextView totalSizeView;
    @InjectView(R.id.app_manager_bar_select_all)          CheckBox selectAllCheckBox;
    @InjectView(R.id.no_items_found_screen)               View noItemsScreen;
    @InjectView(R.id.recyclerView)                        RecyclerView recyclerView;
    private ApkAppAdapter apkAdapter;
    private Button installButton;
    private Button deleteButton;
    private View noItemsActionButtonHolder;
    /**
     * Lets the button on the empty state start a fresh scan.
     */
    private View.OnClickListener noAppsButtonOnClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) { requestApks(); }
    };
    /**
     * The click has already toggled the box, so its new checked state is applied to every item in
     * the adapter.
     */
    private View.OnClickListener selectAllClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) { apkAdapter.setCheckedOnAllItems(selectAllCheckBox.isChecked()); }
    };
    /**
     * The dialog shows the current selection count and total size. Installing only happens in
     * installDialogActionListener once the user confirms.
     */
    private View.OnClickListener installButtonOnClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            ApkInstallCleanDialog
                .newInstance(getActivity().getApplicationContext(),
                        ApkInstallCleanDialog.Action.INSTALL,
                        apkAdapter.getSelectedItemsCount(),
                        apkAdapter.getSelectedItemsTotalSize(),
                        installDialogActionListener)
                .show(getFragmentManager(), ApkInstallCleanDialog.Action.INSTALL.name());
        }
    };
    private View.OnClickListener deleteButtonOnClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            ApkInstallCleanDialog
                .newInstance(getActivity().getApplicationContext(),
                        ApkInstallCleanDialog.Action.CLEAN,
                        apkAdapter.getSelectedItemsCount(),
                        apkAdapter.getSelectedItemsTotalSize(),
                        cleanDialogActionListener)
                .show(getFragmentManager(), ApkInstallCleanDialog.Action.CLEAN.name());
        }
    };
    private ApkInstallCleanDialog.OnActionListener installDialogActionListener =
            new ApkInstallCleanDialog.OnActionListener() {
        // Archives that fail to open as a JAR are skipped silently. Each remaining archive gets
        // its own ACTION_VIEW intent with the package-archive MIME type, so three valid selections
        // start three installer prompts. The list is not rescanned here; the next onResume does
        // that.
        @Override public void onConfirm() {
            List<ApkItem> checkedItemsAndUncheck = apkAdapter.getCheckedItemsAndUncheck();
            for (int i = 0; i < checkedItemsAndUncheck.size(); i++) {
                final String apkPath = checkedItemsAndUncheck.get(i).absolutePath;
                if (isApkCorrupted(apkPath)) {
                    continue;
                }
                Intent promptInstall = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.fromFile(new File(apkPath));
                promptInstall.setDataAndType(uri, "application/vnd.android.package-archive");
                promptInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(promptInstall);
            }
        }
    };
    private ApkInstallCleanDialog.OnActionListener cleanDialogActionListener =
            new ApkInstallCleanDialog.OnActionListener() {

        @Override
        public void onConfirm() {
            List<ApkItem> checkedItemsAndUncheck = apkAdapter.getCheckedItemsAndUncheck();
            for (int i = 0; i < checkedItemsAndUncheck.size(); i++) {
                ApkItem item = checkedItemsAndUncheck.get(i);
                if (TextUtils.isEmpty(item.absolutePath)) {
                    continue;
                }
                File f = new File(item.absolutePath);
                CacheManager.deleteCacheFolder(f);
            }
            requestApks();
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_apk, container, false);
        // Injection has to happen before initRecyclerViewAndAdapter, which uses recyclerView, and
        // before the checkbox listener is attached.
        ButterKnife.inject(this, view);
        initRecyclerViewAndAdapter();

        apkAdapter.setSelectedItemsStateListener(this);
        selectAllCheckBox.setOnClickListener(selectAllClickListener);
        initLightFont(view);
        return view;
    }

    /**
     * The adapter starts in appSortType order, which AppBaseFragment.onCreate has already set.
     * setHasFixedSize tells the RecyclerView that content changes do not alter its own size.
     */
    private void initRecyclerViewAndAdapter() {
        final Context context = getActivity().getApplicationContext();
        apkAdapter = new ApkAppAdapter(appSortType);
        recyclerView.setLayoutManager(new CacheLinearLayoutManager(context, 0.5f));
        recyclerView.setAdapter(apkAdapter);
        recyclerView.setHasFixedSize(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rescanning on every resume picks up APKs added or removed while the screen was away,
        // including after returning from an installer prompt.
        requestApks();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // reset nulls the injected views. The selection listener is removed too, so the adapter
        // cannot call onStateChanged into views that are now null.
        ButterKnife.reset(this);
        apkAdapter.removeSelectedItemsStateListener();
    }

    @Override
    public View createActionView() {
        final Context context = getActivity().getApplicationContext();
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated without a parent. The buttons are kept in fields because setActionButtonsText
        // and the enable and disable helpers change them on every selection update.
        // AppBaseFragment.onViewCreated calls this method once the view exists.
        final View actionView = layoutInflater.inflate(R.layout.apk_fragment_action_buttons, null);
        noItemsActionButtonHolder = ButterKnife.findById(actionView, R.id.action_button_no_apps_holder);
        installButton = ButterKnife.findById(actionView, R.id.action_button_install);
        deleteButton = ButterKnife.findById(actionView, R.id.action_button_delete);
        Button noItemsButton = ButterKnife.findById(actionView, R.id.action_button_no_apps);
        installButton.setOnClickListener(installButtonOnClickListener);
        deleteButton.setOnClickListener(deleteButtonOnClickListener);
        noItemsButton.setOnClickListener(noAppsButtonOnClickListener);
        return actionView;
    }

    @Override
    protected void resortDataset(AppSortType sortType) {
        apkAdapter.changeSortType(sortType);
    }

    @Override
    public void onStateChanged(int selectedItemsCount, long selectedItemsTotalSize) {
        // The total comes from the adapter rather than from the last loaded list, so it matches
        // what the adapter holds right now.
        final int totalItemCount = apkAdapter.getItemCount();
        updateUI(totalItemCount,
                selectedItemsCount,
                selectedItemsTotalSize);
    }

    private void requestApks() {
        getObsoleteApks();
    }

    private void onItemsLoaded(final List<ApkItem> appItems) {
        // The count label is taken from the loaded list, and then the adapter receives the same
        // list through setDataset.
        setApplicationCount(appItems.size());
        apkAdapter.setDataset(appItems);
    }

    private void updateUI(final int apkCount,
                          final int selectedItemCount,
                          final long totalSelectedSize) {
        toggleNoItemsScreen(apkCount);
        setActionButtonsText(selectedItemCount);
        updateTotalSizeView(totalSelectedSize);
        // Checked when every item is selected. With no items at all, 0 equals 0, so the box also
        // shows as checked.
        selectAllCheckBox.setChecked(apkCount == selectedItemCount);
    }

    private void toggleNoItemsScreen(final int apkCount) {
        // With zero APKs, both the empty screen and the holder with the rescan button are shown;
        // otherwise both are hidden.
        if (apkCount == 0) {
            noItemsScreen.setVisibility(View.VISIBLE);
            noItemsActionButtonHolder.setVisibility(View.VISIBLE);
        } else {
            noItemsScreen.setVisibility(View.GONE);
            noItemsActionButtonHolder.setVisibility(View.GONE);
        }
    }

    private void updateTotalSizeView(final long totalSelectedSize) {
        // Formats the selected byte total as readable text through FormatterUtils, using the
        // application context.
        totalSizeView.setText(FormatterUtils.formatFileSize(
                getActivity().getApplicationContext(),
                totalSelectedSize));
    }

    private void setActionButtonsText(final int appsSelectedCount) {
        final String installStrResId = getResources().getString(R.string.app_manager_button_apk_install);
        final String cleanStrResId = getResources().getString(R.string.app_manager_button_apk_delete);
        // With a selection, the count is appended to each label, so 3 selected items give "<label>
        // (3)". With none, the plain labels come back and both buttons are disabled.
        if (appsSelectedCount > 0) {
            enableButtons();
            installButton.setText(String.format("%s (%d)", installStrResId, appsSelectedCount));
            deleteButton.setText(String.format("%s (%d)", cleanStrResId, appsSelectedCount));
        } else {
            disableButtons();
            installButton.setText(installStrResId);
            deleteButton.setText(cleanStrResId);
        }
    }

    /**
     * Works as a pair with disableButtons: each sets the enabled flag together with the matching
     * text color, white here and the disabled color there, on both buttons at once.
     */
    private void enableButtons() {
        installButton.setEnabled(true);
        deleteButton.setEnabled(true);
        final Context context = getActivity().getApplicationContext();
        installButton.setTextColor(ContextCompat.getColor(context, R.color.white));
        deleteButton.setTextColor(ContextCompat.getColor(context, R.color.white));
    }

    private void disableButtons() {
        installButton.setEnabled(false);
        deleteButton.setEnabled(false);
        final Context context = getActivity().getApplicationContext();
        installButton.setTextColor(ContextCompat.getColor(context, R.color.app_manager_disabled_button_text));
        deleteButton.setTextColor(ContextCompat.getColor(context, R.color.app_manager_disabled_button_text));
    }

    private void initLightFont(View view) {
        // Loads the light Roboto face from the app's assets and applies it to the sort, total-size
        // and empty-state labels.
        Typeface tf = Typeface.createFromAsset(view.getContext().getAssets(),
            "fonts/Roboto_Light.ttf");
        TextView sortedByText = ButterKnife.findById(view,
            R.id.app_manager_bar_app_sorted_by_text);
        TextView totalSizeText = ButterKnife.findById(view,
            R.id.app_manager_bar_total_size_text);
        TextView noApkFoundText = ButterKnife.findById(view,
            R.id.no_apk_found_text);
        sortedByText.setTypeface(tf, Typeface.NORMAL);
        totalSizeText.setTypeface(tf, Typeface.NORMAL);
        noApkFoundText.setTypeface(tf, Typeface.NORMAL);
    }

    private void getObsoleteApks() {
        // The PackageManager and Handler are taken on the calling thread. The Handler binds to
        // that thread's looper, which is the main one when called from onResume or a click, so
        // onItemsLoaded runs there.
        final PackageManager pm = getActivity().getPackageManager();
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String[] obsoleteApkPath = CacheManager.getObsoleteApkPath(Environment.getExternalStorageDirectory().toString(), new String[]{});
                // A null result ends the thread without posting anything, so the list already on
                // screen stays as it was.
                if (obsoleteApkPath == null) {
                    return;
                }
                final List<String> apkPathList = new ArrayList<>(Arrays.asList(obsoleteApkPath));
                final ArrayList<ApkItem> apkItems = new ArrayList<>();
                for (String anApkPath : apkPathList) {
                    // Archives the PackageManager cannot parse return null and are left out of the
                    // list.
                    PackageInfo packageInfo = pm.getPackageArchiveInfo(anApkPath, PackageManager.GET_ACTIVITIES);
                    if (packageInfo != null) {
                        ApplicationInfo appInfo = packageInfo.applicationInfo;
                        // Pointing sourceDir and publicSourceDir at the archive lets loadLabel and
                        // loadIcon read the label and icon from that file.
                        appInfo.sourceDir = anApkPath;
                        appInfo.publicSourceDir = anApkPath;
                        final long firstInstallTime = packageInfo.firstInstallTime;
                        final String packageName = packageInfo.packageName;
                        final String title = appInfo.loadLabel(pm).toString();
                        final String versionName = packageInfo.versionName;
                        // Packages that are already installed start out selected.
                        final boolean isApkInstalled = isApkInstalled(pm, packageName);
                        ApkItem item = new ApkItem(packageName,
                                title,
                                versionName,
                                anApkPath,
                                firstInstallTime,
                                new File(anApkPath).length());
                        item.setIcon(appInfo.loadIcon(pm));
                        item.setInstalled(isApkInstalled);
                        item.setSelected(isApkInstalled);
                        apkItems.add(item);
                    }
                }
                // Posting hands the finished list to the Handler's thread, because the adapter and
                // the views may only be touched on the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onItemsLoaded(apkItems);
                    }
                });
            }
        }).start();
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * exception is the only negative signal used here.
     */
    private static boolean isApkInstalled(PackageManager pm, String packageName) {
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Any exception while opening the file as a JAR, whether the file is missing, unreadable or
     * malformed, counts as corrupted.
     */
    private static boolean isApkCorrupted(String apkFilePath) {
        boolean corruptedApkFile;
        try {
            new JarFile(new File(apkFilePath));
            corruptedApkFile = false;
        } catch (final Exception e) {
            corruptedApkFile = true;
        }
        return corruptedApkFile;
    }
}
