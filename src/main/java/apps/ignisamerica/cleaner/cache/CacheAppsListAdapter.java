/*
 * Binds each CacheItem to a list row showing its app name, formatted cache size and icon.
 * ArrayAdapter inflates and recycles the row, and a Holder kept in the row's tag caches the three
 * child views so later binds skip the lookups.
 */
package apps.ignisamerica.cleaner.cache;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;

public class CacheAppsListAdapter extends ArrayAdapter<CacheItem>
{
	private Context context;
	private PackageManager pm;

	public CacheAppsListAdapter(Context context, int resource) 
	{
		// The text-view id lets ArrayAdapter write each item's toString into app_name; getView
		// then overwrites it with appName.
		super(context, resource,R.id.app_name);
		this.context = context;
		pm = context.getPackageManager();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View row = super.getView(position, convertView, parent);

		Holder holder = (Holder)row.getTag();
		// Only a freshly inflated row has no tag; recycled rows reuse their Holder.
		if (holder == null)
		{
			holder = new Holder();
			holder.name = (TextView)row.findViewById(R.id.app_name);
			holder.size = (TextView)row.findViewById(R.id.app_size);
			holder.icon = (ImageView)row.findViewById(R.id.app_icon);
			row.setTag(holder);
		}

		ListView listView = (ListView)parent;

		CacheItem ci = getItem(position);

		holder.name.setText(ci.appName);

		holder.size.setText(Formatter.formatFileSize(getContext(), ci.cacheableSize));
		
		// Items without a preloaded icon get it from PackageManager on every bind; if the package
		// is not found the ImageView keeps whatever the recycled row showed.
		if(ci.icon == null) {
			ApplicationInfo ai;
			try {
			    ai = pm.getApplicationInfo( ci.packageName, 0);
			    holder.icon.setImageDrawable(pm.getApplicationIcon(ai));
			} catch (final PackageManager.NameNotFoundException e) {
		        e.printStackTrace();
			}
		} else {
			holder.icon.setImageDrawable(ci.icon);
		}

		return row;
	}

	private static class Holder
	{
		TextView name,size;
		ImageView icon;
	}
}
