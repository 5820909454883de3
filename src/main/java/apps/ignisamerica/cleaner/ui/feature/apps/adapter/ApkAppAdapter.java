/*
 * Shows APK entries in a RecyclerView and keeps a running count and total byte size of the
 * selected entries. setDataset, changeSortType, setCheckedOnAllItems, getCheckedItemsAndUncheck
 * and row clicks all change the selection or the order. Each of them ends by recounting and
 * passing the new count and size to the optional SelectedItemsStateListener. The list is always
 * kept sorted by the comparator for the current AppSortType.
 */
package apps.ignisamerica.cleaner.ui.feature.apps.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.ui.feature.apps.ApkComparators;
import apps.ignisamerica.cleaner.ui.feature.apps.ApkItem;
import apps.ignisamerica.cleaner.ui.feature.apps.AppSortType;
import apps.ignisamerica.cleaner.utils.FormatterUtils;
import apps.ignisamerica.cleaner.view.CheckableRelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ApkAppAdapter extends RecyclerView.Adapter<ApkAppAdapter.ApkItemViewHolder> {

    /**
     * The current sort type. changeSortType compares against it to skip redundant sorts.
     */
    private AppSortType appSortType;
    /**
     * The adapter owns this list and never hands it out. setDataset copies into it, so later
     * changes to the caller's list do not affect the rows.
     */
    private ArrayList<ApkItem> dataset;
    private SelectedItemsStateListener selectedItemsStateListener;
    /**
     * These are cached results of the last recount. They are valid only after one of the public
     * mutators or a row click has run calculateAndNotifySelectedStateChangeListeners.
     */
    private int selectedItemsCount;
    private long selectedItemsTotalSize;

    public ApkAppAdapter(AppSortType appSortType) {
        this.appSortType = appSortType;
        dataset = new ArrayList<>();
    }

    @Override
    public ApkItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ApkItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_apk_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ApkItemViewHolder holder, int position) {
        holder.bindModel(dataset.get(position));
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    /**
     * The order of steps is replace, sort, redraw all rows, then recount. The listener therefore
     * sees totals that match what is on screen, including any items that already arrive selected.
     */
    public void setDataset(List<ApkItem> apkItems) {
        dataset.clear();
        dataset.addAll(apkItems);
        Collections.sort(dataset, comparatorForSortType(appSortType));
        notifyDataSetChanged();
        calculateAndNotifySelectedStateChangeListeners();
    }

    public void setSelectedItemsStateListener(SelectedItemsStateListener listener) {
        this.selectedItemsStateListener = listener;
    }

    public void removeSelectedItemsStateListener() {
        this.selectedItemsStateListener = null;
    }

    /**
     * The counters are refreshed even when no listener is set, so the getters stay current either
     * way.
     */
    private void calculateAndNotifySelectedStateChangeListeners() {
        calculateSelectedItemsAndTotalSize();

        if (selectedItemsStateListener != null) {
            selectedItemsStateListener.onStateChanged(selectedItemsCount, selectedItemsTotalSize);
        }
    }

    /**
     * This rebuilds both counters from scratch on every call rather than adjusting them. For
     * example, two selected items of size 100 and 250 give a count of 2 and a total of 350.
     */
    private void calculateSelectedItemsAndTotalSize() {
        selectedItemsCount = 0;
        selectedItemsTotalSize = 0;
        for (int i = 0; i < getItemCount(); i++) {
            if (dataset.get(i).isSelected()) {
                selectedItemsCount++;
                selectedItemsTotalSize += dataset.get(i).size;
            }
        }
    }

    /**
     * If the type is unchanged, nothing happens at all, including no listener callback.
     */
    public final void changeSortType(AppSortType appSortType) {
        if (this.appSortType != appSortType) {
            this.appSortType = appSortType;
            Collections.sort(dataset, comparatorForSortType(this.appSortType));
            notifyDataSetChanged();
            calculateAndNotifySelectedStateChangeListeners();
        }
    }

    /**
     * Clears each selected item and refreshes only its row, then recounts and tells the listener.
     */
    public List<ApkItem> getCheckedItemsAndUncheck() {
        // The items are collected before being unselected. The returned list therefore still holds
        // the same objects, now with setSelected(false).
        ArrayList<ApkItem> checkedItems = new ArrayList<ApkItem>();

        for (int i = 0; i < dataset.size(); i++) {
            if (dataset.get(i).isSelected()) {
                checkedItems.add(dataset.get(i));
                dataset.get(i).setSelected(false);
                notifyItemChanged(i);
            }
        }
        calculateAndNotifySelectedStateChangeListeners();
        return checkedItems;
    }

    /**
     * Every item is set, then all rows redraw. With checked true, the listener receives the full
     * item count and the sum of every size.
     */
    public void setCheckedOnAllItems(boolean checked) {
        for (int i = 0; i < getItemCount(); i++) {
            dataset.get(i).setSelected(checked);
        }
        notifyDataSetChanged();
        calculateAndNotifySelectedStateChangeListeners();
    }

    /**
     * A row click has already changed the model through its holder, so the only work left is to
     * recount and notify.
     */
    private void notifyItemClicked() {
        calculateAndNotifySelectedStateChangeListeners();
    }

    public int getSelectedItemsCount() {
        return selectedItemsCount;
    }

    public long getSelectedItemsTotalSize() {
        return selectedItemsTotalSize;
    }

    public class ApkItemViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.item_app_list_base)
        CheckableRelativeLayout checkableRelativeLayout;

        @InjectView(R.id.item_app_list_name)
        TextView txtAppName;

        @InjectView(R.id.item_app_list_size)
        TextView txtAppSize;

        @InjectView(R.id.item_app_list_version)
        TextView txtAppVersion;

        @InjectView(R.id.item_app_list_installed)
        TextView txtAppInstalled;

        @InjectView(R.id.item_app_list_icon)
        ImageView imgAppIcon;

        private ApkItem currentApkItem;

        public ApkItemViewHolder(View itemView) {
            super(itemView);

            ButterKnife.inject(this, itemView);
        }

        /**
         * The holder stores the item so that a later click updates the item this row currently
         * shows.
         */
        void bindModel(ApkItem apkItem) {

            currentApkItem = apkItem;

            txtAppName.setText(apkItem.appName);
            // The check state is set from the model on every bind. Without this, a recycled row
            // would keep the previous item's check mark.
            checkableRelativeLayout.setChecked(apkItem.isSelected());

            // When there is no size the text is cleared, so a recycled row does not show the
            // size of the item it held before.
            if (apkItem.hasSize()) {
                txtAppSize.setText(FormatterUtils.formatFileSize(txtAppSize.getContext(), apkItem.size));
            } else {
                txtAppSize.setText("");
            }

            imgAppIcon.setImageDrawable(apkItem.getIcon());

            // The version text is the resource prefix followed directly by versionName, with no
            // separator between them.
            txtAppVersion.setText(String.format("%s%s", txtAppVersion.getContext().getResources().getString(R.string.app_manager_app_version_name_prefix), apkItem.versionName));

            if (apkItem.isInstalled()) {
                txtAppInstalled.setText(txtAppInstalled.getContext().getResources().getString(R.string.app_manager_app_installed_flag));
            } else {
                txtAppInstalled.setText(txtAppInstalled.getContext().getResources().getString(R.string.app_manager_app_not_installed_flag));
            }
        }

        /**
         * The view is toggled first and then read back. This makes the model's selection follow
         * the visible check state before the adapter recounts.
         */
        @OnClick(R.id.item_app_list_base)
        public void onItemClick() {
            checkableRelativeLayout.toggle();
            currentApkItem.setSelected(checkableRelativeLayout.isChecked());
            notifyItemClicked();
        }
    }

    /**
     * SORT_BY_SIZE and SORT_BY_DATE use the descending comparators, while SORT_BY_NAME uses the
     * name comparator. Any other value throws IllegalStateException, and a null sort type fails in
     * the switch itself.
     */
    private Comparator<ApkItem> comparatorForSortType(AppSortType appSortType) {
        Comparator<ApkItem> comparator;

        switch (appSortType) {
            case SORT_BY_NAME:
                comparator = new ApkComparators.ApkNameComparator();
                break;
            case SORT_BY_SIZE:
                comparator = new ApkComparators.SizeComparatorDSC();
                break;
            case SORT_BY_DATE:
                comparator = new ApkComparators.FileCreatedAtDateComparatorDSC();
                break;
            default:
                throw new IllegalStateException();
        }
        return comparator;
    }


    /**
     * This listener receives the selection count together with the total size in bytes of the
     * selected items.
     */
    public interface SelectedItemsStateListener {

        void onStateChanged(int selectedItemsCount, long selectedItemsTotalSize);
    }

}
