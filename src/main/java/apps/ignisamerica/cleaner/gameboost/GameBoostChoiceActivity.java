/*
 * Lists games from the GameInfo provider (rows of type 1) in a multi-choice list and lets the user
 * mark several. The add button writes GameInfo.createValues(2) to each checked package's row
 * through an AsyncQueryHandler, clears the checks and closes the screen. GameBoostAdapter draws
 * each row and mirrors the list's checked state onto its checkable layout, while the loader
 * callback fills the adapter with icons taken from the application cache or from PackageManager.
 */
package apps.ignisamerica.cleaner.gameboost;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.apps.AppItem;
import apps.ignisamerica.cleaner.base.CleanerApplication;
import apps.ignisamerica.cleaner.database.GameInfo;

import com.mopub.mobileads.MoPubView;

import jp.pridatra.ilibrary.base.GActionBarActivity;
import jp.pridatra.ilibrary.utils.GPreferences;

public class GameBoostChoiceActivity extends GActionBarActivity {

	private ListView gameableList = null;
	private GameBoostAdapter boostAdapter = null;
	private GPreferences pref = null;
	private Typeface btnTypeface = null;
	private Button btnAdd = null;
	private MoPubView mAdView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_boost_choice);

		//マネタイズ
		Handler handler = new Handler();
		mAdView = (MoPubView) findViewById(R.id.adview);
		mAdView.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");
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
		title.setText(R.string.game_boost_add_title);
		
		actionBar.setCustomView(view);

		// Loads the font once and stores it on the application so later screens can reuse it.
		if(CleanerApplication.armata != null){
			btnTypeface = CleanerApplication.armata;
		}else{
			btnTypeface = Typeface.createFromAsset(getAssets(), "fonts/armataregular.ttf");
			CleanerApplication.armata = btnTypeface;
		}
		
		pref = new GPreferences(this, "clean_us", Context.MODE_PRIVATE);
		
		// リストビュー作成
		boostAdapter = new GameBoostAdapter(this, R.layout.row_gameapp_list);
		gameableList = (ListView)findViewById(R.id.gamelist);

		// アダプタ設定
		gameableList.setItemsCanFocus(false);
		// Multiple-choice mode lets the list itself keep the checked positions that the add button
		// reads and the adapter draws.
		gameableList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		gameableList.setScrollingCacheEnabled( false );
		gameableList.setAdapter(boostAdapter);
		
		//ゲーム情報を読み込む
		getSupportLoaderManager().initLoader(0, null, callback);
		
		btnAdd = (Button) findViewById(R.id.btn_game);
		btnAdd.setTypeface(btnTypeface);
		btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// AsyncQueryHandler runs each update off the main thread. The activity finishes
				// without waiting, so the updates may complete after it has closed.
				AsyncQueryHandler handler = new AsyncQueryHandler(getContentResolver()){};  
		        SparseBooleanArray checkedPosition = gameableList.getCheckedItemPositions();
		        // The array can hold positions whose value is false, for rows that were checked
		        // and then unchecked, so each value is tested. For example, checking rows 1 and 3
		        // and then unchecking 1 leaves {1:false, 3:true}, and only row 3 is updated.
		        for(int i = 0; i < checkedPosition.size(); i++){
		        	int position = checkedPosition.keyAt(i);
		        	boolean check = checkedPosition.valueAt(i);
		        	if(check){
		        		handler.startUpdate(0, null, GameInfo.getUriWithPackage(boostAdapter.getItem(position).packageName),
		        			GameInfo.createValues(2) , null, null ); 
		        	}
		        }
		        int sum = gameableList.getCount();
		        for(int i = 0; i < sum;i++){
					gameableList.setItemChecked(i, false);
		        }
				finish();
			}
		});
	}
	
	@Override
	protected void onDestroy(){
		if(mAdView != null){
			mAdView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * AppItemでCursorからデータを取得
	 */
	private LoaderManager.LoaderCallbacks<Cursor> callback = new LoaderManager.LoaderCallbacks<Cursor>(){
		
		@Override
		public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
			CursorLoader loader = new CursorLoader(GameBoostChoiceActivity.this, GameInfo.getUriWithType(1), null, null, null, null);
			return loader;
		}
		
		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

			// A null or empty cursor leaves the adapter untouched, so rows from an earlier load
			// stay shown.
			if(cursor != null && cursor.getCount() > 0){
				PackageManager pm = getPackageManager();
				boostAdapter.clear();
				// Rewinds the cursor, because the loader can deliver the same cursor again after
				// it has been read to the end.
				cursor.moveToPosition(-1);
				while(cursor.moveToNext()){
					AppItem item = new AppItem();
					item.appName = GameInfo.getAppName(cursor);
					item.packageName = GameInfo.getAppPackageName(cursor);
					// Both a missing cache and a cache miss fall back to PackageManager. An
					// uninstalled package leaves the icon null, and GameBoostAdapter tries again
					// when it draws the row.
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
					}else{
						try {
							ApplicationInfo ai = pm.getApplicationInfo(item.packageName, 0);
							item.icon = pm.getApplicationIcon(ai);
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
					}
					item.type = GameInfo.getBoostType(cursor);
					boostAdapter.add(item);
				}
			}
		}

		@Override
		public void onLoaderReset(Loader<Cursor> arg0) {
		}

	};
}
