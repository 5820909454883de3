/*
 * Shows the screen that follows a call-log clean: an ad banner, a Done button that finishes the
 * host activity, and a menu item that opens a recommended-apps screen. The menu icon reflects two
 * counters in the clean_us preferences. onPrepareOptionsMenu reads them, and onOptionsItemSelected
 * updates them.
 */
package apps.ignisamerica.cleaner.call;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.base.CleanerApplication;
import apps.ignisamerica.cleaner.innerlib.IntentManager;

import com.mopub.mobileads.MoPubView;

import jp.pridatra.ilibrary.base.GFragment;
import jp.pridatra.ilibrary.utils.GPreferences;

public class CallFinishFragment extends GFragment{

	private Typeface typeface;
	private Button btnDone;
	private GPreferences pref = null;
	private MoPubView mAdView = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		// Needed for onCreateOptionsMenu and onPrepareOptionsMenu to be called for this fragment.
		setHasOptionsMenu(true);
		pref = new GPreferences(getActivity(), "clean_us", 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mSelfView = inflater.inflate(R.layout.fragment_call_finish, container, false);

		Handler handler = new Handler();
		
		mAdView = (MoPubView) mSelfView.findViewById(R.id.adview);
		mAdView.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");
		mAdView.setAutorefreshEnabled(false);
		
		// Deferred like the activity's banner, so loadAd runs after onCreateView returns.
		handler.post(new Runnable(){
			
			@Override
			public void run() {
				
				mAdView.loadAd();
			}
		});
		
		// Reuses the static cached font, loading and caching it only when that field is still
		// null.
		if(CleanerApplication.armata != null){
			typeface = CleanerApplication.armata;
		}else{
			typeface = Typeface.createFromAsset(getActivity().getAssets(), 
					"fonts/armataregular.ttf");
			CleanerApplication.armata = typeface;
		}
		
		btnDone = (Button)mSelfView.findViewById(R.id.btn_done);
		btnDone.setTypeface(typeface);
		
		// Done ends the whole host activity, not just this fragment.
		btnDone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				(getActivity()).finish();					
			}
		});
		
		return mSelfView;
	}

	@Override
	public void onDestroy() {
		
		if (mAdView != null) {
			mAdView.destroy();
		}
		super.onDestroy();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		
		inflater.inflate(R.menu.history_clean, menu);
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
	
		GPreferences pref = new GPreferences(getActivity(), "clean_us", 0);
		
		long count = pref.getPreferencesLong("pref_key_appstore_count", 0);
		long storeCount = pref.getPreferencesLong("pref_key_app_notify", 0);

		// The notify icon shows while the seen count is below the notify count. For example, count
		// 2 and storeCount 3 give the notify icon; one tap on the item raises count to 3, so the
		// plain icon returns.
		if(count < storeCount){
			
			menu.findItem(R.id.item).setIcon(R.drawable.appstore_notify);
		
		}else{
			
			menu.findItem(R.id.item).setIcon(R.drawable.appstore);
			
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	
		boolean result = false;
		
		switch (item.getItemId()) {
		
		case R.id.item:

			long count = pref.getPreferencesLong("pref_key_appstore_count", 0);
			long storeCount = pref.getPreferencesLong("pref_key_app_notify", 0);

			if(count < storeCount){
				// Increments only while below storeCount, so this path never lifts the count above
				// it.
				pref.setPreferencesLong("pref_key_appstore_count", ++count);
			}
			
			// The icon is reset right away instead of waiting for the next onPrepareOptionsMenu.
			item.setIcon(R.drawable.appstore);
			IntentManager.execIntentRecommendAppActivity(getActivity());
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		
		return result;
	}
}
