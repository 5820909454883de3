/*
 * Shows one call type from the device call log as a checkable list and lets the host CallActivity
 * select, deselect and delete its entries. onCreateView reads the requested type from the
 * arguments, maps it to a CallLog type and registers itself with the activity through
 * changeCallMode. It then starts a CursorLoader, and onLoadFinished turns each row into a
 * HistoryItem in the adapter. Selection lives in each item's select flag, which the row click
 * listener, selectAll, deselectAll and deleteCallLog read or write.
 */
package apps.ignisamerica.cleaner.call;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.history.HistoryItem;
import apps.ignisamerica.cleaner.history.HistoryManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jp.pridatra.ilibrary.base.GFragment;

public class CallDetailsFragment extends GFragment  {
	
	private CallListDetailsAdapter adapter = null;
	private ListView list = null;
	/**
	 * Holds the argument code from the Bundle at first, then is overwritten with the matching
	 * CallLog.Calls type, which the loader query and icon lookup use.
	 */
	private int type = 0;
	private ProgressDialog mPbProgress = null;
	private HistoryItem item = null;
	private ArrayList<HistoryItem> array = null;

	private TextView callTitle = null;
	private CallDetailsFragment callDetailsFragment = null;
	private CallActivity activity = null;
	
	private HistoryManager hm = null;
	private boolean selectAll = false;
	
	//전화아이템
	final static int SELECT_ITEM = 0;
	/**
	 * Argument codes read from the over_fragments key; onCreateView translates them to
	 * CallLog.Calls types.
	 */
	final static int INCOMING = 1;
	final static int OUTGOING = 2;
	final static int MISSING = 3;
	
	/**
	 * Tapping a row flips only that item's select flag. CHOICE_MODE_MULTIPLE toggles the
	 * ListView's own check mark on the same click, so the two stay in step as long as they start
	 * equal.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			
			if(adapter.getItem(position).select){
				adapter.getItem(position).select = false;
			}else{
				adapter.getItem(position).select = true;
			}
		}
	};
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mSelfView = inflater.inflate(R.layout.fragment_call_details, null);
		Bundle bundle = getArguments();
		
		activity = (CallActivity)this.getActivity();
		
		// Resets the host's select-all flag and label, since a newly shown list starts with
		// nothing selected.
		activity.setSelectAll(false);
		hm = new HistoryManager();
		
		// A missing key yields 0, which is SELECT_ITEM.
		type = bundle.getInt("over_fragments");
		callTitle = (TextView)mSelfView.findViewById(R.id.call_details_title);
		
		// For SELECT_ITEM or any code outside 1 to 3, type keeps the raw code, the activity's mode
		// is not changed and the title keeps its layout text.
		if(type != SELECT_ITEM){
			
			switch(type){
				case INCOMING:

					type = CallLog.Calls.INCOMING_TYPE;
					activity.changeCallMode(CallActivity.CallMode.INCOMING, this);
					callTitle.setText(getString(R.string.call_incoming_call));
					break;
					
				case OUTGOING:
					
					type = CallLog.Calls.OUTGOING_TYPE;
					activity.changeCallMode(CallActivity.CallMode.OUTGOING, this);
					callTitle.setText(getString(R.string.call_outgoing_call));
					break;
				
				case MISSING:
					
					type = CallLog.Calls.MISSED_TYPE;
					activity.changeCallMode(CallActivity.CallMode.MISSED, this);
					callTitle.setText(getString(R.string.call_missed_call));
					break;
			}
		}
		
		list = (ListView)mSelfView.findViewById(R.id.call_details_list);
		adapter = new CallListDetailsAdapter(getActivity(), R.layout.row_call_list);
		
		list.setItemsCanFocus(false);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list.setScrollingCacheEnabled(false);
		list.setOnItemClickListener(itemClickListener);
		list.setAdapter(adapter);
		array = new ArrayList<HistoryItem>();
		// initLoader reuses an existing loader with the same id, so destroying it first forces a
		// fresh query each time the view is built.
		getLoaderManager().destroyLoader(1);
		getLoaderManager().initLoader(1, null, callback);
		Log.d("oncreateview", "finish");
		return mSelfView;
	}

	private LoaderManager.LoaderCallbacks<Cursor> callback = new LoaderManager.LoaderCallbacks<Cursor>() {

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			Log.d("oncreateLoader", "finish");
			// Queries all columns of call-log rows whose TYPE equals the mapped type, in the
			// provider's default sort order.
			return new CursorLoader(getActivity(),
									CallLog.Calls.CONTENT_URI, 
									null,
									CallLog.Calls.TYPE + "=?", 
									new String[]{ String.valueOf(type) }, 
									CallLog.Calls.DEFAULT_SORT_ORDER);
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
			Log.d("onLoadFinish", "start");
			adapter.clear();
			// Each row becomes a HistoryItem; id carries the call type and callId carries the
			// row's _ID, which deletion later relies on.
			while(data.moveToNext()){
				HistoryItem item = new HistoryItem();
				// The date value is epoch milliseconds, formatted as year/month/day hour:minute in
				// the device's default time zone.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				Date d = new Date(data.getLong(data.getColumnIndex("DATE")));
				item.date = sdf.format(d);
				item.name = data.getString(data.getColumnIndex(CallLog.Calls.NUMBER));
				item.callId = data.getLong(data.getColumnIndex(CallLog.Calls._ID));
				item.icon = getTypeIcon(type);
				item.id = type;
					
				adapter.add(item);
			}
			adapter.notifyDataSetChanged();
			adapter.notifyDataSetInvalidated();
			// Destroying the loader once the rows are copied releases its cursor and stops later
			// call-log changes from refilling the list.
			getLoaderManager().destroyLoader(1);
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
				
		}
	};
	
	/**
	 * Returns null for any type other than the three CallLog call types, so items loaded for
	 * SELECT_ITEM get no icon.
	 */
	private Drawable getTypeIcon(int type){
		
		Drawable icon = null;
		
		switch(type)
		{
			case CallLog.Calls.INCOMING_TYPE:
				icon = getResources().getDrawable(R.drawable.incall);
				break;
				
			case CallLog.Calls.OUTGOING_TYPE:
				icon = getResources().getDrawable(R.drawable.outcall);
				break;
				
			case CallLog.Calls.MISSED_TYPE:
				icon = getResources().getDrawable(R.drawable.misscall);
				break;
		}
		
		return icon;
	}
	
	/**
	 * Sets both the items' select flags and the ListView check marks; a null or empty adapter
	 * makes this a no-op.
	 */
	public void selectAll(){
		
		if(adapter != null && adapter.getCount() > 0){
			
			for(int i = 0; i < adapter.getCount(); i++){
				adapter.getItem(i).select = true;
			}
			
			if(list != null && list.getCount() > 0){
				
				for(int i = 0; i < list.getCount(); i++){
					list.setItemChecked(i, true);
				}
			}
		}
	}
	
	/**
	 * Mirror of selectAll, clearing both the flags and the check marks.
	 */
	public void deselectAll(){
		
		if(adapter != null && adapter.getCount() > 0){
			
			for(int i = 0; i < adapter.getCount(); i++){
				adapter.getItem(i).select = false;
			}

			if(list != null && list.getCount() > 0){
				
				for(int i = 0; i < list.getCount(); i++){
					list.setItemChecked(i, false);
				}
			}
		}
	}
	
	/**
	 * Hands each selected item, in list order, to HistoryManager.deleteHistoryProcess with the
	 * activity and a null third argument. The adapter itself is not changed, so deleted rows stay
	 * visible until the list is reloaded.
	 */
	public void deleteCallLog(){
		
		if(adapter != null && adapter.getCount() > 0){
			
			for(int i = 0; i < adapter.getCount(); i++){
				if(adapter.getItem(i).select){
					hm.deleteHistoryProcess(getActivity(), adapter.getItem(i), null);
				}
			}
		}
	}	
}
