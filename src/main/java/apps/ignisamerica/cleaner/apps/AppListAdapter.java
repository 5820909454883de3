/*
 * An ArrayAdapter for AppItem rows in a ListView showing name, size text and icon, with the check
 * mark taken from the list's own checked positions.
 */
package apps.ignisamerica.cleaner.apps;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.view.CheckableRelativeLayout;

public class AppListAdapter extends ArrayAdapter<AppItem>{

	private Context context = null;
	private PackageManager pm = null;

	public AppListAdapter( Context context, int resource ) {
		// Passing R.id.app_name lets ArrayAdapter inflate the row and fill that TextView from the
		// item's toString; getView then overwrites it with appName.
		super( context, resource, R.id.app_name );

		this.context = context;
		pm = context.getPackageManager();
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent ) {
		View v = super.getView( position, convertView, parent );
		// The Holder kept in the row's tag saves repeated findViewById calls when a row view is
		// recycled.
		Holder h = (Holder)v.getTag();
		if( h == null ){
			h = new Holder();
			h.name = (TextView)v.findViewById( R.id.app_name );
			h.size = (TextView)v.findViewById( R.id.app_size );
			h.icon = (ImageView)v.findViewById( R.id.app_icon );
			h.select = (CheckableRelativeLayout)v.findViewById( R.id.checkable );
			v.setTag( h );
		}
		
		// Assumes the parent is a ListView; any other parent throws ClassCastException.
		ListView lv = (ListView)parent;
		
		AppItem item = getItem( position );
		h.name.setText( item.appName );
		h.size.setText( item.sizeStr );
		// Check state comes from the ListView's choice mode, not from AppItem.check or
		// AppItem.select.
		h.select.setChecked( lv.isItemChecked( position ) );
		h.icon.setImageDrawable( item.icon );
		
		return v;
	}
	
	private static class Holder{
		TextView name;
		TextView size;
		ImageView icon;
		CheckableRelativeLayout select;
	}
	
}
