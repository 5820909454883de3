/*
 * ArrayAdapter for the shortcut grid that binds each AppItem's name and icon into a row created by
 * ArrayAdapter, caching the two views in a Holder tag. The item's select and newItem flags decide
 * the icon background, and a missing icon is looked up by package.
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

public class GameBoostShortcutGridAdapter extends ArrayAdapter<AppItem> {

	private PackageManager pm = null;
	private Context context = null;
	private boolean inApp = false;

	public GameBoostShortcutGridAdapter(Context context, int textViewResourceId, boolean i) {
		super(context, textViewResourceId, R.id.game_name);
		this.context = context;
		pm = context.getPackageManager();
		this.inApp = i;
	}

	static private class Holder {
		TextView name;
		ImageView icon;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// super.getView inflates or reuses the row and writes the item's toString into
		// R.id.game_name; that text is overwritten with appName below.
		final View row = super.getView(position, convertView, parent);
		// A recycled row already carries its Holder, so the findViewById calls run only for
		// freshly inflated rows.
		Holder holder = (Holder)row.getTag();

		if (holder == null) {
			holder = new Holder();
			holder.name = (TextView)row.findViewById(R.id.game_name);
			holder.icon = (ImageView)row.findViewById(R.id.game_icon);
			if (inApp) {
			}
			row.setTag(holder);
		}

		AppItem item = getItem(position);
		holder.name.setText(item.appName);
		// The background is set on every bind because rows are recycled: a selected item gets the
		// border, others get the normal selector, and the add cell has it cleared to none.
		if (item.select) {
			holder.icon.setBackgroundResource(R.drawable.app_selected_border);
		}else {
			holder.icon.setBackgroundResource(R.drawable.selector_btn_shortcut);
		}
		
		if (item.newItem) {
			holder.icon.setBackgroundResource(0);
		}
		if (item.icon != null) {
			holder.icon.setImageDrawable(item.icon);
		}else {
			// With no cached icon PackageManager is asked; if the package is missing, a recycled
			// row keeps whatever image it showed before.
			try {
				ApplicationInfo appInfo = pm.getApplicationInfo(item.packageName, 0);
				holder.icon.setImageDrawable(pm.getApplicationIcon(appInfo));
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		if (inApp && !item.newItem) {
			if (item.shortcut) {
			}
		}
		return row;
	}
}
