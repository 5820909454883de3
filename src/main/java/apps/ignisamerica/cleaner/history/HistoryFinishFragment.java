/*
 * Shows the screen that ends a history clean: it inflates a layout with a banner ad and a done
 * button, and the done button closes the hosting activity. The ad view is built in onCreateView,
 * loaded on a later pass of the main message queue, and destroyed in onDestroy. One options-menu
 * item changes its icon by comparing two long counters in the "clean_us" preferences. Choosing
 * that item raises the first counter by one when it is behind the second, then opens the
 * recommended-apps screen through IntentManager.
 */
package apps.ignisamerica.cleaner.history;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.base.CleanerApplication;
import apps.ignisamerica.cleaner.innerlib.IntentManager;

import com.mopub.mobileads.MoPubView;

import jp.pridatra.ilibrary.base.GFragment;
import jp.pridatra.ilibrary.utils.GPreferences;

public class HistoryFinishFragment extends GFragment {

    /**
     * Set from the typeface cached in CleanerApplication.armata, or created from the font asset
     * and cached there, so the next screen that checks the field can skip reading the asset.
     */
    private Typeface typeface = null;
    private Button btnDone = null;
	
	private MoPubView mAdView = null;
	
	/**
	 * Opened in onCreate; onOptionsItemSelected reads and writes the counters through it, so
	 * onCreate must run before a menu item is chosen.
	 */
	private GPreferences pref = null;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without this call the fragment's onCreateOptionsMenu and onPrepareOptionsMenu are never
		// invoked, and the store item and its icon would not appear.
		setHasOptionsMenu(true);
		
        pref = new GPreferences(getActivity(), "clean_us", Context.MODE_PRIVATE);
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mSelfView = inflater.inflate( R.layout.fragment_history_finish, container, false );
        
        // This handler is created on the UI thread, so a posted runnable runs only after the
        // current message finishes, which means after onCreateView has returned its view.
        final Handler handler = new Handler();
        mAdView = (MoPubView)mSelfView.findViewById(R.id.adview);
        mAdView.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");
        // With auto-refresh off, the banner is filled by the single load posted below and is not
        // reloaded on a timer.
        mAdView.setAutorefreshEnabled(false);
        handler.post( new Runnable(){
        	@Override
        	public void run(){
        		mAdView.loadAd();
        	}
        });
        
        
        // The same check appears in HistorySelectFragment, so whichever screen runs first creates
        // the typeface and the other reuses it.
        if ( CleanerApplication.armata != null ){
        	typeface = CleanerApplication.armata;
        }else{
            AssetManager assets = getActivity().getAssets();
            typeface = Typeface.createFromAsset(assets, "fonts/armataregular.ttf");
            CleanerApplication.armata = typeface;
        }
        
        
        btnDone = (Button)mSelfView.findViewById(R.id.btn_done);
        btnDone.setTypeface(typeface);
        
        btnDone.setOnClickListener( new OnClickListener(){

			@Override
			public void onClick(View v) {
                // Ends the whole hosting activity, not just this fragment.
                getActivity().finish();
			}
        	
        });
        
		return mSelfView;
	}

	@Override
    public void onDestroy() {
        //delete ad
        if (mAdView != null){
            // mAdView stays null if onCreateView never ran, so the null check keeps destroy from
            // failing in that case.
            mAdView.destroy();
        }
        super.onDestroy();
    }
	
	
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate( R.menu.history_clean, menu );
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
    	
        GPreferences pref = new GPreferences( getActivity(), "clean_us", Context.MODE_PRIVATE );
        // Both keys default to 0, so when nothing is stored the test 0 < 0 is false and the plain
        // icon is shown.
        long count = pref.getPreferencesLong( "pref_key_appstore_count", 0 );
        long storeCount = pref.getPreferencesLong( "pref_key_app_notify", 0 );
        // The badge rule: with count 2 and storeCount 3 the notify icon shows; once a tap raises
        // count to 3 the plain icon returns.
        if( count < storeCount ) {

            menu.findItem(R.id.item).setIcon( R.drawable.appstore_notify );        	
        }else{

            menu.findItem(R.id.item).setIcon( R.drawable.appstore );        	
        }
    	
    	
    }
	
    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        boolean isReturn = true;

        switch( item.getItemId() ) {
            case R.id.item:
                {
                    // Uses the field opened in onCreate, so both methods read the same stored
                    // values.
                    long count = pref.getPreferencesLong( "pref_key_appstore_count", 0 );
                    long storeCount = pref.getPreferencesLong( "pref_key_app_notify", 0 );
                    // The counter only rises while it is below storeCount and by one per tap, so
                    // this path never takes it past storeCount. From count 1 and storeCount 3, two
                    // taps clear the badge.
                    if( count < storeCount ) {
                        count = count + 1;
                        pref.setPreferencesLong( "pref_key_appstore_count", count );
                    }
                    // The icon resets at once, even when no counter was raised.
                    item.setIcon( R.drawable.appstore );
                    IntentManager.execIntentRecommendAppActivity( getActivity() );
                }
                break;
            default:
                // Any other item id is passed to the superclass, and its result becomes the return
                // value.
                isReturn = super.onOptionsItemSelected( item );
                break;
        }

        return isReturn;
    }
	
	
	
	
}
