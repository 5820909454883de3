/*
 * Hosts the call-log cleaning screen. It sets up the action bar, an ad banner and two buttons,
 * then shows CallFragment in the main container. Child fragments report which list is visible
 * through changeCallMode, which stores the mode and that fragment's reference. The select-all and
 * clean buttons read this shared state to decide whether to forward to the CallDetailsFragment or
 * the CallFragment. After a clean, CallFinishFragment is laid over the top container.
 */
package apps.ignisamerica.cleaner.call;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.base.CleanerApplication;
import apps.ignisamerica.cleaner.view.CheckableRelativeLayout;

import com.mopub.mobileads.MoPubView;

import jp.pridatra.ilibrary.base.GActionBarActivity;

public class CallActivity extends GActionBarActivity {

	private ListView list = null;
	private CheckBox checkMissed;
	private CheckBox checkIncome;
	private CheckBox checkOutgoing;
	private CallListAdapter adapter = null;
	private View header = null;
	private CheckableRelativeLayout missed;
	private CheckableRelativeLayout income;
	private CheckableRelativeLayout outgoing;
	private CallDetailsFragment callDetailsFragment = null;
	private CallFragment callFragment = null;
	
	private Typeface btnTypeface = null;
	private Button selectAllBtn = null;
	private Button cleanBtn = null;
	
	private MoPubView mAdView = null;
	
	/**
	 * Starts as ALL, so until a fragment calls changeCallMode both buttons act on callFragment.
	 * That reference is still null then, so select-all only flips its label and clean only shows
	 * the finish screen.
	 */
	private CallMode callMode = CallMode.ALL;
	
	/**
	 * INCOMING, OUTGOING and MISSED route button presses to callDetailsFragment; ALL routes them
	 * to callFragment.
	 */
	enum CallMode{	INCOMING, OUTGOING, MISSED, ALL }
	/**
	 * Tracks what the select-all button last did; its label always shows the opposite action, as
	 * set in setSelectAll.
	 */
	private boolean selectAll = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call);

		Handler handler = new Handler();
		
		mAdView = (MoPubView) findViewById(R.id.adview);
		mAdView.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");
		mAdView.setAutorefreshEnabled(false);
		
		// Posting defers loadAd to a later pass of the main thread's message queue, after onCreate
		// has returned and the content view is in place.
		handler.post(new Runnable(){
			
			@Override
			public void run() {
				
				mAdView.loadAd();
			}
		});
		
		
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setIcon(R.drawable.calltext_iconhead);
		View custom = getLayoutInflater().inflate(R.layout.custome_actionbar, null);
		TextView app_title = (TextView)custom.findViewById(R.id.apptitle);
		app_title.setText(R.string.call_title);
		actionBar.setCustomView(custom);

		selectAllBtn = (Button)findViewById(R.id.btn_select_all);
		// Must run after selectAllBtn is found, since setSelectAll writes the button's label; here
		// it shows the select-all text because the flag starts false.
		setSelectAll(selectAll);
		cleanBtn = (Button)findViewById(R.id.btn_clean);
		
		// The typeface is cached in a static field of CleanerApplication that CallFinishFragment
		// also uses, so the font asset is read only when that field is still null.
		if(CleanerApplication.armata != null){
			btnTypeface = CleanerApplication.armata;
		}else{
			btnTypeface = Typeface.createFromAsset(getAssets(), "fonts/armataregular.ttf");
			CleanerApplication.armata = btnTypeface;
		}
	
		selectAllBtn.setTypeface(btnTypeface);
		cleanBtn.setTypeface(btnTypeface);
		
		final CallFragment fragment = new CallFragment();
		final FragmentManager manager = getSupportFragmentManager();
		final FragmentTransaction trans = manager.beginTransaction();
		
		// replace rather than add, so the container ends with this one CallFragment even if the
		// fragment manager already holds a fragment there.
		trans.replace(R.id.container, fragment);
		trans.commit();

		findViewById(R.id.btn_select_all).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Every branch flips the flag first and then forwards to the fragment registered
				// for the mode; a null fragment leaves only the label changed.
				switch(callMode){
				case INCOMING:
					if(selectAll){
						setSelectAll(false);
						if(callDetailsFragment != null){
							callDetailsFragment.deselectAll();
						}						
					}else{
						setSelectAll(true);
						if(callDetailsFragment != null){
							callDetailsFragment.selectAll();
						}						
					}
					break;					
				case OUTGOING:
					if(selectAll){
						setSelectAll(false);
						if(callDetailsFragment != null){
							callDetailsFragment.deselectAll();
						}
					}else{
						setSelectAll(true);
						if(callDetailsFragment != null){
							callDetailsFragment.selectAll();
						}						
					}
					break;
				case MISSED:
					if(selectAll){
						setSelectAll(false);
						if(callDetailsFragment != null){
							callDetailsFragment.deselectAll();
						}						
					}else{
						setSelectAll(true);
						if(callDetailsFragment != null){
							callDetailsFragment.selectAll();
						}						
					}
					break;
				case ALL:
					if(selectAll){
						setSelectAll(false);
						if(callFragment != null){
							callFragment.deselectAll();
						}
					}else{
						setSelectAll(true);
						if(callFragment != null){
							callFragment.selectAll();
						}
					}
					break;
				}
			}
		});

		findViewById(R.id.btn_clean).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Deletion is forwarded to whichever fragment the current mode points at; the
				// finish screen below is shown regardless, including when that fragment is null.
				switch(callMode){
					case INCOMING:
						if(callDetailsFragment != null){
							callDetailsFragment.deleteCallLog();
						}	
						break;					
					case OUTGOING:
						if(callDetailsFragment != null){
							callDetailsFragment.deleteCallLog();
						}
						break;
					case MISSED:
						if(callDetailsFragment != null){
							callDetailsFragment.deleteCallLog();
						}	
						break;
					case ALL:
						if(callFragment != null){
							callFragment.deleteCallHistory();
						}
						break;
				}

				FragmentManager manager = getSupportFragmentManager();
				CallFinishFragment fragment = new CallFinishFragment();
				FragmentTransaction transX = manager.beginTransaction();
				
				transX.setCustomAnimations(R.anim.fadein, R.anim.fadeout, R.anim.fadein, R.anim.fadeout);
				// The finish fragment goes into top_container, not container, and the transaction
				// is not added to the back stack, so Back leaves the activity rather than removing
				// the finish screen.
				transX.replace(R.id.top_container, fragment);
				transX.commit();
			}
		});
	}
	
	/**
	 * Stores the flag and sets the label to the next action: true gives the deselect-all text,
	 * false the select-all text. selectAllBtn must already be assigned, so this is only valid once
	 * onCreate has found the button.
	 */
	public void setSelectAll(boolean select){
		
		selectAll = select;
		
		if(selectAll){
			selectAllBtn.setText(getString(R.string.call_deselect_all));			
		}else{
			selectAllBtn.setText(getString(R.string.call_select_all));
		}
	}
	
	private CheckableRelativeLayout.OnCheckedChangeListener checkedChangeListener = new CheckableRelativeLayout.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(
				CheckableRelativeLayout checkableRelativeLayout,
				boolean isChecked) {
				
		}
	};
	
	/**
	 * Called by a fragment to take over the buttons. Only the reference of this overload's type is
	 * replaced, so a CallDetailsFragment registered earlier stays referenced while mode ALL is
	 * active.
	 */
	public void changeCallMode(CallMode callMode, CallFragment callFragment){
		
		this.callMode = callMode;
		this.callFragment = callFragment;
	}

	/**
	 * Counterpart for the detail lists; CallDetailsFragment calls it from onCreateView with
	 * INCOMING, OUTGOING or MISSED and itself.
	 */
	public void changeCallMode(CallMode callMode, CallDetailsFragment fragment){
		
		this.callMode = callMode;
		this.callDetailsFragment = fragment;
	}
	
	@Override
	protected void onDestroy() {
		
		// Releases the ad view before the activity's own teardown in super.onDestroy.
		if (mAdView != null) {
			mAdView.destroy();
		}

		super.onDestroy();
	}

}
