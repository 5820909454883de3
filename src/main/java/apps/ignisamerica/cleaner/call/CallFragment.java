/*
 * Builds the call-history cleaning screen: a list whose header holds three tappable rows with
 * checkboxes, followed by one row per HistoryManager entry in category 2. Each tap on a list item
 * flips that item's select flag, and selectAll and deselectAll set every flag, list check mark and
 * header checkbox together. deleteCallHistory later reads the three header checkboxes and the
 * select flags and calls HistoryManager.deleteHistoryProcess for each chosen entry. Tapping a
 * header row swaps this fragment for a CallDetailsFragment on the back stack, which recreates this
 * view when the user returns.
 */
package apps.ignisamerica.cleaner.call;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.history.HistoryItem;
import apps.ignisamerica.cleaner.history.HistoryManager;
import apps.ignisamerica.cleaner.view.CheckableRelativeLayout;

import jp.pridatra.ilibrary.base.GFragment;

public class CallFragment extends GFragment{
	private ListView list = null;
	private CallListAdapter adapter = null;
	/**
	 * Header rows; each click listener below opens the details screen for one of them.
	 */
	private CheckableRelativeLayout income, outgoing, missed;
	private View header = null;
	/**
	 * These checkbox fields outlive a single view, so onCreateView can copy their old states onto
	 * the freshly inflated header.
	 */
	private CheckBox checkIncome = null;
	private CheckBox checkOutgoing = null;
	private CheckBox checkMissed = null;
	
	private CallActivity activity = null; 
	/**
	 * Mirrors the last selectAll or deselectAll call and is pushed to the activity each time the
	 * view is built.
	 */
	private boolean selectAll = false;
	/**
	 * Passed to the per-item deletions in deleteCallHistory; the three header deletions get null
	 * instead.
	 */
	private Handler handler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mSelfView = inflater.inflate(R.layout.fragment_call, null);
		activity = (CallActivity) getActivity();
		// The activity is told the current select-all state and given this fragment with
		// CallMode.ALL before any list content exists.
		activity.setSelectAll(selectAll);
		activity.changeCallMode(CallActivity.CallMode.ALL, this);
		
		header = getActivity().getLayoutInflater().inflate(
				R.layout.header_view_call, null);
		income = (CheckableRelativeLayout) header.findViewById(R.id.incoming_call);
		outgoing = (CheckableRelativeLayout) header.findViewById(R.id.outgoing);
		missed = (CheckableRelativeLayout) header.findViewById(R.id.missed);
		
		// Keep the check states from a previously created header
		boolean bincome = false;
		boolean boutgoing = false;
		boolean bmissed = false;
		
		if(checkIncome != null)
			bincome = checkIncome.isChecked();
		if(checkOutgoing != null)
			boutgoing = checkOutgoing.isChecked();
		if(checkMissed != null)
			bmissed = checkMissed.isChecked();
		
		checkIncome = (CheckBox) header.findViewById(R.id.check_income);
		checkOutgoing = (CheckBox) header.findViewById(R.id.check_outgoing);
		checkMissed = (CheckBox) header.findViewById(R.id.check_missed);
		
		checkIncome.setChecked(bincome);
		checkOutgoing.setChecked(boutgoing);
		checkMissed.setChecked(bmissed);
		
		// Opens the details screen with over_fragments set to 1; the outgoing and missed rows
		// below do the same with 2 and 3.
		income.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle args = new Bundle();
				args.putInt("over_fragments", 1);
				CallDetailsFragment fragment = new CallDetailsFragment();
				fragment.setArguments(args);
			    FragmentTransaction transaction = getActivity().getSupportFragmentManager()
			                                                   .beginTransaction();
			    // The four animations are enter and exit for this replace, then pop-enter and
			    // pop-exit for when the back stack is popped.
			    transaction.setCustomAnimations(R.anim.slide_in_from_right, 
			    			R.anim.slide_out_to_left, R.anim.slide_in_from_left, 
			    			R.anim.slide_out_to_right);
			    transaction.replace(R.id.container, fragment);
			    // Adding to the back stack lets Back restore this fragment, which rebuilds its
			    // view through onCreateView.
			    transaction.addToBackStack(null);
				transaction.commit();
			}
		});
		
		outgoing.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle args = new Bundle();
				args.putInt("over_fragments", 2);
				CallDetailsFragment fragment = new CallDetailsFragment();
				fragment.setArguments(args);
			    FragmentTransaction transaction = getActivity().getSupportFragmentManager()
			                                                   .beginTransaction();
			    transaction.setCustomAnimations(R.anim.slide_in_from_right, 
			    			R.anim.slide_out_to_left, R.anim.slide_in_from_left, 
			    			R.anim.slide_out_to_right);
			    transaction.replace(R.id.container, fragment);
			    transaction.addToBackStack(null);
				transaction.commit();
			}
		});
		
		missed.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle args = new Bundle();
				args.putInt("over_fragments", 3);
				CallDetailsFragment fragment = new CallDetailsFragment();
				fragment.setArguments(args);
			    FragmentTransaction transaction = getActivity().getSupportFragmentManager()
			                                                   .beginTransaction();
			    transaction.setCustomAnimations(R.anim.slide_in_from_right, 
			    			R.anim.slide_out_to_left, R.anim.slide_in_from_left, 
			    			R.anim.slide_out_to_right);
			    transaction.replace(R.id.container, fragment);
			    transaction.addToBackStack(null);
				transaction.commit();
			}
		});
		
		// These three listeners only log the new state; deletion reads the boxes directly.
		checkIncome.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Log.d("checkIncome", String.valueOf(isChecked));
			}
		});
		checkOutgoing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Log.d("checkOutgoing", String.valueOf(isChecked));
			}
		});
		checkMissed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Log.d("checkMissed", String.valueOf(isChecked));
			}
		});
		
		list = (ListView) mSelfView.findViewById(R.id.list_call);
		list.setScrollingCacheEnabled(false);
		list.setItemsCanFocus(false);
		// In multiple-choice mode the ListView itself toggles each row's checked state on tap, and
		// CallListAdapter draws the row check mark from that state.
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// The header is added as not selectable, and it becomes list position 0, shifting every
		// adapter item down by one.
		list.addHeaderView(header, null, false);
		list.setOnItemClickListener(itemClickListener);
		adapter = new CallListAdapter(getActivity(),
				R.layout.row_hist_list);
		// Only category-2 entries are listed, and their icon and name are overwritten in the
		// shared HistoryManager.items array; for example, the entry at index 9 gets the received
		// drawable and the call_received text.
		for (int i = 0; i < HistoryManager.items.length; i++) {
			if (HistoryManager.items[i].categoryId == 2) {
				HistoryItem item = HistoryManager.items[i];
				item.icon = getMessageIcon(i);
				item.name = getMessageString(i);
				adapter.add(item);
			}
		}
		list.setAdapter(adapter);
		return mSelfView;
	}
	
	/**
	 * Marks everything for deletion: list check marks, the adapter items' select flags and all
	 * three header checkboxes; each step is skipped if the view has not been built yet.
	 */
	public void selectAll(){
		selectAll = true;
		if(list != null && list.getCount() > 0){
			// list.getCount() counts the header row too, so position 0 (the header) is set as
			// well.
			for(int i=0; i<list.getCount(); i++){
				list.setItemChecked(i, true);
			}
		}
		if(adapter != null && adapter.getCount() > 0){
			for(int i=0; i<adapter.getCount(); i++){
				adapter.getItem(i).select = true;
			}
		}
		if(checkIncome != null)
			checkIncome.setChecked(true);
		if(checkOutgoing != null)
			checkOutgoing.setChecked(true);
		if(checkMissed != null)
			checkMissed.setChecked(true);
	}
	
	/**
	 * Exact inverse of selectAll, clearing the same three kinds of state.
	 */
	public void deselectAll(){
		selectAll = false;
		if(list != null && list.getCount() > 0){
			for(int i=0; i<list.getCount(); i++){
				list.setItemChecked(i, false);
			}
		}
		if(adapter != null && adapter.getCount() > 0){
			for(int i=0; i<adapter.getCount(); i++){
				adapter.getItem(i).select = false;
			}
		}
		if(checkIncome != null)
			checkIncome.setChecked(false);
		if(checkOutgoing != null)
			checkOutgoing.setChecked(false);
		if(checkMissed != null)
			checkMissed.setChecked(false);
	}
	
	/**
	 * Needs onCreateView to have run, since it dereferences the checkboxes and adapter without
	 * null checks.
	 */
	public void deleteCallHistory(){
		// The header checkboxes map to fixed entries 4, 5 and 6 of HistoryManager.items.
		if(checkIncome.isChecked())
			new HistoryManager().deleteHistoryProcess(getActivity(), HistoryManager.items[4], null);
		if(checkOutgoing.isChecked())
			new HistoryManager().deleteHistoryProcess(getActivity(), HistoryManager.items[5], null);
		if(checkMissed.isChecked())
			new HistoryManager().deleteHistoryProcess(getActivity(), HistoryManager.items[6], null);
		
		// Selected list items are deleted one by one, each with this fragment's handler.
		for(int i=0; i<adapter.getCount(); i++){
			if(adapter.getItem(i).select){
				new HistoryManager().deleteHistoryProcess(getActivity(), adapter.getItem(i), handler);
			}
		}
	}

	/**
	 * Flips the item's select flag, which deleteCallHistory reads; the row's check mark is driven
	 * separately by the ListView's own checked state.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions are offset by one for the list header
			if(adapter.getItem(position-1).select){
				adapter.getItem(position-1).select = false;
			}else{
				adapter.getItem(position-1).select = true;
			}
		}
	};
	
	private CheckableRelativeLayout.OnCheckedChangeListener checkedChangeListener = new CheckableRelativeLayout.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CheckableRelativeLayout crl, boolean isChecked) {
			
		}
	};
	
	/**
	 * Picks an icon by the item's index in HistoryManager.items: 7 to 11 have their own drawables,
	 * and any other index gets ic_launcher.
	 */
	private Drawable getMessageIcon(int index){
		Drawable d;
		switch(index){
		case 7:
			d = this.getResources().getDrawable(R.drawable.error);
			break;
		case 8:
			d = this.getResources().getDrawable(R.drawable.draft);
			break;
		case 9:
			d = this.getResources().getDrawable(R.drawable.received);
			break;
		case 10:
			d = this.getResources().getDrawable(R.drawable.sent);
			break;
		case 11:
			d = this.getResources().getDrawable(R.drawable.clipboard);
			break;
		default:
			d = this.getResources().getDrawable(R.drawable.ic_launcher);
			break;
		}
		return d;
	}
	
	/**
	 * Same index mapping as getMessageIcon, but to string resources; any other index keeps the
	 * initial empty name.
	 */
	private String getMessageString(int index){
		String name = "";
		switch(index){
		case 7:
			name = this.getString(R.string.call_error);
			break;
		case 8:
			name = this.getString(R.string.call_draft);
			break;
		case 9:
			name = this.getString(R.string.call_received);
			break;
		case 10:
			name = this.getString(R.string.call_sent);
			break;
		case 11:
			name = this.getString(R.string.call_clipboard);
			break;
		default:
			
			break;
		}
		return name;
	}
}
