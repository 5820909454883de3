/*
 * Supplies the rows of the game boost edit list, showing each AppModel as its app name and icon in
 * an item_game_edit layout. A Holder is kept in the row's tag, so a recycled row skips the view
 * lookups. Icons are fetched from the PackageManager on first display and cached on the model
 * itself, so later scrolling reuses them.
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

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;

public class GameboostEditAdapter extends BaseListAdapter<AppModel> {

    private PackageManager mPackageManager;
    private Context mContext;

    protected GameboostEditAdapter(Context context, ArrayList<AppModel> items) {
        super(context, items);
        mContext = context;
        mPackageManager = context.getPackageManager();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers identify rows by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            // The row is inflated without a parent, so the root's layout attributes are not
            // applied.
            convertView = mInflater.inflate(R.layout.item_game_edit, null);
        }
        // A recycled view already carries its Holder; only a freshly inflated view gets a new one.
        Holder holder = (Holder) convertView.getTag();
        if (null == holder) {
            holder = new Holder(convertView);
            convertView.setTag(holder);
        }
        AppModel item = getItem(position);
        holder.name.setText(item.appName);
        holder.icon.setImageDrawable(getIcon(item));
        return convertView;
    }

    private Drawable getIcon(AppModel item) {
        // The icon is looked up only while the model has none. A package that is not installed
        // leaves the icon null, so the lookup repeats on each bind and the row shows no image.
        if (null == item.icon) {
            ApplicationInfo ai;

            try {
                ai = mPackageManager.getApplicationInfo(item.packageName, 0);
                item.icon = mPackageManager.getApplicationIcon(ai);
                if(item.icon == null){
                    item.icon = mContext.getResources().getDrawable(R.drawable.ic_launcher);
                }
            } catch (final PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return null == item.icon ? null : item.icon;
    }

    static class Holder {
        @InjectView(R.id.item_app_list_icon)
        ImageView icon;
        @InjectView(R.id.item_app_list_name)
        TextView name;

        public Holder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
