/*
 * Renders detail rows showing a name, an optional date, an optional icon and a checkable frame for
 * each history entry. The check mark copies the ListView's checked state, and each row view caches
 * its child views in a Holder tag. The base adapter handles inflating and reusing rows before
 * getView fills in the item data.
 */
package apps.ignisamerica.cleaner.call;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.history.HistoryItem;
import apps.ignisamerica.cleaner.view.CheckableRelativeLayout;

public class CallListDetailsAdapter extends ArrayAdapter<HistoryItem>{

	private PackageManager pm = null;
	private Context context;
	
	public CallListDetailsAdapter(Context context, int textViewResourceId) {
		// The base adapter inflates or reuses the row and sets hist_name from the item's toString;
		// item.name then replaces that text.
		super(context, textViewResourceId, R.id.hist_name);
		this.context = context;
		this.pm = context.getPackageManager();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);

		// The Holder is created only for a newly inflated row and reused for recycled ones.
		Holder holder = (Holder) view.getTag();
		if (holder == null) {
			holder = new Holder();
			// Binds holder with views
			holder.name = (TextView) view.findViewById(R.id.hist_name);
			holder.date = (TextView) view.findViewById(R.id.call_date);
			holder.icon = (ImageView) view.findViewById(R.id.hist_icon);
			holder.select = (CheckableRelativeLayout) view.findViewById(R.id.checkable);
			view.setTag(holder);
		}

		// The parent must be a ListView for this cast to succeed.
		ListView lv = (ListView) parent;
		
		HistoryItem item = getItem(position);
		holder.name.setText(item.name);
		// The position is used unshifted, so the check mark matches the list only when the list
		// has no header views.
		holder.select.setChecked(lv.isItemChecked(position));
		
		// The date text and icon are written only when the item provides them.
		if (item.date != null) {
			holder.date.setText(item.date);
		}
		
		if (item.icon != null) {
			holder.icon.setImageDrawable(item.icon);
		}
		return view;
	}
	
	private static class Holder {
		TextView name;
		TextView date;
		ImageView icon;
		CheckableRelativeLayout select;
	}
}
