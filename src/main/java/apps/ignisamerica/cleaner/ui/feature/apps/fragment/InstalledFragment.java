/*
 * Shows the apps returned by getUserInstalled in a RecyclerView and lets the user uninstall the
 * checked ones. After the view is created it fetches the entries, converts them to AppItems, loads
 * every size through AppSizeLoader, gives the sized list to InstalledAppAdapter and only then
 * subscribes repoChangeListener, which patches the adapter on later add, remove and update events.
 * applicationManager and packageManager are set once in onCreate and shared by all callbacks; the
 * adapter is rebuilt with each view and the subscription is dropped in onDestroyView.
 * createActionView supplies the button that starts the system uninstall screens.
 */
package apps.ignisamerica.cleaner.ui.feature.apps.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import apps.ignisamerica.cleaner.ui.feature.apps.adapter.InstalledAppAdapter;
import apps.ignisamerica.cleaner.utils.CacheLinearLayoutManager;
import apps.ignisamerica.cleaner.utils.TypefaceUtils;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.List;

public class InstalledFragment extends AppBaseFragment {

    /**
     * Replaced on every onCreateView; the load callback compares against it to spot results meant
     * for an older view.
     */
    private InstalledAppAdapter installedAppAdapter;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    private ApplicationManager applicationManager;
    private PackageManager packageManager;

    /**
     * The sort type goes into the arguments bundle under arg_sort_type, which the framework keeps
     * across fragment recreation; the appSortType used below is inherited from AppBaseFragment.
     */
    public static InstalledFragment newInstance(AppSortType appSortType) {
        InstalledFragment installedFragment = new InstalledFragment();
        Bundle args = new Bundle();
        args.putSerializable("arg_sort_type", appSortType);
        installedFragment.setArguments(args);
        return installedFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is used so the manager holds no reference to the activity.
        applicationManager = AppRepoManager.getSqliteRepoManager(getActivity().getApplicationContext());
        packageManager = getActivity().getPackageManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_installed, container, false);
        // Must run before initRecyclerView, which dereferences the injected recyclerView.
        ButterKnife.inject(this, view);
        initRecyclerView();
        initLightFont(view);
        return view;
    }

    private void initRecyclerView() {
        Context context = getActivity().getApplicationContext();
        installedAppAdapter = new InstalledAppAdapter(appSortType);
        recyclerView.setLayoutManager(new CacheLinearLayoutManager(context, 0.5f));
        recyclerView.setAdapter(installedAppAdapter);
        // setHasFixedSize tells RecyclerView that adapter changes do not alter its own size, so
        // item inserts and removals do not relayout the whole view.
        recyclerView.setHasFixedSize(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only once the view and adapter exist, because the callback writes into
        // installedAppAdapter.
        applicationManager.getUserInstalled(appManagerCallback);
    }

    private final ApplicationManager.Callback appManagerCallback = new ApplicationManager.Callback() {
        @Override
        public void onLoadFinished(List<InstalledApplicationEntry> installedAppEntries) {
            List<AppItem> appItemList = AppItem.convertDbEntriesToAppItems(installedAppEntries, packageManager);

            // The count comes from the converted list and is set before any sizes arrive.
            setApplicationCount(appItemList.size());

            // Captured so that a result arriving after onDestroyView and a new onCreateView, which
            // creates a fresh adapter, is recognised as stale and dropped by the check below.
            final InstalledAppAdapter adapterAtLoad = installedAppAdapter;
            final AppSizeLoader appSizeLoader = new AppSizeLoader();
            appSizeLoader.getAllSizes(appItemList, packageManager, new AppSizeLoader.BulkSizeLoadListener() {
                @Override
                public void onAllSizesLoaded(List<AppItem> appItemsWithSizeUpdated) {
                    if (recyclerView == null || adapterAtLoad != installedAppAdapter) {
                        return;
                    }
                    installedAppAdapter.setDataset(appItemsWithSizeUpdated);
                    // The change listener is registered only after the first dataset is set, so
                    // add, remove and update events cannot reach an empty adapter. If the view is
                    // destroyed before the sizes finish loading, nothing is set or registered.
                    applicationManager.addChangeListener(repoChangeListener);
                }
            });
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        // Paired with the addChangeListener call made after the first dataset load; without it the
        // listener would keep updating the adapter of a destroyed view.
        applicationManager.removeChangeListener(repoChangeListener);
    }

    private final RepoChangeListener repoChangeListener = new RepoChangeListener() {
        @Override
        public void onAppAdded(InstalledApplicationEntry appEntry) {
            // only add apps which are not system apps
            if (!appEntry.isSystemApp()) {
                final AppItem appItem = AppItem.convertApplicationEntryToAppItem(appEntry, packageManager);
                // Each added app gets its own size lookup; on error the item is still added, just
                // without the loaded size.
                AppSizeLoader.loadOneAppSize(packageManager, appItem.packageName, new AppSizeLoader.SizeLoadListener() {

                    @Override
                    public void onSizeLoaded(String packageName, long size) {
                        installedAppAdapter.addItem(AppItem.appItemCopyWithNewSize(appItem, size));
                    }

                    @Override
                    public void onError(String packageName) {
                        installedAppAdapter.addItem(appItem);
                    }
                });
            }
        }

        @Override
        public void onAppRemoved(final String packageName) {
            // new Handler() binds to the Looper of the thread delivering the event, so the removal
            // runs as a separate message after this callback returns rather than inside it.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    installedAppAdapter.removeItem(packageName);
                }
            });
        }

        @Override
        public void onAppUpdated(final InstalledApplicationEntry appEntry) {
            // only update if the app is not a system app
            if (!appEntry.isSystemApp()) {
                final AppItem appItem = AppItem.convertApplicationEntryToAppItem(appEntry, packageManager);
                // Same flow as onAppAdded, but the adapter replaces the item whose package name
                // matches instead of inserting one.
                AppSizeLoader.loadOneAppSize(packageManager, appItem.packageName, new AppSizeLoader.SizeLoadListener() {
                    @Override
                    public void onSizeLoaded(String packageName, long size) {
                        installedAppAdapter.updateItemWithEqualPackageName(AppItem.appItemCopyWithNewSize(appItem, size));
                    }

                    @Override
                    public void onError(String packageName) {
                        installedAppAdapter.updateItemWithEqualPackageName(appItem);
                    }
                });
            }
        }
    };

    @Override
    protected void resortDataset(AppSortType appSortType) {
        // Needs the adapter from initRecyclerView, so this only works once the view has been
        // created.
        installedAppAdapter.changeSortType(appSortType);
    }

    public View createActionView() {
        Context context = getActivity().getApplicationContext();
        // Inflated with no parent, so root layout attributes are ignored until the caller attaches
        // the returned view.
        View view = LayoutInflater.from(context).inflate(R.layout.material_ripple_button, null);
        Button button = (Button) view.findViewById(R.id.fragment_action_button);


        TypefaceHelper.typeface(button, TypefaceUtils.getInstance(getActivity()).getRobotoTypeface());
        button.setText(getResources().getString(R.string.app_manager_button_installed));
        setActionButtonOnClickListener(button);
        return view;
    }

    private void setActionButtonOnClickListener(Button button) {
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((App) getActivity().getApplication()).trackAwsAction("Tapped Uninstall");
                // One ACTION_DELETE activity is started per checked item, each with a package URI
                // such as package:com.example.app built by Uri.fromParts; an empty list starts
                // nothing. The action name is recorded before the checked list is read.
                List<AppItem> checkedItems = installedAppAdapter.getCheckedItemsAndUncheck();
                for (int i = 0; i < checkedItems.size(); i++) {
                    Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,
                            Uri.fromParts("package", checkedItems.get(i).packageName, null));
                    startActivity(uninstallIntent);
                }
            }
        });

    }

    private void initLightFont(View view) {
        // Loads the light Roboto face from assets on every call and applies it with style 0,
        // Typeface.NORMAL, to the sort-label text.
        Typeface tf = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/Roboto_Light.ttf");
        TextView applicationSortedBy = (TextView) ButterKnife.findById(view, R.id.app_manager_bar_app_sorted_by_text);
        applicationSortedBy.setTypeface(tf, 0);
    }
}
