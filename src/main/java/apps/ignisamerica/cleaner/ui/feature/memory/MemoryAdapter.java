/*
 * Adapts a list of ProcessInfo entries into app-list rows, each showing the app's label, icon and
 * a formatted memory size. A Holder bound to each row view is kept in the view's tag, so recycled
 * rows skip both the binding and the font setup. Whether a row looks selected is read from
 * info.check on every getView call. Unchecked rows get a dimmed text palette and a tinted icon.
 */
package apps.ignisamerica.cleaner.ui.feature.memory;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.base.BaseListAdapter;
import apps.ignisamerica.cleaner.utils.FormatterUtils;
import apps.ignisamerica.cleaner.utils.ResUtils;
import apps.ignisamerica.cleaner.utils.TypefaceUtils;
import apps.ignisamerica.cleaner.view.CheckableRelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;

public class MemoryAdapter extends BaseListAdapter<ProcessInfo> {
    private Context mContext;
    private PackageManager mPackageManager;

    public MemoryAdapter (Context context, ArrayList<ProcessInfo> items) {
        super(context, items);
        mContext = context;
        mPackageManager = context.getPackageManager();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused as is. A new row is inflated without a parent, so
        // layout parameters come from the list when it adds the row.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_app_list, null);
        }
        // The holder is created once per row view and stored in its tag. Later calls that reuse
        // the view take it back from the tag.
        Holder holder = (Holder)convertView.getTag();
        if (holder == null) {
            holder = new Holder(mContext, convertView);
            convertView.setTag(holder);
        }
        ProcessInfo info = getItem(position);
        try {
            ApplicationInfo ai;
            // From API 22 on, the package is looked up by the running service's process name, and
            // on older releases by the running process name. Either way the process name must
            // match an installed package.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                ai = mPackageManager.getApplicationInfo(info.runningServiceInfo.process, 0);
            } else {
                ai = mPackageManager.getApplicationInfo(info.runningInfo.processName, 0);
            }
            holder.name.setText(mPackageManager.getApplicationLabel(ai));
            holder.icon.setImageDrawable(mPackageManager.getApplicationIcon(ai));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Checked rows use the normal colors and clear any earlier tint. This matters because
        // recycled views may still carry the dimmed look.
        if (info.check) {
            holder.name.setTextColor(ResUtils.getColor(mContext, R.color.item_app_list_name));
            holder.size.setTextColor(ResUtils.getColor(mContext, R.color.item_app_list_size));
            holder.icon.clearColorFilter();
        } else {
            holder.name.setTextColor(ResUtils.getColor(mContext, R.color.ignore_list_item_deselected_title));
            holder.size.setTextColor(ResUtils.getColor(mContext, R.color.ignore_list_item_deselected_size));
            holder.icon.setColorFilter(ResUtils.getColor(mContext, R.color.ignore_list_item_deselected_icon));
        }

        // The memory value is multiplied by 1024 before formatting, so 2048 is passed on as
        // 2,097,152. Zero or negative values show an empty size rather than a stale one.
        if (info.memory > 0) {
            holder.size.setText(FormatterUtils.formatFileSize(mContext, info.memory * 1024));
        } else {
            holder.size.setText("");
        }

        return convertView;
    }

    static class Holder {
        @InjectView(R.id.item_app_list_icon)
        ImageView icon;
        @InjectView(R.id.item_app_list_name)
        TextView name;
        @InjectView(R.id.item_app_list_size)
        TextView size;
        @InjectView(R.id.item_app_list_base)
        CheckableRelativeLayout select;

        private Context mContext;

        /**
         * Injection must run first, since the typeface calls below use the name and size fields it
         * fills.
         */
        public Holder(Context context, View view) {
            ButterKnife.inject(this, view);
            mContext = context;
            TypefaceHelper.typeface(name, TypefaceUtils.getInstance(mContext).getRobotoTypeface());
            TypefaceHelper.typeface(size, TypefaceUtils.getInstance(mContext).getRobotoTypeface());
        }
    }
}
