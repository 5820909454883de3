/*
 * Lets the user choose which histories to clear. The browser and store rows toggle their checked
 * state on tap, while the downloads row opens the downloads screen directly. The clear button runs
 * HistoryManager deletes for the checked rows, then replaces this fragment with
 * HistoryFinishFragment in the container using fade animations. The banner ad is loaded after the
 * view is built and destroyed in onDestroy, and the button typeface is shared with the finish
 * screen through CleanerApplication.armata.
 */
package apps.ignisamerica.cleaner.history;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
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
import apps.ignisamerica.cleaner.view.CheckableRelativeLayout;

import com.mopub.mobileads.MoPubView;

import jp.pridatra.ilibrary.base.GFragment;

public class HistorySelectFragment extends GFragment {

    private CheckableRelativeLayout browse;
    private CheckableRelativeLayout downloads;
    private CheckableRelativeLayout play;

    private Button btnClear;
    private Typeface btnTypeface = null;

	private MoPubView mAdView = null;
	
	private Handler deleteHandler = new Handler();
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState );
        // Enables the menu callbacks; since onCreateOptionsMenu adds nothing, this fragment
        // contributes no menu items.
        setHasOptionsMenu( true );
    }

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mSelfView = inflater.inflate( R.layout.fragment_history_select, container, false );
        
        final Handler handler = new Handler();
        mAdView = (MoPubView)mSelfView.findViewById(R.id.adview);
        mAdView.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");
        mAdView.setAutorefreshEnabled(false);
        // Deferred so loadAd runs after onCreateView has returned its view.
        handler.post( new Runnable(){
        	@Override
        	public void run(){
        		mAdView.loadAd();
        	}
        });
        
        // Reuses the typeface HistoryFinishFragment may already have cached, or creates and caches
        // it for that screen.
        if ( CleanerApplication.armata != null ){
        	btnTypeface = CleanerApplication.armata;
        }else{
            AssetManager assets = getActivity().getAssets();
            btnTypeface = Typeface.createFromAsset(assets, "fonts/armataregular.ttf");
            CleanerApplication.armata = btnTypeface;
        }
        btnClear = (Button)mSelfView.findViewById(R.id.btn_clear_history);
        btnClear.setTypeface(btnTypeface);
        
    	browse = (CheckableRelativeLayout) mSelfView.findViewById(R.id.browser);
        downloads = (CheckableRelativeLayout) mSelfView.findViewById(R.id.downloads);
        play = (CheckableRelativeLayout) mSelfView.findViewById(R.id.googleplay);
        
        
        // Both rows start unchecked each time the view is built, so nothing is deleted unless the
        // user taps them.
        browse.setChecked(false);
        play.setChecked(false);
        
    	browse.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View view) {
    			browse.toggle();
    		}
    	});

    	downloads.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View view) {
    		    // This row navigates instead of toggling, so it never changes what the clear
    		    // button deletes.
    		    IntentManager.execIntentDownloadActivity(getActivity());
    		}
    	});
    	
    	play.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View view) {
    			play.toggle();
    			
    		}
    	});

    	btnClear.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(browse.isChecked()) {

                	// items[0] has id 10, so this clears the default browser history; a null
                	// handler is allowed because only id 9 uses it.
                	new HistoryManager().deleteHistoryProcess(
                			getActivity(),
                			HistoryManager.items[0], null);
                }
                if(play.isChecked()) {
                	// items[2] has id 14, so this clears the suggestion history under that store's
                	// authority.
                	new HistoryManager().deleteHistoryProcess(
                			getActivity(),
                			HistoryManager.items[2], null);
                }
                Log.d("browse_checked", String.valueOf(browse.isChecked()));
                Log.d("play_checked", String.valueOf(play.isChecked()));

                
            	// The deletes above run synchronously on the UI thread before this transaction,
            	// and the screen is replaced even when no row is checked.
            	FragmentManager fm = getFragmentManager();
            	HistoryFinishFragment newFragment = new HistoryFinishFragment();
            	FragmentTransaction transaction = fm.beginTransaction();
            	// The four animations are for enter, exit, pop enter and pop exit. The transaction
            	// is not added to the back stack, so Back does not return to this screen.
            	transaction.setCustomAnimations( R.anim.fadein, R.anim.fadeout, R.anim.fadein, R.anim.fadeout );
            	transaction.replace( R.id.container, newFragment );
            	transaction.commit();

            }
        });

		return mSelfView;
	}

	@Override
    public void onDestroy() {
        if (mAdView != null){
            mAdView.destroy();
        }
        super.onDestroy();
    }
	
	
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {

        // With no case of its own, every item id leads to false, leaving the selection unhandled
        // here.
        boolean isReturn = true;

        switch( item.getItemId() ) {

            default:
                isReturn = false;
                break;
        }
        return isReturn;
    }
	
	
	
	
	}
