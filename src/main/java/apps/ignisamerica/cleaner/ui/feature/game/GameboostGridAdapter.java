/*
 * Supplies the cells of the game boost grid from a list of AppModel. Each cell shows the app's
 * name and icon, colours the name by the model's check flag, and shows a spacer only in the first
 * three positions. Holders live in each view's tag for reuse. Icons fetched from the
 * PackageManager are stored back on the model, so later binds use them directly.
 */
package apps.ignisamerica.cleaner.ui.feature.game;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.base.BaseListAdapter;
import apps.ignisamerica.cleaner.ui.feature.apps.AppModel;
import apps.ignisamerica.cleaner.utils.ResUtils;
import apps.ignisamerica.cleaner.utils.ViewUtils;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;

/**
 * Adapter for displaying gameAppInfo.
 */
public class GameboostGridAdapter extends BaseListAdapter<AppModel> {
    private PackageManager mPackageManager;
    private Context mContext;

    protected GameboostGridAdapter(Context context, ArrayList<AppModel> items) {
        super(context, items);
        mContext = context;
        mPackageManager = context.getPackageManager();
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position; for example, the third cell has id 2.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.item_game_boost, null);
        }
        Holder holder = (Holder) convertView.getTag();
        if (null == holder) {
            holder = new Holder(convertView);
            convertView.setTag(holder);
        }
        AppModel item = getItem(position);
        holder.name.setText(item.appName);
        // The cached icon is shown first; when the model has none yet, this also clears a recycled
        // cell's old image.
        holder.icon.setImageDrawable(item.icon);
        if (null == item.icon) {
            // getIcon already stores the result on the item, so this assignment repeats the same
            // value. A missing package leaves it null, so the lookup is tried again on the next
            // bind.
            item.icon = getIcon(item);
            holder.icon.setImageDrawable(item.icon);
        }

        // The check flag selects the add-text colour, and otherwise the normal name colour. Both
        // branches set a colour, so recycled cells never keep the wrong one.
        if(item.check){
            holder.name.setTextColor(ResUtils.getColor(mContext, R.color.game_boost_item_add_text));
        }else{
            holder.name.setTextColor(ResUtils.getColor(mContext, R.color.game_boost_item_name_text));
        }

        // Positions 0, 1 and 2 show the spacer, and every later position hides it. Both branches
        // are needed because views are recycled across positions.
        if (position < 3) {
            ViewUtils.setVisible(holder.space);
        } else {
            ViewUtils.setGone(holder.space);
        }

        return convertView;
    }

    /**
     * Unlike the edit adapter's version this always queries; getView calls it only when the model
     * has no icon yet.
     */
    private Drawable getIcon(AppModel item) {
        ApplicationInfo ai;
        try {
            ai = mPackageManager.getApplicationInfo(item.packageName, 0);
            item.icon = mPackageManager.getApplicationIcon(ai);
            if(item.icon == null){
                // Falls back to the launcher drawable when the package returns no icon.
                item.icon = mContext.getResources().getDrawable(R.drawable.ic_launcher);
            }
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return item.icon;
    }

    static class Holder {
        @InjectView(R.id.game_boost_item_icon)
        ImageView icon;

        @InjectView(R.id.game_boost_item_name)
        TextView name;

        @InjectView(R.id.game_boost_item_first_space)
        View space;

        public Holder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
