/*
 * Adapts AppItem entries to list rows holding an app name, an icon and a checkable layout, for a
 * ListView in choice mode. Each row view caches its child views in a Holder stored as the view
 * tag. It fills the name and icon from the item and sets the checkable layout from the ListView's
 * checked state, so recycled rows show the right check.
 */
package apps.ignisamerica.cleaner.gameboost;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.apps.AppItem;
import apps.ignisamerica.cleaner.view.CheckableRelativeLayout;

public class GameBoostAdapter extends ArrayAdapter<AppItem> {

    private Context context;
    private PackageManager pm;

    // コンストラクタ
    public GameBoostAdapter(Context context, int layout) {
        // R.id.app_name is the text view the base ArrayAdapter fills with the item's toString;
        // getView then overwrites it with appName.
        super(context, layout, R.id.app_name);
        this.context = context;
        this.pm = context.getPackageManager();
    }

    // 毎回呼び出されるViewの生成
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = super.getView(position, convertView, parent);

        Holder holder = (Holder)convertView.getTag();
        if(holder == null) {
            holder = new Holder();
            holder.name = (TextView)convertView.findViewById(R.id.app_name);
            holder.icon = (ImageView)convertView.findViewById(R.id.app_icon);
            holder.check = (CheckableRelativeLayout)convertView.findViewById(R.id.checkable);
            convertView.setTag(holder);
        }

        // The parent must be a ListView, since the check state is read from it; any other
        // container fails here with a ClassCastException.
        ListView lv = (ListView)parent;
        
		AppItem item = getItem(position);
		holder.name.setText(item.appName);
		
		//アイコン設定
		if(item.icon != null){
			holder.icon.setImageDrawable(item.icon);
		}else{
			try {
				ApplicationInfo ai = pm.getApplicationInfo(item.packageName, 0);
				holder.icon.setImageDrawable(pm.getApplicationIcon(ai));
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

        holder.check.setChecked(lv.isItemChecked(position));
        return convertView;
    }

    private static class Holder {
		TextView name;
		ImageView icon;
		CheckableRelativeLayout check;
    }
}
