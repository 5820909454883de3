/*
 * Adapts AppItem entries to grid cells of a game name and icon for GameBoostActivity. Each cell
 * caches its views in a Holder kept as the view tag. The icon's background follows the item's
 * check and select flags, and a missing icon is fetched from PackageManager each time the cell is
 * drawn.
 */
package apps.ignisamerica.cleaner.gameboost;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.apps.AppItem;

public class GameBoostGridAdapter extends ArrayAdapter<AppItem> {
	
	private Context context;
	private PackageManager pm;
	private boolean inApp = false;
	
	public GameBoostGridAdapter(Context context, int layout, boolean inApp) {
		super(context, layout, R.id.game_name);
		this.context = context;
		this.pm = context.getPackageManager();
		this.inApp = inApp;
	}

	// 毎回呼び出されるViewの生成
	public View getView(int position, View convertView, ViewGroup parent) {
		
		convertView = super.getView(position, convertView, parent);
		Holder holder = (Holder)convertView.getTag();
		if(holder == null) {
			holder = new Holder();
			holder.name = (TextView)convertView.findViewById(R.id.game_name);
			holder.icon = (ImageView)convertView.findViewById(R.id.game_icon);
			if(inApp){
			}

			convertView.setTag(holder);
		}

		AppItem item = getItem(position);
		
		holder.name.setText(item.appName);
		// Backgrounds are changed only once check is set, so before any boost the cells keep their
		// layout background. After a boost tap, the selected item gets the border and the rest get
		// resource 0, which clears the background.
		if(item.check){
			if(item.select){
				holder.icon.setBackgroundResource(R.drawable.app_selected_border);
			}else{
				holder.icon.setBackgroundResource(0);
			}
		}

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
		if(inApp){
			if(!item.newItem && item.shortcut){
			}
		}
		return convertView;
	}

	private static class Holder {
		TextView name;
		ImageView icon;
	}
	
}
