/*
 * Keeps a private ArrayList ordered by the current comparator and reports each change to an
 * optional ChangeListener. add and both remove methods send single-position events; re-sorts, bulk
 * loads and clears send datasetChanged. Items go in only through these methods, and getAll returns
 * a copy, so callers cannot alter the order from outside.
 */
package apps.ignisamerica.cleaner.utils;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Represents a manageable comparator based dataset.
 */
public final class SortedDataset<Item> {

    private final ArrayList<Item> dataset;
    private Comparator<Item> comparator;
    private ChangeListener changeListener;

    /**
     * @throws IllegalArgumentException if any of the arguments are null
     */
    public SortedDataset(List<Item> items, Comparator<Item> comparator) {

        if (items == null || comparator == null) {
            throw new IllegalArgumentException("null arguments not supported");
        }

        this.comparator = comparator;
        // The items are copied before sorting, so the caller's list is neither sorted nor shared.
        this.dataset = new ArrayList<>(items);

        Collections.sort(this.dataset, comparator);
    }

    /**
     * Listener for dataset changes.
     *
     * @param changeListener listener for adapter
     */
    public void setChangeListener(@Nullable ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Re-sorts everything with the new comparator, so every later add and bulk load follows the
     * new order.
     */
    public void changeComparator(Comparator<Item> comparator) {
        this.comparator = comparator;
        Collections.sort(dataset, comparator);
        if (changeListener != null) {
            changeListener.datasetChanged();
        }
    }

    /**
     * Get the data item associated with the current position.
     *
     * @param position position of item to retrieve
     * @return the data object associated with the position.
     */
    public Item getItemAt(int position) {
        return dataset.get(position);
    }

    public List<Item> getAll() {
        return new ArrayList<>(dataset);
    }

    /**
     * A linear scan inserts before the first element the item is not greater than, which puts it
     * before any equal items. Adding 3 to [1,3,5] returns 1, and adding 6 returns 3.
     */
    public int add(Item item) {
        int position = 0;
        for (; position < dataset.size(); ++position) {
            if (comparator.compare(item, dataset.get(position)) > 0) {
                continue;
            }
            dataset.add(position, item);
            if (changeListener != null) {
                changeListener.itemInserted(position);
            }
            return position;
        }

        // Reached when the item is greater than every element, or the list is empty: it is
        // appended at size().
        dataset.add(position, item);
        if (changeListener != null) {
            changeListener.itemInserted(position);
        }

        return position;

    }

    /**
     * The items are put at the front and then sorted. Collections.sort is stable, so new items
     * land before existing items that compare equal. Only datasetChanged is sent, not per-item
     * inserts.
     */
    public void addAll(Collection<? extends Item> items) {
        dataset.addAll(0, items);
        Collections.sort(dataset, comparator);

        if (changeListener != null) {
            changeListener.datasetChanged();
        }
    }

    public void replaceAll(Collection<? extends Item> items) {
        dataset.clear();
        dataset.addAll(items);
        Collections.sort(dataset, comparator);

        if (changeListener != null) {
            changeListener.datasetChanged();
        }
    }

    /**
     * Matches with equals, removes only the first match, and returns -1 with no notification when
     * nothing matches.
     */
    public int remove(Item item) {
        int itemIndex = dataset.indexOf(item);

        if (itemIndex != -1) {
            dataset.remove(itemIndex);

            if (changeListener != null) {
                changeListener.itemRemoved(itemIndex);
            }
        }
        return itemIndex;
    }

    /**
     * An invalid position throws IndexOutOfBoundsException from the list before any listener is
     * told.
     */
    public int remove(int position) {
        dataset.remove(position);
        if (changeListener != null) {
            changeListener.itemRemoved(position);
        }
        return position;
    }


    public int getItemCount() {
        return dataset.size();
    }


    public void clearDataset() {
        dataset.clear();

        if (changeListener != null) {
            changeListener.datasetChanged();
        }
    }


    public boolean contains(Item item) {
        return dataset.contains(item);
    }


    public int indexOf(Item item) {
        return dataset.indexOf(item);
    }


    /**
     * The positions passed are indexes into the dataset as it stands right after the change.
     */
    public interface ChangeListener {
        void itemInserted(int position);

        void itemRemoved(int position);

        void datasetChanged();
    }
}
