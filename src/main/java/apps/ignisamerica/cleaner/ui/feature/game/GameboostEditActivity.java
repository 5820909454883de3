/*
 * Lets the user pick which installed apps count as games for game boost. After the layout is set
 * and injected, onPostCreate starts a cursor loader over GameInfo. Its callback turns each row
 * into an AppModel, hands the list to a GameboostEditAdapter and ticks the rows whose type is 2.
 * Row taps flip an item's type between 1 and 2 while the multiple-choice ListView toggles the
 * tick, and the save button writes every item back in one batch on a background thread before
 * closing. The toolbar menu opens the app store screen and shows a dot while one stored counter
 * lags behind another.
 */
package apps.ignisamerica.cleaner.ui.feature.game;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import apps.ignisamerica.cleaner.App;
import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.data.database.GameInfo;
import apps.ignisamerica.cleaner.data.preferences.GlobalPreferences;
import apps.ignisamerica.cleaner.ignislibrary.ad.GAdView;
import apps.ignisamerica.cleaner.ui.base.BaseActivity;
import apps.ignisamerica.cleaner.ui.feature.apps.AppModel;
import apps.ignisamerica.cleaner.ui.feature.more.IgnisAppstoreActivity;
import apps.ignisamerica.cleaner.utils.ResUtils;
import apps.ignisamerica.cleaner.utils.TypefaceUtils;
import apps.ignisamerica.cleaner.utils.ViewUtils;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.mopub.mobileads.MoPubView;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;

public class GameboostEditActivity extends BaseActivity {

    /**
     * Callers need only a Context, because the intent names this activity explicitly.
     */
    public static void startActivity(Context context) {
        context.startActivity(intentof(context));
    }

    @InjectView(R.id.game_boost_edit_list_view)
    ListView mListView;

    @InjectView(R.id.adview)
    MoPubView mAdView;

    @InjectView(R.id.ad_banner)
    GAdView mAdBannerView;


    private static Intent intentof(Context context) {
        return new Intent(context, GameboostEditActivity.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gameboost_edit);
        // Injection has to come after setContentView, since the views are found in the inflated
        // layout. It also has to come before the init steps, which all read the injected fields.
        ButterKnife.inject(this);

        initToolbar();
        initFonts();
        initAdView();
        initListView();

    }


    @Override
    protected void onDestroy() {
        // Releases the MoPub view before the activity is torn down; the null check covers a field
        // that was never set.
        destroyAdView();
        super.onDestroy();
    }

    private void destroyAdView() {
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

    private void initAdView() {
        // If either preference is true, the MoPub view is hidden and nothing is loaded. Only when
        // both are false is the view configured and loaded.
        if (GlobalPreferences.INSTANCE.getBoolean("pref_key_no_ad_flag", false)) {
            ViewUtils.setGone(mAdView);
        } else {
            if (GlobalPreferences.INSTANCE.getBoolean("pref_key_banner_ad", false)) {
                ViewUtils.setGone(mAdView);
            } else {


                mAdView.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");
                mAdView.setAutorefreshEnabled(true);

                // The Handler is created on the main thread, so loadAd runs on the main looper
                // after onCreate returns rather than inside it.
                new Handler().post(new Runnable() {

                    @Override
                    public void run() {
                        mAdView.loadAd();

                    }
                });
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The loader starts here, after onCreate has set the adapter, because onLoadFinished casts
        // and fills the ListView's adapter. The id keys the loader, so a recreated activity
        // reconnects to the same loader and its cursor.
        getSupportLoaderManager().initLoader(R.id.id_edit_game, null, mAppsCallback);

    }

    private void initListView() {
        // The adapter starts with no data; the loader callback supplies the list through setData.
        GameboostEditAdapter adapter = new GameboostEditAdapter(this, null);
        mListView.setScrollingCacheEnabled(false);
        mListView.setItemsCanFocus(false);
        // Multiple choice makes the ListView keep its own tick for each row; onItemClick and
        // updateListView keep each item's type in step with it.
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setAdapter(adapter);
    }


    @OnClick(R.id.game_boost_edit_button)
    void onClick() {
        ((App) getApplication()).trackAwsAction("Tapped Add Game");
        // saveDatas only starts a thread, so finish runs at once and the write completes
        // afterwards on its own.
        saveDatas();
        finish();
    }

    @OnItemClick(R.id.game_boost_edit_list_view)
    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GameboostEditAdapter adapter = (GameboostEditAdapter) mListView.getAdapter();
        // A type of 2 becomes 1, and any other value becomes 2. For example, a row loaded as 1
        // flips to 2 on the first tap and back to 1 on the second. The row is found by position,
        // since getItemId gives 0 for every row.
        if (((AppModel) adapter.getItem(position)).type == 2) {
            ((AppModel) adapter.getItem(position)).type = 1;
        } else {
            ((AppModel) adapter.getItem(position)).type = 2;
        }
    }

    private void initToolbar() {
        Toolbar toolbar = ButterKnife.findById(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(ResUtils.getColor(this, R.color.primaryColor));

        TextView mToolbarTitle = ButterKnife.findById(this, R.id.toolbar_title);
        TextView mToolbarTitleSub = ButterKnife.findById(this, R.id.toolbar_title_sub);

        mToolbarTitle.setText(ResUtils.getString(this, R.string.gameboost_toolbar_title1));
        mToolbarTitleSub.setText(ResUtils.getString(this, R.string.gameboost_toolbar_title2));

        TypefaceHelper.typeface(mToolbarTitle, TypefaceUtils.getInstance(this).getProximaNovaTypeface());
        TypefaceHelper.typeface(mToolbarTitleSub, TypefaceUtils.getInstance(this).getProximaNovaTypeface());

        final ActionBar actionBar = getSupportActionBar();
        // The built-in title is hidden because the two toolbar TextViews show it instead.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.icon_header_back);
    }

    private void initFonts() {
        Button mButton = ButterKnife.findById(this, R.id.game_boost_edit_button);
        TypefaceHelper.typeface(mButton, TypefaceUtils.getInstance(this).getRobotoTypeface());
    }


    private void saveDatas() {
        // applyBatch goes through a content provider, so the update runs off the main thread;
        // failures are only printed, and the user is not told.
        new Thread(new Runnable() {
            @Override
            public void run() {
                GameboostEditAdapter adapter = (GameboostEditAdapter) mListView.getAdapter();
                ArrayList<AppModel> appInfos = adapter.getData();
                ContentResolver contentResolver = getContentResolver();
                ArrayList<ContentProviderOperation> operations = new ArrayList<>();
                // One update is built per item, keyed by package name, whether or not the user
                // changed it, so every listed app is rewritten.
                for (AppModel info : appInfos) {
                    ContentValues values = GameInfo.createValuesForRecord(info);
                    Uri uri = GameInfo.getUriWithPackage(info.packageName);
                    operations.add(ContentProviderOperation.newUpdate(uri).withValues(values).build());
                }
                // An empty list skips applyBatch entirely.
                if (operations.size() > 0) {
                    try {
                        contentResolver.applyBatch("apps.ignisamerica.cleaner.apps.provider", operations);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    } catch (OperationApplicationException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    private LoaderManager.LoaderCallbacks<Cursor> mAppsCallback = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // A null projection and selection take every column and every row. The ordering puts
            // rows with gameboost_on above 1 first, then sorts each group by app_name.
            return new CursorLoader(GameboostEditActivity.this, GameInfo.CONTENT_URI, null, null, null, "gameboost_on > 1 desc,app_name" );
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            if (data != null) {
                // A null or empty cursor leaves the adapter's earlier data and ticks as they were.
                if (data.getCount() > 0) {
                    ArrayList<AppModel> items = new ArrayList<>();
                    // From the first row: after a recreate the loader hands the same, read cursor.
                    data.moveToPosition(-1);
                    while (data.moveToNext()) {
                        AppModel item = GameInfo.getAppInfoByCursor(data);
                        items.add(item);
                    }
                    GameboostEditAdapter adapter = (GameboostEditAdapter) mListView.getAdapter();
                    adapter.setData(items);
                    // The ticks must be set after setData, because updateListView walks the
                    // adapter's new count.
                    updateListView();
                }
            }

        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };


    private void updateListView() {
        GameboostEditAdapter adapter = (GameboostEditAdapter) mListView.getAdapter();
        // Each row's tick is set explicitly, both on and off, so ticks left over from an earlier
        // load are cleared.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (isGameStateOn(adapter.getItem(i))) {
                mListView.setItemChecked(i, true);
            } else {
                mListView.setItemChecked(i, false);
            }
        }
    }


    /**
     * Only type 2 reads as on; 1, 0 or any other value shows unticked.
     */
    private boolean isGameStateOn(AppModel item) {
        return item.type == 2 ? true : false;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_gameboost_edit, menu);
        return true;

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // With the no-ad flag the store item is hidden, but its icon is still chosen below.
        if (GlobalPreferences.INSTANCE.getBoolean("pref_key_no_ad_flag", false)) {
            menu.findItem(R.id.action_apps).setVisible(false);
        }

        long count = GlobalPreferences.INSTANCE.getLong("pref_key_appstore_count", 0);
        long doneStore = GlobalPreferences.INSTANCE.getLong("pref_key_app_notify", 0);

        // The dot shows while the stored count is below the notify count. For example, count 3
        // with notify 5 shows the dot, and 5 with 5 shows the plain icon.
        if (count < doneStore) {
            menu.findItem(R.id.action_apps).setIcon(R.drawable.icon_header_wall_dot);
        } else {
            menu.findItem(R.id.action_apps).setIcon(R.drawable.icon_header_wall);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_apps:

                long count = GlobalPreferences.INSTANCE.getLong("pref_key_appstore_count", 0);
                long doneStore = GlobalPreferences.INSTANCE.getLong("pref_key_app_notify", 0);

                // Raising the count to the notify value makes the next onPrepareOptionsMenu pick
                // the plain icon. For example, 3 and 5 stores 5; a count already at or above the
                // notify value is left alone.
                if (count < doneStore) {
                    GlobalPreferences.INSTANCE.setLong("pref_key_appstore_count", doneStore);
                }

                // The icon is reset at once, so the dot clears before the menu is prepared again.
                item.setIcon(R.drawable.icon_header_wall);
                IgnisAppstoreActivity.startActivity(this);
                return true;


            default:
                // Every other item, including the home-as-up arrow, goes to BaseActivity's
                // handling.
                return super.onOptionsItemSelected(item);
        }
    }


}
