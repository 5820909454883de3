/*
 * Shows the user's boosted games in a grid, loaded from the GameInfo provider through a
 * CursorLoader, and lets the user add or remove games, add a home-screen shortcut, or boost one.
 * Tapping a game marks it selected, starts a ProcessCleanTask and a background thread that ticks
 * progressHandler until the progress bar is full, then launches that game's package and finishes.
 * Grid cells flagged newItem open the picker, and cells flagged shortcut build the shortcut. The
 * action bar's store icon compares two counters in the clean_us preferences to decide whether it
 * shows a notification badge.
 */
package apps.ignisamerica.cleaner.gameboost;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.apps.AppItem;
import apps.ignisamerica.cleaner.base.CleanerApplication;
import apps.ignisamerica.cleaner.database.GameInfo;
import apps.ignisamerica.cleaner.innerlib.IntentManager;
import apps.ignisamerica.cleaner.memory.ProcessCleanTask;

import com.mopub.mobileads.MoPubView;

import jp.pridatra.ilibrary.base.GActionBarActivity;
import jp.pridatra.ilibrary.utils.GPreferences;

public class GameBoostActivity extends GActionBarActivity{

	private Button btnAddShortcut;
	private Button btnAdd;
	private Button btnDelete;
	private GridView gridView = null;
	private GameBoostGridAdapter adapter = null;
	private PackageManager pm = null;
	private GPreferences pref = null;
	private ImageView tutoImage = null;
	private ImageView appIcon = null;
	private ImageView imageBolt = null;
	private TextView appName = null;
	private TextView boost = null;
	private boolean tutoVisible = true;
	private Typeface btnTypeface = null;
	private ProgressBar progressBar = null;
	private RelativeLayout rlZeroApp = null;
	private MoPubView mAdView = null;
	/**
	 * Guards the grid against a second tap while a boost runs; the boost path never clears it, and
	 * the activity finishes once the game is launched.
	 */
	private boolean touchFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_boost);
		
		pref = new GPreferences(this, "clean_us", Context.MODE_PRIVATE);
		// The first-run flag defaults to true, so the tutorial opens on every start until
		// something stores false under this key.
		if(pref.getPreferencesBoolean("pref_key_game_boost_first", true)){
			IntentManager.execIntentGameBoostTutorialActivity(this);
		}
		//マネタイズ
		Handler handler = new Handler();
		mAdView = (MoPubView) findViewById(R.id.adview);
		mAdView.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");
		// With auto refresh off, the banner loads once per activity, through the posted loadAd
		// call below, which runs after onCreate has returned.
		mAdView.setAutorefreshEnabled(false);
		handler.post(new Runnable(){
		    public void run(){
		    	mAdView.loadAd();
		    }
		});
		
		//Actionbar
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setIcon(R.drawable.gameboost_iconhead);
		
		View view = getLayoutInflater().inflate(R.layout.custome_actionbar, null);
		TextView title = (TextView)view.findViewById(R.id.apptitle);
		title.setText(R.string.game_boost_title);

		actionBar.setCustomView(view);
		
		// Reuses the font cached on the application when present; unlike the picker screen, a font
		// loaded here is not stored back into that cache.
		if(CleanerApplication.armata != null){
			btnTypeface = CleanerApplication.armata;
		}else{
			btnTypeface = Typeface.createFromAsset(getAssets(), "fonts/armataregular.ttf");
		}
		
		//ショートカット作成
		btnAddShortcut = (Button) findViewById(R.id.btn_add_shortcut);
		btnAddShortcut.setTypeface(btnTypeface);
		btnAddShortcut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				createShortcut();
	    	}
	    });
		
		//ブースト進行用ゲーム選択画面
		btnAdd = (Button) findViewById(R.id.btn_choice);
		btnDelete = (Button) findViewById(R.id.btn_delete);
		btnAdd.setTypeface(btnTypeface);
		btnDelete.setTypeface(btnTypeface);
		btnAdd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				IntentManager.execIntentGameBoostChoiceActivity(GameBoostActivity.this);
			}
		});
		btnDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				IntentManager.execIntentGameDeleteChoiceActivity(GameBoostActivity.this);
			}
		});
		
		rlZeroApp = (RelativeLayout) findViewById(R.id.rl_zero_app);
		
		appIcon = (ImageView) findViewById(R.id.icon);
		imageBolt = (ImageView) findViewById(R.id.iv_bolt);
		appName = (TextView) findViewById(R.id.app_name);
		boost = (TextView) findViewById(R.id.boosting);
		progressBar = (ProgressBar)findViewById(R.id.progress_gameboost);

		pm = getPackageManager();
		
		// The third argument sets the adapter's inApp flag.
		adapter = new GameBoostGridAdapter(this, R.layout.row_gameboost_grid, true);
		
		gridView = (GridView) findViewById(R.id.game_grid);
		gridView.setOnItemClickListener(itemClickListener);
        gridView.setScrollingCacheEnabled( false );
        gridView.setAdapter(adapter);
        
        // Destroying loader 0 before initLoader makes onCreateLoader run again, so a loader kept
        // from an earlier instance is not reused and the grid is queried afresh on every create.
        getSupportLoaderManager().destroyLoader(0);
        getSupportLoaderManager().initLoader(0, null, callback);
        
	}
	
	@Override
	protected void onDestroy(){
		if(mAdView != null){
			mAdView.destroy();
		}
		super.onDestroy();
	}
	
	/**
	 * ブーストのアニメーション設定
	 */
	private void setBoltAnimation(){
		Animation filash = AnimationUtils.loadAnimation(this, R.anim.anim_flash_bolt);
		imageBolt.startAnimation(filash);
	}
	
	/**
	 * Handles taps on grid cells; touchFlag is set on a tap and cleared again after the picker or
	 * shortcut cell, so only a boost tap blocks later taps.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(final AdapterView<?> parent, final View v, final int position, long id){
			if(!touchFlag){
				touchFlag = true;
				// newItem and shortcut cells are action cells: they open the picker or build the
				// shortcut, then release touchFlag at once.
				if(adapter.getItem(position).newItem){
					IntentManager.execIntentGameBoostChoiceActivity(GameBoostActivity.this);
					touchFlag = false;
				}else if(adapter.getItem(position).shortcut){
					createShortcut();
					touchFlag = false;
				}else{
					//ゲームブースト処理
					//選択状態の解除
					for(int i=0; i<adapter.getCount(); i++) {
						adapter.getItem(i).check = true;
					}
					adapter.getItem(position).select = true; 
					// notifyDataSetInvalidated makes the grid redraw its cells with the new border
					// state before the boost starts.
					adapter.notifyDataSetInvalidated();
					//選択アイコンとアプリ名を表示
					appIcon.setImageDrawable(adapter.getItem(position).icon);
					appName.setText(adapter.getItem(position).appName);
					boost.setText(getString(R.string.game_boost_boosting));
					//ボルトのアニメーションを開始
					setBoltAnimation();
					

					Thread background = new Thread(new Runnable() {
						public void run() {
							try {
								//メモリクリア開始
								ProcessCleanTask task = new ProcessCleanTask(GameBoostActivity.this);
								// The clean task is started but not waited on; the pause before
								// launch comes only from the progress loop below.
								task.execute();
								// プログレスバーが満タンになるまでスレッド停止
								while(progressBar.getProgress() < progressBar.getMax()){
									Thread.sleep(22);
									progressHandler.sendMessage(progressHandler.obtainMessage());
								}
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							// ブーストしたゲームアプリ起動
							try {
								// Any exception from the lookup or the launch is caught and
								// printed; in that case finish is not reached and the activity
								// stays open.
								Intent intent = pm.getLaunchIntentForPackage(adapter.getItem(position).packageName);
								startActivity(intent);
								finish();
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					});
					background.start();
				}
			}
		}
	};
	
	/**
	 * Created on the main thread with the activity, so its messages run there. Each message from
	 * the boost thread advances the bar by one step.
	 */
	private Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressBar.incrementProgressBy(1); // プログレスバーを進める
		}
	};

	
	/**
	 * ショートカット作成
	 */
	private void createShortcut(){
		// Intent the shortcut launches
		Intent shortcutIntent = createAppStartIntent();  
		// Wrap it in the install-shortcut intent
		Intent intent = createShortcutIntent(getString(R.string.shortcut_name), shortcutIntent, null);   
		// Ask the launcher to install the shortcut
		sendBroadcast(intent);
		// The toast appears once the broadcast is sent; it does not confirm that a launcher acted
		// on it.
		Toast.makeText(this, getString(R.string.made_shortcut), Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * The shortcut targets GameBoostPreShortcutActivity rather than this screen, and that activity
	 * relaunches the shortcut screen in a fresh task.
	 */
	private Intent createAppStartIntent(){
	    Intent shortcutIntent = new Intent(Intent.ACTION_VIEW);  
	    shortcutIntent.setClassName(this, GameBoostPreShortcutActivity.class.getName());
	    return shortcutIntent;
	}
	
	/**
	 * Packs the target intent, the label and the game_launcher icon resource into an intent with
	 * the launcher's install-shortcut action, which createShortcut broadcasts.
	 */
	private Intent createShortcutIntent(String shortcutName, Intent shortcutIntent, Bitmap shortcutIconBitmap){
	    Intent intent = new Intent();
	    intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
	    intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
	    Parcelable iconResource = Intent.ShortcutIconResource.fromContext(this, R.drawable.game_launcher);
	    intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
		intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		return intent;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.game_boost, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The badge icon shows while the stored count is below the notify value. Count 3 with
		// notify 5 shows it; count 5 with notify 5 does not.
		long now = pref.getPreferencesLong("pref_key_appstore_count", 0);
		long old = pref.getPreferencesLong("pref_key_app_notify", 0); 
		if(now < old){
			menu.findItem(R.id.item).setIcon(R.drawable.appstore_notify);
		}else{
			menu.findItem(R.id.item).setIcon(R.drawable.appstore);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case R.id.item:
		{
			long now = pref.getPreferencesLong("pref_key_appstore_count", 0);
			long old = pref.getPreferencesLong("pref_key_app_notify", 0); 
			// Each tap raises the count by one while it is below the notify value. With count 3
			// and notify 5, the badge returns on the next menu preparation until two taps bring
			// the count to 5. The icon is reset to plain here either way.
			if(now < old){
				pref.setPreferencesLong("pref_key_appstore_count", now + 1);
			}
			item.setIcon(R.drawable.appstore);
			IntentManager.execIntentRecommendAppActivity(GameBoostActivity.this);
		}
			break;
		case R.id.action_tutorial:
			IntentManager.execIntentGameBoostTutorialActivity(GameBoostActivity.this);
			break;
		default:
			return super.onOptionsItemSelected(item);
		}

		return true;
	}
	
	/**
	 * AppItemでCursorからデータを取得
	 */
	private LoaderManager.LoaderCallbacks<Cursor> callback = new LoaderManager.LoaderCallbacks<Cursor>(){
		
		@Override
		public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
			// Queries GameInfo rows of type 2; the picker screen writes GameInfo.createValues(2)
			// to the rows of the games it adds.
			CursorLoader loader = new CursorLoader(GameBoostActivity.this, GameInfo.getUriWithType(2), null, null, null, null);
			return loader;
		}
		
		@Override
		public void onLoadFinished(Loader<Cursor> arg0, Cursor cursor) {
			// Clearing first means a null or empty cursor leaves an empty grid, with only the
			// zero-app panel shown.
			adapter.clear();

			if(cursor != null && cursor.getCount() > 0){
				rlZeroApp.setVisibility(View.GONE);
				// Setting the adapter again makes the grid rebind from its first cell.
				gridView.setAdapter(adapter);
				PackageManager pm = getPackageManager();
				while(cursor.moveToNext()){
					AppItem item = new AppItem();
					item.appName = GameInfo.getAppName(cursor);
					item.packageName = GameInfo.getAppPackageName(cursor);
					
					// With no icon cache the icon stays null here, and GameBoostGridAdapter falls
					// back to PackageManager when it draws the cell.
					if(CleanerApplication.icons != null){
							if(CleanerApplication.icons.containsKey(item.packageName)){
								item.icon = CleanerApplication.icons.get(item.packageName);
							}else{
								try {
									ApplicationInfo ai = pm.getApplicationInfo(item.packageName, 0);
									item.icon = pm.getApplicationIcon(ai);
								} catch (PackageManager.NameNotFoundException e) {
									e.printStackTrace();
								}
							}
					}
					adapter.add(item);
				}
				adapter.notifyDataSetChanged();
			}else{
				rlZeroApp.setVisibility(View.VISIBLE); 
			}

		
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onLoaderReset(Loader<Cursor> arg0) {
		}
	};
}
