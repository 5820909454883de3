/*
 * Runs the game boost screen. A cursor loader watches the stored games of type 2, readGames turns
 * each row into an AppModel and adds an add cell, and the adapter shows them in a grid. A tap on
 * the add cell opens the edit screen; a tap on a game runs boost once, which starts a memory
 * clean, animates the bar and then launches the game. The screen also offers a home-screen
 * shortcut, the store menu item with its unseen dot, the tutorial, and a banner unless ads are
 * off.
 */
package apps.ignisamerica.cleaner.ui.feature.game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import apps.ignisamerica.cleaner.App;
import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.data.database.GameInfo;
import apps.ignisamerica.cleaner.data.preferences.GlobalPreferences;
import apps.ignisamerica.cleaner.gameboost.GameBoostTutorialActivity;
import apps.ignisamerica.cleaner.ui.base.BaseActivity;
import apps.ignisamerica.cleaner.ui.feature.apps.AppModel;
import apps.ignisamerica.cleaner.ui.feature.memory.ProcessCleanTask;
import apps.ignisamerica.cleaner.ui.feature.more.IgnisAppstoreActivity;
import apps.ignisamerica.cleaner.utils.ActionConstants;
import apps.ignisamerica.cleaner.utils.ResUtils;
import apps.ignisamerica.cleaner.utils.TypefaceUtils;
import apps.ignisamerica.cleaner.utils.ViewUtils;

import butterknife.ButterKnife;

import com.mopub.mobileads.MoPubView;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;

/**
 * Game boost home: the games stored with type 2 in a grid, then an "add" cell that opens the game
 * chooser. A tap on a game frees memory, fills the progress bar, then launches the game and closes
 * this screen.
 */
public class GameboostActivity extends BaseActivity {

    /**
     * While this reads true, every creation of the screen opens the tutorial.
     */
    private static final String PREF_KEY_GAME_BOOST_FIRST = "pref_key_game_boost_first";

    public static void startActivity(Context context) {
        context.startActivity(intentof(context));
    }

    private static Intent intentof(Context context) {
        return new Intent(context, GameboostActivity.class);
    }

    private GameboostGridAdapter mAdapter;
    private MoPubView mAdView;
    /**
     * Set on the first game tap and not cleared here, so later game taps do nothing for the rest
     * of this screen instance.
     */
    private boolean mBoosting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gameboost);

        // The tutorial opens while this flag reads true; the tutorial sets it to false.
        if (GlobalPreferences.INSTANCE.getBoolean(PREF_KEY_GAME_BOOST_FIRST, true)) {
            // The tutorial opens on top of this screen, which is still built underneath it.
            startActivity(new Intent(this, GameBoostTutorialActivity.class));
        }
        initToolbar();
        initAdView();

        ButterKnife.findById(this, R.id.game_boost_shortcut_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createShortcut();
            }
        });
        // The adapter starts with no list and shows no cells until the loader delivers.
        mAdapter = new GameboostGridAdapter(this, null);
        GridView grid = ButterKnife.findById(this, R.id.game_boost_grid);
        grid.setOnItemClickListener(mOnItemClick);
        grid.setAdapter(mAdapter);
        // Loader id 0; after a recreate, initLoader reuses the existing loader instead of running
        // the query again.
        getSupportLoaderManager().initLoader(0, null, mGamesCallback);
    }

    @Override
    protected void onDestroy() {
        // Destroyed without a check, so the layout must hold the ad view even when the banner is
        // hidden.
        mAdView.destroy();
        super.onDestroy();
    }

    private void initToolbar() {
        Toolbar toolbar = ButterKnife.findById(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(ResUtils.getColor(this, R.color.primaryColor));
        TextView title = ButterKnife.findById(this, R.id.toolbar_title);
        TextView titleSub = ButterKnife.findById(this, R.id.toolbar_title_sub);
        title.setText(getString(R.string.gameboost_toolbar_title1));
        titleSub.setText(getString(R.string.gameboost_toolbar_title2));
        TypefaceHelper.typeface(title, TypefaceUtils.getInstance(this).getProximaNovaTypeface());
        TypefaceHelper.typeface(titleSub, TypefaceUtils.getInstance(this).getProximaNovaTypeface());

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Shows the Up arrow with a custom back icon.
        actionBar.setHomeAsUpIndicator(R.drawable.icon_header_back);
    }

    private void initAdView() {
        mAdView = ButterKnife.findById(this, R.id.adview);
        // Either flag hides the banner. Unlike the home screen, there is no web banner and the
        // load is not posted.
        if (GlobalPreferences.INSTANCE.getBoolean("pref_key_no_ad_flag", false)
                || GlobalPreferences.INSTANCE.getBoolean("pref_key_banner_ad", false)) {
            ViewUtils.setGone(mAdView);
        } else {
            mAdView.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");
            mAdView.loadAd();
        }
    }

    private final AdapterView.OnItemClickListener mOnItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Cells are the games in cursor order followed by the add cell, which is marked by
            // newItem.
            AppModel item = mAdapter.getItem(position);
            if (item.newItem) {
                // The add cell is checked before the boosting flag, so it opens the editor even
                // during a boost.
                GameboostEditActivity.startActivity(GameboostActivity.this);
            } else if (!mBoosting) {
                // One boost per visit: the screen closes when the game starts.
                mBoosting = true;
                ((App) getApplication()).trackAwsAction(ActionConstants.FLURRY_ACTION__TAPPED_BOOST_GAME);
                // boost finds its views through the activity it is given, so it works on any
                // activity whose layout has these ids.
                boost(GameboostActivity.this, item);
            }
        }
    };

    /**
     * Shows the game in the header, frees memory and fills the progress bar over about two
     * seconds; then launches the game and closes the screen. A null item fills the bar only.
     */
    static void boost(final Activity activity, final AppModel item) {
        ImageView icon = ButterKnife.findById(activity, R.id.game_boost_app_icon);
        TextView name = ButterKnife.findById(activity, R.id.game_boost_app_name);
        TextView boosting = ButterKnife.findById(activity, R.id.game_boost_boosting);
        ProgressBar progress = ButterKnife.findById(activity, R.id.game_boost_progress);
        // A null item leaves the header's icon and name as they were.
        if (item != null) {
            icon.setImageDrawable(item.icon);
            name.setText(item.appName);
        }
        boosting.setText(activity.getString(R.string.game_boost_boosting));
        ButterKnife.findById(activity, R.id.game_boost_bolt)
                .startAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_flash_bolt));

        // The launch waits only for the animation to end, not for this task.
        new ProcessCleanTask(activity).execute();
        // Animates the bar's progress property from 0 to its maximum over 2200 ms, calling
        // setProgress on each frame.
        ObjectAnimator fill = ObjectAnimator.ofInt(progress, "progress", 0, progress.getMax()).setDuration(2200);
        fill.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // With a null item, or a game that has no launch intent, the screen stays open
                // with the bar full.
                Intent game = item == null ? null
                        : activity.getPackageManager().getLaunchIntentForPackage(item.packageName);
                if (game != null) {
                    activity.startActivity(game);
                    // Finishing after the launch means Back from the game skips this screen.
                    activity.finish();
                }
            }
        });
        fill.start();
    }

    /**
     * The stored games, then the "add" cell (shown in the add colour).
     */
    static ArrayList<AppModel> readGames(Context context, Cursor cursor) {
        ArrayList<AppModel> games = new ArrayList<>();
        // From the first row, since a loader hands the same cursor again after a recreate.
        for (int i = 0; cursor != null && cursor.moveToPosition(i); i++) {
            games.add(GameInfo.getAppInfoByCursor(cursor));
        }
        AppModel add = new AppModel();
        add.newItem = true;
        add.check = true;
        add.appName = context.getString(R.string.game_boost_add_2);
        add.icon = context.getResources().getDrawable(R.drawable.btn_add);
        // Added last, so the add cell is always the final cell, even when there are no games.
        games.add(add);
        return games;
    }

    private final LoaderManager.LoaderCallbacks<Cursor> mGamesCallback = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // The uri selects type 2; no projection, selection or sort order is given, so every
            // column comes back in the provider's default order.
            return new CursorLoader(GameboostActivity.this, GameInfo.getUriWithType(2), null, null, null, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            ArrayList<AppModel> games = readGames(GameboostActivity.this, cursor);
            View zero = ButterKnife.findById(GameboostActivity.this, R.id.game_boost_zero);
            // A size above 1 means at least one game besides the add cell; a size of exactly 1
            // shows the empty view.
            if (games.size() > 1) {
                ViewUtils.setGone(zero);
            } else {
                ViewUtils.setVisible(zero);
            }
            // setData swaps the list and redraws the grid.
            mAdapter.setData(games);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    };

    /**
     * Asks the launcher for a home-screen shortcut that opens the game boost overlay.
     */
    private void createShortcut() {
        Intent boot = new Intent(Intent.ACTION_VIEW);
        // The shortcut intent names the pre-shortcut activity by class, so the launcher opens it
        // directly.
        boot.setClassName(this, GameBoostPreShortcutActivity.class.getName());
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, boot);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.gameboost_shortcut_name));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(this, R.drawable.game_launcher));
        // The toast below shows whether or not a launcher acts on this broadcast.
        sendBroadcast(shortcut);
        Toast.makeText(this, getString(R.string.gameboost_shortcut_created), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_gameboost, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (GlobalPreferences.INSTANCE.getBoolean("pref_key_no_ad_flag", false)) {
            // With ads off the store item is hidden, though its icon is still set below.
            menu.findItem(R.id.action_apps).setVisible(false);
        }
        long count = GlobalPreferences.INSTANCE.getLong("pref_key_appstore_count", 0);
        long doneStore = GlobalPreferences.INSTANCE.getLong("pref_key_app_notify", 0);
        // Same rule as the home screen: a seen count below the notify count shows the dot.
        menu.findItem(R.id.action_apps).setIcon(count < doneStore ? R.drawable.icon_header_wall_dot : R.drawable.icon_header_wall);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_apps:
                long count = GlobalPreferences.INSTANCE.getLong("pref_key_appstore_count", 0);
                long doneStore = GlobalPreferences.INSTANCE.getLong("pref_key_app_notify", 0);
                // Marks the store as seen up to the notify count; a higher seen count is left
                // alone.
                if (count < doneStore) {
                    GlobalPreferences.INSTANCE.setLong("pref_key_appstore_count", doneStore);
                }
                item.setIcon(R.drawable.icon_header_wall);
                IgnisAppstoreActivity.startActivity(this);
                return true;
            case R.id.action_tutorial:
                // The tutorial can be opened from the menu whatever the first-run flag says.
                startActivity(new Intent(this, GameBoostTutorialActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
