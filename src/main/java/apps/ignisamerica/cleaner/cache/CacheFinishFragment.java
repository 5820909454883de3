package apps.ignisamerica.cleaner.cache;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.base.CleanerApplication;
import apps.ignisamerica.cleaner.innerlib.IntentManager;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import jp.pridatra.ilibrary.base.GFragment;
import jp.pridatra.ilibrary.utils.GPreferences;

public class CacheFinishFragment extends GFragment implements MoPubInterstitial.InterstitialAdListener {
	private Button btnDone; 
	private Button btnShare;
	private TextView cachePercentageText;
	private TextView cacheSizeText;
	private long cacheSize = 0;
	private MoPubInterstitial mInterstitial = null;
	private Typeface typeface;
	private GPreferences pref;
	private boolean mbFirst = false;
	private MoPubView mAdView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setHasOptionsMenu(true);
		
		// The junk counter counts 1..100 and then goes back to 0, so it wraps every 101 runs.
		pref = new GPreferences(getActivity(), "clean_us", Context.MODE_PRIVATE);
		int count = pref.getPreferencesInt("pref_key_junk_count", 0);
		if(count < 100){
			count++;
		} else {
			count = 0;
		}
		pref.setPreferencesInt("pref_key_junk_count", count);
		
		Handler h = new Handler();
		mInterstitial = new MoPubInterstitial(getActivity(), "YOUR_MOPUB_INTERSTITIAL_AD_UNIT_ID");
		mInterstitial.setInterstitialAdListener(this);
		
		// Posted to run after onCreate returns. If base_count is 0, no interstitial
		// is loaded.
		h.post(new Runnable() {
			
			@Override
			public void run() {
				int count2 = pref.getPreferencesInt("pref_key_junk_base_count", 0);
				int count = pref.getPreferencesInt("pref_key_junk_count", 0);
				
				// An interstitial is loaded when count falls one short of a multiple of
				// base_count. Example: with base 5, counts 4, 9 and 14 load it.
				if(count2 > 0 && count%count2 == count2-1){
					mInterstitial.load();
				}
			}
		});
		
		if(CleanerApplication.armata!=null) {
			typeface = CleanerApplication.armata;
			
		} else {
			
			typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/armataregular.ttf");
			CleanerApplication.armata = typeface;
		}
		
		// Needs a "cache_size" long in the arguments; if getArguments() is null, this throws.
		cacheSize = getArguments().getLong("cache_size");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mSelfView = inflater.inflate(R.layout.fragment_cache_finish, container, false);
		
		Handler h = new Handler();
		
		mAdView = (MoPubView) mSelfView.findViewById(R.id.adview);
		mAdView.setAdUnitId("YOUR_MOPUB_BANNER_AD_UNIT_ID"); // MoPub ad unit id
		// Auto refresh is off, so the banner loads only once, through the posted loadAd.
		mAdView.setAutorefreshEnabled(false);
		h.post(new Runnable() {
			
			@Override
			public void run() {
				mAdView.loadAd();
				
			}
		});
		
		btnDone = (Button) mSelfView.findViewById(R.id.btn_done);
		btnShare = (Button) mSelfView.findViewById(R.id.btn_share);
		btnShare.setTypeface(typeface);
		btnDone.setTypeface(typeface);
		btnShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				IntentManager.execIntentShareJunk(getActivity(), Formatter.formatFileSize(getActivity(), cacheSize));
			}
		});
		
		btnDone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		cachePercentageText = (TextView) mSelfView.findViewById(R.id.cache_percentage);
		cacheSizeText = (TextView) mSelfView.findViewById(R.id.cache_size);

		cacheSizeText.setText(Formatter.formatFileSize(getActivity(), cacheSize));
		
		long totalSt = CacheManager.getExternalTotalStorageSize();
		long freeSt = CacheManager.getExternalFreeStorageSize(totalSt);
		
		// Free space as a whole-number percent. Example: 8 GB free of 32 GB gives 25. A total of 0
		// gives NaN, and Math.round turns that into 0.
		long percentStorage = Math.round(((double) freeSt / (double) totalSt) * 100);

		cachePercentageText.setText(String.format("%d", percentStorage));
		
		return mSelfView;
	}
	
	

	/**
	 * Both ads are destroyed before super so their resources are freed along with the fragment.
	 */
	@Override
	public void onDestroy() {
		if(mAdView != null){
			mAdView.destroy();
		}
		
		if(mInterstitial != null){
			mInterstitial.destroy();
		}
		
		super.onDestroy();
	}



	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.history_clean, menu);
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		GPreferences pref = new GPreferences(getActivity(), "clean_us", Context.MODE_PRIVATE);

		long count = pref.getPreferencesLong("pref_key_appstore_count", 0L);
		long storeCount = pref.getPreferencesLong("pref_key_app_notify", 0L);
			
		// The notify icon shows while the number of store visits is below the notify count.
		if(count < storeCount){
			menu.findItem(R.id.item).setIcon(R.drawable.appstore_notify);
		} else {
			menu.findItem(R.id.item).setIcon(R.drawable.appstore);
		}
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		int id = item.getItemId();
		
		if (id == R.id.item) {
			long count = pref.getPreferencesLong("pref_key_appstore_count", 0L);
			long storeCount = pref.getPreferencesLong("pref_key_app_notify", 0L);
			
			// Each visit raises the count by at most one, and never past storeCount.
			if(count < storeCount){
				count++;
				pref.setPreferencesLong("pref_key_appstore_count", count);
			}
			
			item.setIcon(R.drawable.appstore);
			
			IntentManager.execIntentRecommendAppActivity(getActivity());
			
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/* (non-Javadoc)
	 * @see com.mopub.mobileads.MoPubInterstitial.InterstitialAdListener#onInterstitialLoaded(com.mopub.mobileads.MoPubInterstitial)
	 */
	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial) {
		// The interstitial has been loaded and is ready to be shown.
		if(interstitial.isReady() && mInterstitial != null && !mbFirst){
			mbFirst = true;
			mInterstitial.show();
		}
	}
	
	/**
	 * A callback for when the interstitial fails to load.
	 *
	 * @param interstitial  the interstitial that has failed to load.
	 * @param errorCode     the reason for the error.
	 */
	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
		// The interstitial has failed to load.
	}
	
	/**
	 * A callback for when the interstitial is shown.
	 *
	 * @param interstitial  the interstitial that has been shown.
	 */
	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial) {
		// The interstitial has been shown.
	}
	
	/**
	 * A callback for when the user clicks on the interstitial.
	 *
	 * @param interstitial  the interstitial the user has clicked on.
	 */
	@Override
	public void onInterstitialClicked(MoPubInterstitial interstitial) {
		// The interstitial has been clicked.
	}
	
	/**
	 * A callback for when the interstitial is closed.
	 *
	 * @param interstitial  the interstitial that is closing.
	 */
	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial) {
		// The interstitial has been dismissed, and your application
		// should regain control.
	}

}
