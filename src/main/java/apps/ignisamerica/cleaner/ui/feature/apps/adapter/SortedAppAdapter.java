/*
 * Keeps a RecyclerView adapter's rows in a SortedDataset of AppItem, ordered by a comparator
 * chosen from an AppSortType, and turns the dataset's change callbacks into RecyclerView
 * notifications. Subclasses supply view holders and binding and read rows through getItemAt. The
 * mutators here all go through the dataset, so its listener can report each change. Switching the
 * sort type swaps the comparator, and items are matched by package name for removal and
 * replacement.
 */
package apps.ignisamerica.cleaner.ui.feature.apps.adapter;

import android.support.v7.widget.RecyclerView;

import apps.ignisamerica.cleaner.ui.feature.apps.AppComparators;
import apps.ignisamerica.cleaner.ui.feature.apps.AppItem;
import apps.ignisamerica.cleaner.ui.feature.apps.AppSortType;
import apps.ignisamerica.cleaner.utils.SortedDataset;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

public abstract class SortedAppAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private SortedDataset<AppItem> sortedDataset;
    private AppSortType currentSortType;
    /**
     * Created as a field initializer, so it already exists when the constructor body hands it to
     * the dataset. Each callback maps onto the adapter notify call of the same kind.
     */
    private SortedDataset.ChangeListener datasetChangeListener = new SortedDataset.ChangeListener() {

        @Override
        public void datasetChanged() {
            SortedAppAdapter.this.notifyDataSetChanged();
        }

        @Override
        public void itemInserted(int position) {
            SortedAppAdapter.this.notifyItemInserted(position);
        }

        @Override
        public void itemRemoved(int position) {
            SortedAppAdapter.this.notifyItemRemoved(position);
        }

    };

    public SortedAppAdapter(AppSortType appSortType) {
        this(appSortType, new ArrayList<>());
    }

    /**
     * The given list and the comparator for the starting sort type go to SortedDataset. A null
     * sort type makes the switch in comparatorForSortType throw NullPointerException.
     */
    public SortedAppAdapter(AppSortType appSortType, List<AppItem> dataset) {
        this.currentSortType = appSortType;
        this.sortedDataset = new SortedDataset<>(dataset, comparatorForSortType(appSortType));
        this.sortedDataset.setChangeListener(datasetChangeListener);
    }

    @Override
    public final int getItemCount() {
        return sortedDataset.getItemCount();
    }

    public void changeSortType(AppSortType sortType) {
        // Returning early for an unchanged type skips rebuilding the order when the same selection
        // is made again.
        if (currentSortType == sortType) {
            return;
        }
        currentSortType = sortType;
        sortedDataset.changeComparator(comparatorForSortType(sortType));
    }

    public int addItem(AppItem item) {
        return sortedDataset.add(item);
    }

    public void removeItem(String packageName) {
        // Scans in the current sorted order and removes only the first item whose packageName
        // matches; if none matches, nothing changes. A null packageName throws
        // NullPointerException at equals.
        for (int i = 0; i < sortedDataset.getItemCount(); i++) {
            final AppItem app = sortedDataset.getItemAt(i);
            if (packageName.equals(app.packageName)) {
                sortedDataset.remove(i);
                break;
            }
        }
    }

    /**
     * Replaces by removing the old entry and adding the new one rather than setting it in place.
     * This lets the new content land where its comparator values place it; under SORT_BY_SIZE, for
     * example, a larger size can move it up. Returns false when no package name matches.
     */
    public final boolean updateItemWithEqualPackageName(AppItem newContentItem) {
        boolean updateCompleted = false;
        for (int i = 0; i < sortedDataset.getItemCount(); i++) {
            final AppItem oldContentItem = sortedDataset.getItemAt(i);
            if (newContentItem.packageName.equals(oldContentItem.packageName)) {
                sortedDataset.remove(i);
                sortedDataset.add(newContentItem);
                updateCompleted = true;
                break;
            }
        }
        return updateCompleted;
    }

    protected void addAll(Collection<AppItem> appItems) {
        sortedDataset.addAll(appItems);
    }

    protected final AppItem getItemAt(int index) {
        return sortedDataset.getItemAt(index);
    }

    protected final List<AppItem> getAllItems() {
        return sortedDataset.getAll();
    }

    protected void replaceDataset(Collection<? extends AppItem> appItems) {
        sortedDataset.replaceAll(appItems);
    }

    protected final void clearDataset() {
        sortedDataset.clearDataset();
    }

    protected AppSortType getCurrentSortType() {
        return currentSortType;
    }

    /**
     * Name order uses AppNameComparator, while size and install date use the descending
     * comparators, so the largest and newest come first. Any other constant throws
     * IllegalStateException.
     */
    protected Comparator<AppItem> comparatorForSortType(AppSortType sortType) {
        switch (sortType) {
            case SORT_BY_NAME:
                return new AppComparators.AppNameComparator();
            case SORT_BY_SIZE:
                return new AppComparators.SizeComparatorDSC();
            case SORT_BY_DATE:
                return new AppComparators.InstallDateComparatorDSC();
            default:
                throw new IllegalStateException();
        }
    }

}
