/*
 * Draws each category-2 history entry as a row with its name, its icon and a checkable frame. The
 * frame's check state comes from the owning ListView, so a tap that the list records is shown on
 * redraw. A Holder kept in each row's tag saves repeating the view lookups when rows are reused.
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

public class CallListAdapter extends ArrayAdapter<HistoryItem>{

	private PackageManager pm = null;
	private Context context;
	
	public CallListAdapter(Context context, int textViewResourceId) {
		// The base adapter inflates or reuses the row layout and fills hist_name with the item's
		// toString text; getView then overwrites it with item.name.
		super(context, textViewResourceId, R.id.hist_name);
		this.context = context;
		this.pm = context.getPackageManager();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);

		// A reused row already carries its Holder, so the findViewById calls run only once per row
		// view.
		Holder holder = (Holder) view.getTag();
		if (holder == null) {
			holder = new Holder();
			// Binds holder with views
			holder.name = (TextView) view.findViewById(R.id.hist_name);
			holder.icon = (ImageView) view.findViewById(R.id.hist_icon);
			holder.select = (CheckableRelativeLayout) view.findViewById(R.id.checkable);
			view.setTag(holder);
		}

		// Assumes the adapter is attached to a ListView; any other parent fails this cast.
		ListView lv = (ListView) parent;
		
		HistoryItem item = getItem(position);
		holder.name.setText(item.name);
		// ListView positions count header views, so with one header, adapter item 0 is checked at
		// list position 1.
		holder.select.setChecked(lv.isItemChecked(position + lv.getHeaderViewsCount()));
		
		if (item.icon != null) {
			holder.icon.setImageDrawable(item.icon);
		}
		return view;
	}
	
	private static class Holder {
		TextView name;
		TextView size;
		ImageView icon;
		CheckableRelativeLayout select;
	}
}
