/*
 * Shows a grid of stored games from a CursorLoader, lets the user pick one, and on the boost
 * button runs a ProcessCleanTask, fills a progress bar, then launches the picked game and closes.
 * The grid click listener records the choice in baseItem and in the items' select flags, which the
 * grid adapter draws as a border. The boost thread reads baseItem only after the bar is full. An
 * "add" cell is appended last in both load branches and opens the choice screen instead of
 * selecting. A touch that no view consumes finishes the activity.
 */
package apps.ignisamerica.cleaner.gameboost;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.apps.AppItem;
import apps.ignisamerica.cleaner.base.CleanerApplication;
import apps.ignisamerica.cleaner.base.TopActivity;
import apps.ignisamerica.cleaner.database.GameInfo;
import apps.ignisamerica.cleaner.innerlib.IntentManager;
import apps.ignisamerica.cleaner.memory.ProcessCleanTask;

import jp.pridatra.ilibrary.base.GFragmentActivity;

public class GameBoostShortcutActivity extends GFragmentActivity {

	private GridView appsGrid = null;
	private GameBoostShortcutGridAdapter adapter = null;
	private PackageManager pm = null;
	private TextView appName = null;
	private TextView boosting = null;
	private ProgressBar progressBar = null;
	private ImageView appIcon = null;
	private ImageView imageBolt = null;
	private Typeface btnTypeface = null;
	private Button btnBoost = null;

	/**
	 * Stays null until a non-add cell is tapped; in that case boost still cleans and fills the bar
	 * but launches nothing and does not finish.
	 */
	private AppItem baseItem = null;

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The add cell opens the game choice screen instead of becoming the selection.
			if (adapter.getItem(position).newItem){
				//アプリ追加
				IntentManager.execIntentGameBoostChoiceActivity(GameBoostShortcutActivity.this);
			}else {
                baseItem = adapter.getItem(position);
				AppItem item = adapter.getItem(position);
                appIcon.setImageDrawable(item.icon);
                appName.setText(item.appName);
				// Only the tapped position ends with select true, so exactly one cell shows the
				// selected border.
				for (int i = 0; i < adapter.getCount(); i++) {
					if (i == position){
						adapter.getItem(i).select = true;
						adapter.notifyDataSetInvalidated();
					}else{
						adapter.getItem(i).select = false;
					}
				}
			}
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The wait loop runs off the UI thread so sleeping does not freeze the screen; bar
			// updates go through progressHandler, which belongs to the main thread.
			Thread background = new Thread(new Runnable() {
				public void run() {
					try {
                        new ProcessCleanTask(GameBoostShortcutActivity.this).execute();
						// Each pass sleeps 22 ms and posts one +1 tick, and the loop re-reads the
						// progress. With a max of 100, for example, it takes about 100 passes,
						// roughly 2.2 s, plus any delay before the main thread applies the queued
						// ticks.
						while(progressBar.getProgress() < progressBar.getMax()) {
							// スレッドを停止
							Thread.sleep(22);
							progressHandler.sendMessage(progressHandler.obtainMessage());
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (baseItem != null){
						// getLaunchIntentForPackage returns null for a package with no launcher
						// entry; nothing is started then, but the activity still finishes.
						Intent intent = pm.getLaunchIntentForPackage(baseItem.packageName);
						if (intent != null) {
							startActivity(intent);
						}
						GameBoostShortcutActivity.this.finish();
					}

				}
			});
			setBoltAnimation();
			boosting.setText(getString(R.string.game_boost_boosting));
			background.start();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_boost_shortcut);

		// The font is kept in a static on CleanerApplication, so it is read from assets once and
		// reused by the other screens that check it.
		if (CleanerApplication.armata != null){
			btnTypeface = CleanerApplication.armata;
		}else {
			btnTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/armataregular.ttf");
			CleanerApplication.armata = btnTypeface;
		}
        findViewById(R.id.btn_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(GameBoostShortcutActivity.this, TopActivity.class));
                finish();
            }
        });
        pm = getPackageManager();
		btnBoost = (Button)findViewById(R.id.btn_boost);
		btnBoost.setTypeface(btnTypeface);
		btnBoost.setOnClickListener(clickListener);
		adapter = new GameBoostShortcutGridAdapter(GameBoostShortcutActivity.this, R.layout.row_shortcut_grid, true);
		appName = (TextView)findViewById(R.id.app_name);
		boosting = (TextView)findViewById(R.id.boosting);
		appIcon = (ImageView)findViewById(R.id.iv_boost_icon);
		imageBolt = (ImageView) findViewById(R.id.iv_bolt);
		progressBar = (ProgressBar)findViewById(R.id.progress_boost);
		appsGrid = (GridView)findViewById(R.id.grid_shortcut);
		appsGrid.setScrollingCacheEnabled(false);
		appsGrid.setOnItemClickListener(itemClickListener);
		appsGrid.setAdapter(adapter);
		// Destroying loader 0 before initLoader forces a fresh query on each creation instead of
		// reusing a retained cursor.
		getSupportLoaderManager().destroyLoader(0);
		getSupportLoaderManager().initLoader(0, null, callback);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	//稲妻画像の点滅アニメーション
	private void setBoltAnimation() {
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_flash_bolt);
		imageBolt.startAnimation(anim);
	}

	@Override
	public boolean onTouchEvent(android.view.MotionEvent event) {
		finish();
		return false;
	};


	/**
	 * Created with the activity on the main thread, so increments run there in the order the boost
	 * thread sent them.
	 */
	private Handler progressHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			progressBar.incrementProgressBy(1);
		}
	};

	private LoaderManager.LoaderCallbacks<Cursor> callback
			= new LoaderManager.LoaderCallbacks<Cursor>() {
		@Override
		public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
			return new CursorLoader(GameBoostShortcutActivity.this, GameInfo.getUriWithType(2), null, null, null, null);
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
			// A null or empty result only appends the add cell; the adapter is not cleared first.
			if (cursor == null || cursor.getCount() <= 0) {
				AppItem item = new AppItem();
				item.newItem = true;
				item.appName = getString(R.string.game_boost_add_2);
				item.icon = getResources().getDrawable(R.drawable.btn_add);
				adapter.add(item);
				adapter.notifyDataSetChanged();
			} else {
				adapter.clear();
				PackageManager pm = getPackageManager();
				while (cursor.moveToNext()) {
					AppItem item = new AppItem();
					item.appName = GameInfo.getAppName(cursor);
					item.packageName = GameInfo.getAppPackageName(cursor);
					// The icon comes from the shared cache when the package is in it. Otherwise
					// PackageManager supplies it, with the launcher icon as fallback. An
					// uninstalled package leaves icon null, and the grid adapter then retries the
					// lookup when binding.
					if (CleanerApplication.icons != null){
						if (CleanerApplication.icons.containsKey(item.packageName)){
							item.icon = CleanerApplication.icons.get(item.packageName);
						}else {
							try {
								ApplicationInfo appInfo = pm.getApplicationInfo(item.packageName, 0);
								item.icon = pm.getApplicationIcon(appInfo);
								if (item.icon == null){
                                    item.icon = getResources().getDrawable(R.drawable.ic_launcher);
								}
							} catch (PackageManager.NameNotFoundException e) {
								e.printStackTrace();
							}
						}

					}else{
						try {
							ApplicationInfo appInfo = pm.getApplicationInfo(item.packageName, 0);
							item.icon = pm.getApplicationIcon(appInfo);
							if (item.icon == null){
                                item.icon = getResources().getDrawable(R.drawable.ic_launcher);
							}
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
					}
					adapter.add(item);
				}
				// Appended after all game rows so the add cell is always the last one in the grid.
				AppItem item = new AppItem();
				item.newItem = true;
				item.appName = getString(R.string.game_boost_add_2);
				item.icon = getResources().getDrawable(R.drawable.btn_add);
				adapter.add(item);
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
		}
	};

}
