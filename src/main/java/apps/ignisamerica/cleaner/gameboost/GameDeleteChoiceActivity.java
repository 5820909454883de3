/*
 * Lists stored games in a multiple-choice list; the button updates each checked game's row with
 * GameInfo.createValues(1) through an AsyncQueryHandler, then closes. Rows come from a
 * CursorLoader on GameInfo.getUriWithType(2). Checked ListView positions are mapped to adapter
 * items by index, so adapter order must match list order. A MoPub banner is loaded after onCreate
 * and destroyed in onDestroy.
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

public class GameDeleteChoiceActivity extends GActionBarActivity {

	private ListView deletableList = null;
	private GameBoostAdapter boostAdapter = null;
	private GPreferences pref = null;
	private Typeface btnTypeface;
	private Button btnDelete;
	private MoPubView mAdView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_delete_choice);

		// Posting loadAd defers the request to a later pass of the main looper, after onCreate has
		// returned.
		final Handler handler = new Handler();
		mAdView = (MoPubView) findViewById(R.id.adview);
		mAdView.setAdUnitId("YOUR_AD_UNIT_ID");
		// With autorefresh off, only the request posted below is made here.
		mAdView.setAutorefreshEnabled(false);
		handler.post(new Runnable() {
			@Override
			public void run() {
				mAdView.loadAd();
			}
		});

		ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setDisplayShowCustomEnabled(true);
		ab.setDisplayShowTitleEnabled(false);
		ab.setIcon(R.drawable.gameboost_iconhead);

		View customAB = getLayoutInflater().inflate(R.layout.custome_actionbar, null);
		TextView apptitle = (TextView)customAB.findViewById(R.id.apptitle);
		apptitle.setText(R.string.game_boost_delete_title);

		ab.setCustomView(customAB);


		// Reuses the font cached on CleanerApplication, or loads it and stores it there for the
		// other screens.
		if (CleanerApplication.armata != null) {
			btnTypeface = CleanerApplication.armata;
		} else {
			btnTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/armataregular.ttf");
			CleanerApplication.armata = btnTypeface;
		}

		pref = new GPreferences(this, "clean_us", Context.MODE_PRIVATE);

		boostAdapter = new GameBoostAdapter(this, R.layout.row_gameapp_list);
		deletableList = (ListView) findViewById(R.id.gamelist);
		deletableList.setItemsCanFocus(false);
		// Multiple-choice mode lets the ListView track checks itself; the button reads them back
		// from getCheckedItemPositions.
		deletableList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		deletableList.setScrollingCacheEnabled(false);
		deletableList.setAdapter(boostAdapter);

		getSupportLoaderManager().initLoader(0, null, callback);

		btnDelete = (Button)findViewById(R.id.btn_game);
		btnDelete.setTypeface(btnTypeface);
		btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Updates run on the AsyncQueryHandler's worker thread, so the activity can finish
				// before they complete; the empty subclass ignores completion callbacks.
				AsyncQueryHandler asyncQuery = new AsyncQueryHandler(getContentResolver()) {
				};
				SparseBooleanArray result = deletableList.getCheckedItemPositions();
				// The sparse array can hold positions that were checked and then unchecked, with
				// value false, so only true entries are updated.
				for (int i = 0; i < result.size(); i++) {
					int position = result.keyAt(i);
					if (result.valueAt(i)) {
						asyncQuery.startUpdate(0, null, GameInfo.getUriWithPackage(boostAdapter.getItem(position).packageName),
								GameInfo.createValues(1), null, null);
					}
				}
				for (int i = 0; i < deletableList.getCount(); i++) {
					deletableList.setItemChecked(i, false);
				}

				GameDeleteChoiceActivity.this.finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		if (mAdView != null) {
			mAdView.destroy();
		}
		super.onDestroy();
	}

	private LoaderManager.LoaderCallbacks<Cursor> callback
			= new LoaderManager.LoaderCallbacks<Cursor>() {
		@Override
		public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
			return new CursorLoader(GameDeleteChoiceActivity.this, GameInfo.getUriWithType(2),
					null, null, null, null);
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
			// A null or empty result leaves the adapter as it was.
			if (cursor != null && cursor.getCount() > 0) {

				PackageManager pm = getPackageManager();
				boostAdapter.clear();
				// Rewinds to before the first row, because a delivered cursor may already have
				// been moved.
				cursor.moveToPosition(-1);

				while (cursor.moveToNext()) {
					AppItem item = new AppItem();
					item.appName = GameInfo.getAppName(cursor);
					item.packageName = GameInfo.getAppPackageName(cursor);
					// Same icon lookup as the shortcut screen but with no launcher-icon fallback,
					// so a missing package leaves icon null.
					if (CleanerApplication.icons != null){
						if (CleanerApplication.icons.containsKey(item.packageName)){
							item.icon = CleanerApplication.icons.get(item.packageName);
						}else {
							try {
								ApplicationInfo appInfo = pm.getApplicationInfo(item.packageName, 0);
								item.icon = pm.getApplicationIcon(appInfo);
							} catch (PackageManager.NameNotFoundException e) {
								e.printStackTrace();
							}
						}
					}else{
						try {
							ApplicationInfo appInfo = pm.getApplicationInfo(item.packageName, 0);
							item.icon = pm.getApplicationIcon(appInfo);
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
					}
					// The boost type is copied from the row onto the item before it is added to
					// the adapter.
					item.type = GameInfo.getBoostType(cursor);
					boostAdapter.add(item);
				}
			}
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
		}
	};

}
