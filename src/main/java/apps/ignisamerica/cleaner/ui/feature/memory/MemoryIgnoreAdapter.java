/*
 * Renders each ProcessInfoSub of the ignore list as a row with an app label, an icon and a checked
 * state taken from its whiteList flag. Rows are reused through convertView and a Holder kept in
 * the view's tag, so injection and font setup run once per row view. The label and icon come from
 * PackageManager by process name. White-listed rows use the normal colors; the others get the
 * deselected colors and an icon tint.
 */
package apps.ignisamerica.cleaner.ui.feature.memory;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.base.BaseListAdapter;
import apps.ignisamerica.cleaner.utils.ResUtils;
import apps.ignisamerica.cleaner.utils.TypefaceUtils;
import apps.ignisamerica.cleaner.utils.ViewUtils;
import apps.ignisamerica.cleaner.view.CheckableRelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;

public class MemoryIgnoreAdapter extends BaseListAdapter<ProcessInfoSub> {
    private PackageManager mPackageManager;
    private Context mContext;

    /**
     * Keeps the PackageManager used for every label and icon lookup in getView.
     */
    protected MemoryIgnoreAdapter(Context context, ArrayList<ProcessInfoSub> items) {
        super(context, items);
        this.mContext = context;
        mPackageManager = context.getPackageManager();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent, so the row is not attached here; the list adds it after
            // getView returns.
            convertView = mInflater.inflate(R.layout.item_app_list, null);
        }
        // A reused view already carries its Holder in the tag; a new view gets one created and
        // stored.
        Holder holder = (Holder) convertView.getTag();
        if (holder == null) {
            holder = new Holder(mContext, convertView);
            convertView.setTag(holder);
        }
        ProcessInfoSub infoSub = getItem(position);
        // The size field is hidden on this screen.
        ViewUtils.setGone(holder.size);
        // Set on every bind because a reused row may still show another item's state.
        holder.select.setChecked(infoSub.whiteList);
        try {
            // If no package matches the process name, the exception is logged. The row then shows
            // the process name and the default icon.
            ApplicationInfo ai = mPackageManager.getApplicationInfo(infoSub.processName, 0);
            holder.name.setText(mPackageManager.getApplicationLabel(ai));
            holder.icon.setImageDrawable(mPackageManager.getApplicationIcon(ai));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            holder.name.setText(infoSub.processName);
            holder.icon.setImageDrawable(mPackageManager.getDefaultActivityIcon());
        }
        // Both branches set every color for the same reuse reason. clearColorFilter removes a tint
        // left over from a deselected row.
        if (infoSub.whiteList) {
            holder.name.setTextColor(ResUtils.getColor(mContext, R.color.item_app_list_name));
            holder.size.setTextColor(ResUtils.getColor(mContext, R.color.item_app_list_size));
            holder.icon.clearColorFilter();
        } else {
            holder.name.setTextColor(ResUtils.getColor(mContext, R.color.ignore_list_item_deselected_title));
            holder.size.setTextColor(ResUtils.getColor(mContext, R.color.ignore_list_item_deselected_size));
            holder.icon.setColorFilter(ResUtils.getColor(mContext, R.color.ignore_list_item_deselected_icon));
        }

        return convertView;
    }

    static class Holder {
        private Context mContext;
        @InjectView(R.id.item_app_list_name)
        TextView name;
        @InjectView(R.id.item_app_list_size)
        TextView size;
        @InjectView(R.id.item_app_list_icon)
        ImageView icon;
        @InjectView(R.id.item_app_list_base)
        CheckableRelativeLayout select;

        /**
         * Injects the row's views, then applies the Roboto typeface to the name only.
         */
        public Holder(Context context, View view) {
            mContext = context;
            ButterKnife.inject(this, view);
            TypefaceHelper.typeface(name, TypefaceUtils.getInstance(mContext).getRobotoTypeface());
        }
    }
}
