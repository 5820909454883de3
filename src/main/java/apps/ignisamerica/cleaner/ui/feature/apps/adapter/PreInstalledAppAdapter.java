/*
 * Splits pre-installed apps into enabled and disabled lists and shows one of them at a time
 * through the inherited installed-app adapter. setDataset and changeScreen hand the chosen list to
 * replaceDataset. The hidden list is sorted ahead of time with the current or new sort type, so
 * switching screens shows it already in order.
 */
package apps.ignisamerica.cleaner.ui.feature.apps.adapter;

import apps.ignisamerica.cleaner.ui.feature.apps.AppItem;
import apps.ignisamerica.cleaner.ui.feature.apps.AppSortType;
import apps.ignisamerica.cleaner.ui.feature.apps.fragment.PreInstalledFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PreInstalledAppAdapter extends InstalledAppAdapter {

    /**
     * Both lists are owned by this adapter and refilled by setDataset. changeScreen swaps between
     * them without rebuilding.
     */
    private final ArrayList<AppItem> enabledApps;
    private final ArrayList<AppItem> disabledApps;
    private PreInstalledFragment.AppsToShow appsToShow;

    public PreInstalledAppAdapter(PreInstalledFragment.AppsToShow appsShown, AppSortType appSortType) {
        super(appSortType);

        this.appsToShow = appsShown;
        enabledApps = new ArrayList<>();
        disabledApps = new ArrayList<>();
    }

    /**
     * The field is updated before replaceDataset, so getShownList and getNotShownList agree with
     * the screen now showing.
     */
    public void changeScreen(final PreInstalledFragment.AppsToShow newAppsToShow) {
        this.appsToShow = newAppsToShow;
        switch (newAppsToShow) {
            case ENABLED:
                replaceDataset(enabledApps);
                break;
            case DISABLED:
                replaceDataset(disabledApps);
                break;
        }
    }

    @Override
    public void setDataset(List<AppItem> appItems) {
        enabledApps.clear();
        disabledApps.clear();

        // Each item lands in exactly one list, according to its enabled flag.
        for (AppItem appItem : appItems) {
            if (appItem.enabled) {
                enabledApps.add(appItem);
            } else {
                disabledApps.add(appItem);
            }
        }

        // Only the hidden list is sorted here. The shown list is handed to replaceDataset
        // unsorted.
        Collections.sort(getNotShownList(), comparatorForSortType(getCurrentSortType()));

        replaceDataset(getShownList());
    }

    @Override
    public void changeSortType(AppSortType appSortType) {
        // Sort other list
        if (getCurrentSortType() != appSortType) {
            // The hidden list is sorted with the new type before super.changeSortType runs.
            // getCurrentSortType still holds the old type at that point, so an unchanged type
            // skips this sort.
            Collections.sort(getNotShownList(), comparatorForSortType(appSortType));
        }

        super.changeSortType(appSortType);
    }

    /**
     * ENABLED maps to enabledApps and every other value maps to disabledApps. getNotShownList
     * always returns the opposite list.
     */
    private ArrayList<AppItem> getShownList() {
        return appsToShow == PreInstalledFragment.AppsToShow.ENABLED ? enabledApps : disabledApps;
    }

    private ArrayList<AppItem> getNotShownList() {
        return appsToShow == PreInstalledFragment.AppsToShow.ENABLED ? disabledApps : enabledApps;
    }
}
