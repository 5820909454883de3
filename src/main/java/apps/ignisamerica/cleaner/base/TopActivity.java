/*
 * Shows the app's home screen. Two animated dials show the share of memory not counted as active
 * and the share of external storage that is free. Six buttons open the other tools, and banner and
 * interstitial ads are loaded. onCreate sets up views, the font, ads and the glow rotations.
 * onResume reads fresh memory and storage figures into percentageMem and percentageStorage, then
 * starts one worker thread per dial that posts to a main-thread Handler, so each worker and its
 * handler share the moving and target fields. The "clean_us" preferences hold the interstitial
 * counter, the language and the store-badge counters.
 */
package apps.ignisamerica.cleaner.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.cache.CacheManager;
import apps.ignisamerica.cleaner.innerlib.IntentManager;
import apps.ignisamerica.cleaner.innerlib.Util;
import apps.ignisamerica.cleaner.memory.MemoryManager;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import java.util.Locale;
import java.util.Map;

import jp.pridatra.ilibrary.base.GActionBarActivity;
import jp.pridatra.ilibrary.dialog.GReviewPleaseDialog;
import jp.pridatra.ilibrary.utils.GPreferences;

public class TopActivity extends GActionBarActivity implements MoPubInterstitial.InterstitialAdListener {
	
	/**
	 * Workers started in onResume that pace the dial animations. onPause only drops these
	 * references.
	 */
	private Thread backgroundMemory;
	private Thread backgroundStorage;
	private GPreferences pref;
	private GReviewPleaseDialog reviewPlease;
	private String baseLocale;
	
	private TextView memoryPercentage = null;
	private TextView memoryText = null;
	private TextView storagePercentage = null;
	private TextView storageText = null;
	
	private Typeface btnTypeface = null;
	
	private ImageView memoryCircle = null;
	private ImageView junkCircle = null;

	private Button memoryBtn = null;
	private Button junkBtn = null;

	private Button histBtn = null;
	private Button callBtn = null;
	private Button appBtn = null;
	private Button gameBtn = null;
	
	private ImageView memGlow;
	private ImageView junkGlow;
	private MoPubView mAdView = null;
	private MoPubInterstitial mInterstitial = null;
	
	/**
	 * Number currently shown on the memory dial. memoryHandler moves it one unit at a time toward
	 * percentageMem, and the worker loops until the two are equal.
	 */
	private long memoryMovingPercent = 0;
	private long percentageMem;
	private long storageMovingPercent = 0;
	private long percentageStorage;
	/**
	 * Set on the first loaded interstitial, so each activity instance shows at most one.
	 */
	private boolean mbFirst = false;

	/**
	 * Created with no arguments while the activity is being built, so it is bound to the main
	 * thread and can touch views. Each message moves the shown value one step toward the target.
	 * Extra messages that arrive after the target is reached only rewrite the same text, because
	 * neither branch changes the value once they are equal.
	 */
	private Handler memoryHandler = new Handler() {
		 @Override
        public void handleMessage(Message msg) {
			if (memoryPercentage != null) {
		        if (memoryMovingPercent < percentageMem) {
		    		memoryMovingPercent++;
		        } else if (memoryMovingPercent > percentageMem) {
		    		memoryMovingPercent--;
		        }
		        memoryPercentage.setText(String.format("%d", memoryMovingPercent));
			}
        }
	};
	/**
	 * Same stepping as memoryHandler, applied to the storage dial and percentageStorage.
	 */
	private Handler storageHandler = new Handler() {
		 @Override
        public void handleMessage(Message msg) {
			 if (storagePercentage != null) {
				 if (storageMovingPercent < percentageStorage) {
					 storageMovingPercent++;
				 } else if (storageMovingPercent > percentageStorage) {
					 storageMovingPercent--;
				 }
				 storagePercentage.setText(String.format("%d", storageMovingPercent));
			}
       }
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_top_2);
		
		reviewPlease = new GReviewPleaseDialog();
		reviewPlease.setReviewPleaseMsg(getString(R.string.review_please_msg));
		reviewPlease.setReviewButtonText(getString(R.string.review_btn_review));
		reviewPlease.setNoThanksButtonText(getString(R.string.review_btn_nothanks));
		reviewPlease.setLaterButtonText(getString(R.string.review_btn_later));
		// The returned dialog state is not kept. The helper takes the fragment manager so it can
		// show the dialog itself.
		reviewPlease.reviewPlease(this, getSupportFragmentManager(), 0);

		pref = new GPreferences(this, "clean_us", MODE_PRIVATE);
		// The counter advances on every creation and wraps after 100. A stored 99 becomes 100, and
		// a stored 100 becomes 0.
		int adCheck = pref.getPreferencesInt("pref_key_interstitial_count", 0);
		if (adCheck < 100) {
			adCheck++;
		} else adCheck = 0;
		pref.setPreferencesInt("pref_key_interstitial_count", adCheck);
		
		Handler adHandler = new Handler();
		
		mAdView = (MoPubView) findViewById(R.id.adview);
		// Auto-refresh is turned off right after this, so the banner loads once, through the
		// posted runnable, after onCreate returns.
		mAdView.setAdUnitId("YOUR_MOPUB_BANNER_AD_UNIT_ID");
		mAdView.setAutorefreshEnabled(false);
		adHandler.post(new Runnable() {
			public void run() {
				mAdView.loadAd();
			}
		});
		
		mInterstitial = new MoPubInterstitial(this, "YOUR_MOPUB_INTERSTITIAL_AD_UNIT_ID");
		mInterstitial.setInterstitialAdListener(this);
		// check ad count
		Handler adCheckHandler = new Handler();
		adCheckHandler.post(new Runnable() {
			public void run() {
				// An interstitial loads when the counter modulo the base count equals base minus
				// one. With the default base of 1 that holds on every creation. With a base of 3
				// it holds at counts 2, 5, 8 and so on.
				int adBaseCount = pref.getPreferencesInt("pref_key_interstitial_base_count", 1);
				int adCheck = pref.getPreferencesInt("pref_key_interstitial_count", 1);
				// A base of 0 is raised to 1 so the modulo below never divides by zero.
				if (adBaseCount == 0) {
					adBaseCount = 1;
				}
				if (adCheck % adBaseCount == adBaseCount - 1) mInterstitial.load();
			}
		});
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setIcon(R.drawable.broom);
		View viewActionBar = getLayoutInflater().inflate(R.layout.custome_actionbar, null);
		TextView textviewTitle = (TextView) viewActionBar.findViewById(R.id.apptitle);
		textviewTitle.setText(R.string.app_name);
		actionBar.setCustomView(viewActionBar);
		
		// The font is kept in a static field on the application, so later activities reuse it
		// instead of reading the asset again.
		if (CleanerApplication.armata != null) {
			btnTypeface = CleanerApplication.armata;
		} else {
			btnTypeface = Typeface.createFromAsset(getAssets(), "fonts/armataregular.ttf");
			CleanerApplication.armata = btnTypeface;
		}
		
		memoryBtn = (Button) findViewById(R.id.btn_memory);
		junkBtn = (Button) findViewById(R.id.btn_junk);
		histBtn = (Button) findViewById(R.id.btn_hist);
		callBtn = (Button) findViewById(R.id.btn_call);
		appBtn = (Button) findViewById(R.id.btn_app);
		gameBtn = (Button) findViewById(R.id.btn_game);
		memoryCircle = (ImageView) findViewById(R.id.memory_circle);
		junkCircle = (ImageView) findViewById(R.id.storage_circle);

		memoryBtn.setTypeface(btnTypeface);
		junkBtn.setTypeface(btnTypeface);
		histBtn.setTypeface(btnTypeface);
		callBtn.setTypeface(btnTypeface);
		appBtn.setTypeface(btnTypeface);
		gameBtn.setTypeface(btnTypeface);
		
		memoryBtn.setOnClickListener(clickListener);
		junkBtn.setOnClickListener(clickListener);
		histBtn.setOnClickListener(clickListener);
		callBtn.setOnClickListener(clickListener);
		appBtn.setOnClickListener(clickListener);
		gameBtn.setOnClickListener(clickListener);
		
		memGlow = (ImageView) findViewById(R.id.mem_circ_glow);
		junkGlow = (ImageView) findViewById(R.id.storage_circ_glow);
		
		memoryPercentage = (TextView) findViewById(R.id.memory_percentage);
		storagePercentage = (TextView) findViewById(R.id.storage_percentage);
		
		memoryText = (TextView) findViewById(R.id.tv_memory);
		storageText = (TextView) findViewById(R.id.tv_storage);
		
		// Dials start at zero, matching memoryMovingPercent and storageMovingPercent, so each
		// onResume count-up starts from 0 on a fresh instance.
		memoryPercentage.setText("0");
		storagePercentage.setText("0");
		
		// locale check
		Locale locale = Locale.getDefault();
		Configuration config = new Configuration();
		config.locale = locale;
		String lang = config.locale.getLanguage();
		// The stored language, or the device language when none is stored, is kept as the baseline
		// that onResume compares against.
		baseLocale = pref.getPreferencesStr("pref_key_language", lang);
		
		setRotateAnimation();
		setRotateJunkAnimation();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Rebuilds the menu on each return so onPrepareOptionsMenu can refresh the store icon
		// after the counters change elsewhere.
		supportInvalidateOptionsMenu();
		
		// locale check
		Locale locale = Locale.getDefault();
		Configuration config = new Configuration();
		config.locale = locale;
		String lang = config.locale.getLanguage();
		String nowLang = pref.getPreferencesStr("pref_key_language", lang);
		// A language changed while the activity was away restarts it through refresh, so onCreate
		// runs again and inflates text in the new language.
		if (!baseLocale.equals(nowLang)) {
			refresh();
		}
		
		// find mem
		MemoryManager.getEmptyMemorySize();
		long totalMem = MemoryManager.getTotalMemorySize();
		long activeMem = MemoryManager.getActiveMemorySize();
		
		// Must run before threadMemoryPercentage, which loops until the shown value reaches the
		// percentageMem set here.
		getMemoryPercentage();
		
		memoryText.setText(Util.convertBytesToMb(activeMem) + " / " + Util.convertBytesToMb(totalMem));
		threadMemoryPercentage();
		
		// find storage
		long storageExt = CacheManager.getExternalTotalStorageSize();
		long storageFreeExt = CacheManager.getExternalFreeStorageSize(storageExt);
		CacheManager.getExternalAvailableStorageSize();
		
		// Free storage as a whole percent of the total. For example, 8 GB free of 32 GB gives 25.
		percentageStorage = Math.round(((double) storageFreeExt / storageExt) * 100);
		// The label instead shows the used amount, total minus free, so the dial and the text
		// describe opposite halves.
		String useStorage = Util.convertBytesToBiggerOne(storageExt - storageFreeExt);
		storageText.setText(useStorage + " " + getString(R.string.top_used_2));
		threadStoragePercentage();
		
	}
	
	// thread mem per draw
	private void threadMemoryPercentage() {
		backgroundMemory = new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					while (memoryMovingPercent != percentageMem) {
						// Sleeping 2000 / target ms per step makes a count-up from zero take about
						// two seconds. A target of 40 gives 50 ms per step over 40 steps.
						Thread.sleep((long)(2000/percentageMem));
						memoryHandler.sendMessage(memoryHandler.obtainMessage());
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		backgroundMemory.start();
	}
	
	// get memory free and total
	private void getMemoryPercentage() {
		Map<String, Long> memoryMap=Util.readAvailMem();
		// Memory not counted as "Active" is treated as free. For example, MemTotal 4000 and Active
		// 1000 give 75 percent.
		long emptyMemory = memoryMap.get("MemTotal") - memoryMap.get("Active");
		float percentageF = ((float)emptyMemory/memoryMap.get("MemTotal")) * 100;
		percentageMem = Math.round(percentageF);
	}
	
	// thread storage per draw
	private void threadStoragePercentage() {
		backgroundStorage = new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					while (storageMovingPercent != percentageStorage) {
						// The target is clamped to at least 1, so a storage target of 0 still
						// sleeps 2000 ms per step instead of dividing by zero.
						Thread.sleep((long)(2000/Math.max(percentageStorage, 1)));
						storageHandler.sendMessage(storageHandler.obtainMessage());
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		backgroundStorage.start();
	}
	
	// set mem circle rotate
	private void setRotateAnimation() {
		final Animation anim = AnimationUtils.loadAnimation(this, R.anim.rotate_circle);
		// The animation is also posted to run after onCreate returns, so the rotation starts once
		// the view is in the laid-out hierarchy.
		memGlow.setAnimation(anim);
		Handler memRotateAnimHandler = new Handler();
		memRotateAnimHandler.post(new Runnable() {

			@Override
			public void run() {
				memGlow.startAnimation(anim);
				memGlow.invalidate();
			}
		});
	}
	
	private void setRotateJunkAnimation() {
		final Animation anim = AnimationUtils.loadAnimation(this, R.anim.rotate_circle_2);
		junkGlow.setAnimation(anim);
		Handler junkRotateAnimHandler = new Handler();
		junkRotateAnimHandler.post(new Runnable() {

			@Override
			public void run() {
				junkGlow.startAnimation(anim);
				junkGlow.invalidate();
			}
		});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		backgroundMemory = null;
		backgroundStorage = null;
	}

	@Override
	protected void onDestroy() {
		// Ad views are destroyed before super.onDestroy, while the activity they were built with
		// is still alive.
		if (mAdView != null) mAdView.destroy();
		if (mInterstitial != null) mInterstitial.destroy();
		
		super.onDestroy();
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Each button id maps to one tool screen opened through IntentManager. Clicks from any
			// other view are ignored.
			switch (v.getId()) {
			case R.id.btn_memory:
				// memory cleaner
				IntentManager.execIntentMemoryCleanActivity(TopActivity.this);
				break;
			case R.id.btn_junk:
				IntentManager.execIntentCacheCleanActivity(TopActivity.this);
				break;
			case R.id.btn_hist:
				IntentManager.execIntentHistoryCleanActivity(TopActivity.this);
				break;
			case R.id.btn_call:
				IntentManager.execIntentCallActivity(TopActivity.this);
				break;
			case R.id.btn_app:
				IntentManager.execIntentAppManagerActivity(TopActivity.this);
				break;
			case R.id.btn_game:
				IntentManager.execIntentGameBoostActivity(TopActivity.this);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater mInflater = getMenuInflater();
		mInflater.inflate(R.menu.top, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		GPreferences pref = new GPreferences(this, "clean_us", MODE_PRIVATE);
		long count = pref.getPreferencesLong("pref_key_appstore_count", 0L);
		long storeCount = pref.getPreferencesLong("pref_key_app_notify", 0L);
		// The store icon shows a badge while fewer visits are recorded than the notify count. Both
		// values default to 0, which means no badge.
		if (count < storeCount) {
			menu.findItem(R.id.item).setIcon(R.drawable.appstore_notify);
		} else {
			menu.findItem(R.id.item).setIcon(R.drawable.appstore);
		}
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.item:
			// set appstore icon
			long count = pref.getPreferencesLong("pref_key_appstore_count", 0L);
			long storeCount = pref.getPreferencesLong("pref_key_app_notify", 0L);
			// Each tap records at most one visit, and only while below the notify count. With
			// count 0 and notify 2, one tap makes count 1, and the badge returns on the next menu
			// rebuild.
			if (count < storeCount) {
				count++;
				pref.setPreferencesLong("pref_key_appstore_count", count);
			}
			item.setIcon(R.drawable.appstore);
			
			IntentManager.execIntentRecommendAppActivity(this);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial) {
		// Shows only when the ad reports it is ready and the field is still set. mbFirst limits it
		// to the first load.
		if (interstitial.isReady() && mInterstitial != null) {
			if (!mbFirst) {
				mbFirst = true;
				mInterstitial.show();
			}
		}
	}

	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial,
			MoPubErrorCode errorCode) {
		
	}

	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial) {
		
	}

	@Override
	public void onInterstitialClicked(MoPubInterstitial interstitial) {
		
	}

	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial) {
		
	}
	
	private void refresh() {
		Intent intent = new Intent(this, TopActivity.class);
		// Starting a new copy and finishing this one re-runs onCreate without a transition, which
		// picks up the new language baseline.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
		finish();
	}

}
