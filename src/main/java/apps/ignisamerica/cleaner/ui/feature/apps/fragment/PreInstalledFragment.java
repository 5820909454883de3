/*
 * Lists the apps returned by getPreInstalled in a RecyclerView and, through a two-button
 * RadioGroup, switches the adapter between its enabled and disabled screens. Loading mirrors the
 * installed list: after the view is created it fetches the entries, loads every size, sets the
 * adapter's dataset and then subscribes to repository changes, of which only updates to system
 * apps are applied. currentScreen is the state shared by the radio listener, the adapter, the
 * action button label and the click handler, which opens the system app details page for each
 * checked app.
 */
package apps.ignisamerica.cleaner.ui.feature.apps.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import apps.ignisamerica.cleaner.App;
import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.data.repo.AppRepoManager;
import apps.ignisamerica.cleaner.data.repo.ApplicationManager;
import apps.ignisamerica.cleaner.data.repo.InstalledApplicationEntry;
import apps.ignisamerica.cleaner.data.repo.RepoChangeListener;
import apps.ignisamerica.cleaner.ui.feature.apps.AppItem;
import apps.ignisamerica.cleaner.ui.feature.apps.AppSizeLoader;
import apps.ignisamerica.cleaner.ui.feature.apps.AppSortType;
import apps.ignisamerica.cleaner.ui.feature.apps.adapter.PreInstalledAppAdapter;
import apps.ignisamerica.cleaner.utils.CacheLinearLayoutManager;
import apps.ignisamerica.cleaner.utils.TypefaceUtils;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.List;

public final class PreInstalledFragment extends AppBaseFragment {

    private PreInstalledAppAdapter preInstalledAppAdapter;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    private ApplicationManager applicationManager;
    private PackageManager packageManager;

    /**
     * Starts as ENABLED to match the initial radio check in onCreateView; read by the adapter
     * constructor, the button label and the click tracking.
     */
    private AppsToShow currentScreen = AppsToShow.ENABLED;

    @InjectView(R.id.enable_disable)
    RadioGroup mRadioGroup;

    @InjectView(R.id.app_enabled)
    RadioButton mEnableButton;

    @InjectView(R.id.app_disabled)
    RadioButton mDisableButton;

    /**
     * Set only by createActionView, not by injection; setActionButtonText dereferences it.
     */
    Button actionButton;

    /**
     * Same argument layout as the installed list: the sort type is stored under arg_sort_type.
     */
    public static PreInstalledFragment newInstance(AppSortType appSortType) {
        PreInstalledFragment preInstalledFragment = new PreInstalledFragment();
        Bundle args = new Bundle();
        args.putSerializable("arg_sort_type", appSortType);
        preInstalledFragment.setArguments(args);
        return preInstalledFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applicationManager = AppRepoManager.getSqliteRepoManager(getActivity().getApplicationContext());
        packageManager = getActivity().getPackageManager();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preinstalled, container, false);
        ButterKnife.inject(this, view);
        initRecyclerView();
        // The listener is attached before the initial check so that, if check changes the
        // selection, the change runs through the same path that syncs currentScreen, the label and
        // the adapter.
        mRadioGroup.setOnCheckedChangeListener(mCheckedChangeListener);
        mRadioGroup.check(R.id.app_enabled);

        TypefaceUtils.setRobotoLightFont(getActivity().getAssets(),
                (TextView) ButterKnife.findById(view, R.id.app_manager_bar_app_sorted_by_text));

        return view;
    }

    private void initRecyclerView() {
        // The adapter is built with currentScreen, so its initial screen matches currentScreen.
        preInstalledAppAdapter = new PreInstalledAppAdapter(currentScreen, appSortType);
        recyclerView.setLayoutManager(new CacheLinearLayoutManager(getActivity(), 0.5f));
        recyclerView.setAdapter(preInstalledAppAdapter);
        recyclerView.setHasFixedSize(true);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Entries come from getPreInstalled; sizes and the dataset follow in appManagerCallback.
        applicationManager.getPreInstalled(appManagerCallback);
    }


    private final ApplicationManager.Callback appManagerCallback = new ApplicationManager.Callback() {
        @Override
        public void onLoadFinished(List<InstalledApplicationEntry> applicationEntries) {
            List<AppItem> appItemList = AppItem.convertDbEntriesToAppItems(applicationEntries, packageManager);

            // Counted from the raw entries, before conversion.
            setApplicationCount(applicationEntries.size());

            final AppSizeLoader appSizeLoader = new AppSizeLoader();
            appSizeLoader.getAllSizes(appItemList, packageManager, new AppSizeLoader.BulkSizeLoadListener() {
                @Override
                public void onAllSizesLoaded(List<AppItem> appItemsWithSizeUpdated) {
                    // The subscription happens only after the full sized list is in the adapter,
                    // matching the order used for the installed list.
                    preInstalledAppAdapter.setDataset(appItemsWithSizeUpdated);
                    applicationManager.addChangeListener(repoChangeListener);
                }
            });
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        // Undoes the subscription made after the first load, so a destroyed view's adapter is no
        // longer updated.
        applicationManager.removeChangeListener(repoChangeListener);
    }

    private final RepoChangeListener repoChangeListener = new RepoChangeListener() {
        @Override
        public void onAppAdded(InstalledApplicationEntry app) {
            // we need to do nothing in this case
        }

        @Override
        public void onAppRemoved(String packageName) {
            // we need to do nothing in this case
        }

        @Override
        public void onAppUpdated(final InstalledApplicationEntry app) {
            // update the matching entry of a system app
            if (app.isSystemApp()) {
                // Unlike the installed list, no size lookup is made: the converted entry replaces
                // the adapter item with the same package name, posted to the Looper of the
                // delivering thread.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        preInstalledAppAdapter.updateItemWithEqualPackageName(AppItem.convertApplicationEntryToAppItem(app, packageManager));
                    }
                });
            }
        }
    };

    @Override
    protected void resortDataset(AppSortType appSortType) {
        // Requires the adapter from initRecyclerView, i.e. a created view.
        preInstalledAppAdapter.changeSortType(appSortType);
    }

    protected View createActionView() {
        Context context = getActivity().getApplicationContext();
        View view = LayoutInflater.from(context).inflate(R.layout.material_ripple_button, null);
        // Kept in a field because the radio listener relabels it when the screen changes.
        actionButton = (Button) view.findViewById(R.id.fragment_action_button);

        TypefaceHelper.typeface(actionButton, TypefaceUtils.getInstance(getActivity()).getRobotoTypeface());
        setActionButtonText();
        setActionButtonOnClickListener(actionButton);

        return view;
    }

    /**
     * The two list states of the screen, chosen by the radio group.
     */
    public enum AppsToShow {
        ENABLED,
        DISABLED
    }

    private void setActionButtonText() {
        // The label names the opposite action: the enabled list offers disable and the disabled
        // list offers enable.
        switch (currentScreen) {
            case ENABLED:
                actionButton.setText(R.string.app_manager_button_preinstalled_disable);
                break;
            case DISABLED:
                actionButton.setText(R.string.app_manager_button_preinstalled_enable);
                break;
        }
    }

    private void setActionButtonOnClickListener(Button button) {
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tracked action name follows the same rule as the label: DISABLED records the
                // enable action, any other state the disable action.
                if (currentScreen == AppsToShow.DISABLED)
                    ((App) getActivity().getApplication()).trackAwsAction("appmgr_enable_button");
                else
                    ((App) getActivity().getApplication()).trackAwsAction("appmgr_disable_button");

                List<AppItem> checkedItems = preInstalledAppAdapter.getCheckedItemsAndUncheck();
                for (int i = 0; i < checkedItems.size(); i++) {
                    // Opens the system app details page for each checked package, one activity per
                    // item, where the app can be enabled or disabled; an empty list opens nothing.
                    Intent enableDisableIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", checkedItems.get(i).packageName, null));
                    startActivity(enableDisableIntent);
                }
            }
        });
    }

    private RadioGroup.OnCheckedChangeListener mCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Reads the group's current checked id rather than checkedId; an id other than the two
            // buttons leaves currentScreen unchanged but still relabels and refreshes the adapter.
            switch (mRadioGroup.getCheckedRadioButtonId()) {
                case R.id.app_enabled:
                    currentScreen = AppsToShow.ENABLED;
                    break;
                case R.id.app_disabled:
                    currentScreen = AppsToShow.DISABLED;
                    break;
            }
            setActionButtonText();
            preInstalledAppAdapter.changeScreen(currentScreen);
        }
    };
}
