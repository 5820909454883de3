/*
 * Displays installed apps as checkable rows on top of SortedAppAdapter, which holds the items and
 * supplies getItemAt and replaceDataset. Each row shows the app's name and formatted size. The
 * icon is loaded from iconUri with Picasso, and the package's icon from PackageManager is used
 * when that load fails. Tapping a row flips the item's selection, and getCheckedItemsAndUncheck
 * collects and clears the selected items.
 */
package apps.ignisamerica.cleaner.ui.feature.apps.adapter;

import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.ui.feature.apps.AppItem;
import apps.ignisamerica.cleaner.ui.feature.apps.AppSortType;
import apps.ignisamerica.cleaner.utils.FormatterUtils;
import apps.ignisamerica.cleaner.view.CheckableRelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class InstalledAppAdapter extends SortedAppAdapter<InstalledAppAdapter.AppItemViewHolder> {

    public InstalledAppAdapter(AppSortType appSortType) {
        super(appSortType);
    }

    @Override
    public AppItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_app_list, parent, false));
    }

    @Override
    public void onBindViewHolder(AppItemViewHolder holder, int position) {
        holder.bindModel(getItemAt(position));
    }

    /**
     * Selected items are returned in display order and unselected in place. Only the rows that
     * changed are redrawn, and no selection listener is involved.
     */
    public List<AppItem> getCheckedItemsAndUncheck() {
        ArrayList<AppItem> checkedItems = new ArrayList<>();

        for (int i = 0; i < getItemCount(); i++) {
            if (getItemAt(i).isSelected()) {
                checkedItems.add(getItemAt(i));
                getItemAt(i).setSelected(false);
                notifyItemChanged(i);
            }
        }

        return checkedItems;
    }

    /**
     * The list is passed straight to replaceDataset, so PreInstalledAppAdapter can override this
     * while still reusing the base replacement.
     */
    public void setDataset(List<AppItem> appItems) {
        replaceDataset(appItems);
    }

    public class AppItemViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.item_app_list_base)
        CheckableRelativeLayout checkableRelativeLayout;

        @InjectView(R.id.item_app_list_name)
        TextView txtAppName;

        @InjectView(R.id.item_app_list_size)
        TextView txtAppSize;

        @InjectView(R.id.item_app_list_icon)
        ImageView imgAppIcon;

        private AppItem currentAppItem;

        public AppItemViewHolder(View itemView) {
            super(itemView);

            ButterKnife.inject(this, itemView);
        }

        /**
         * The item is stored so that onItemClick changes the item currently bound to this recycled
         * row.
         */
        void bindModel(final AppItem appItem) {

            currentAppItem = appItem;

            txtAppName.setText(appItem.name);
            checkableRelativeLayout.setChecked(appItem.isSelected());

            // An item without a size gets empty text, which stops a reused row from showing the
            // old item's size.
            if (appItem.hasSize()) {
                txtAppSize.setText(FormatterUtils.formatFileSize(txtAppSize.getContext(), appItem.size));
            } else {
                txtAppSize.setText("");
            }

            // Picasso fits and crops the image to the ImageView's bounds. The callback runs on
            // completion, and only a failed load takes any action.
            Picasso.with(imgAppIcon.getContext())
                    .load(appItem.iconUri)
                    .fit().centerCrop()
                    .into(imgAppIcon, new Callback() {
                        @Override
                        public void onSuccess() {
                            // no-op
                        }

                        @Override
                        public void onError() {
                            try {
                                // The fallback looks up the app's own icon by packageName. If the
                                // package cannot be found, the trace is printed and the ImageView
                                // keeps whatever it had.
                                imgAppIcon.setImageDrawable(imgAppIcon.getContext().getPackageManager().getApplicationIcon(appItem.packageName));
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }

        @OnClick(R.id.item_app_list_base)
        public void onItemClick() {
            // The item's selection is copied from the toggled view. Unlike the APK rows, no count
            // is recalculated here.
            checkableRelativeLayout.toggle();
            currentAppItem.setSelected(checkableRelativeLayout.isChecked());
        }
    }

}
