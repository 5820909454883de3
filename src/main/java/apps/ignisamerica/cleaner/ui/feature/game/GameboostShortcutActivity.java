/*
 * Drives the shortcut overlay: onCreate wires the Boost and Home buttons, gives the grid an
 * adapter with no data and starts a loader whose cursor of games fills that adapter when it
 * arrives. Tapping a grid item either opens GameboostEditActivity, when the item's newItem flag is
 * set, or stores the item in mChosen and shows its icon and name in the panel. Boost then hands
 * mChosen to GameboostActivity.boost. mChosen is the only state the grid listener and the Boost
 * button share.
 */
package apps.ignisamerica.cleaner.ui.feature.game;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import apps.ignisamerica.cleaner.App;
import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.data.database.GameInfo;
import apps.ignisamerica.cleaner.ui.TopActivity;
import apps.ignisamerica.cleaner.ui.base.BaseActivity;
import apps.ignisamerica.cleaner.ui.feature.apps.AppModel;
import apps.ignisamerica.cleaner.utils.ActionConstants;

import butterknife.ButterKnife;

/**
 * Overlay opened by the home-screen shortcut: pick one of the games, then Boost frees memory,
 * fills the progress bar and launches it; Home opens the home screen. A touch outside the panel
 * closes the overlay.
 */
public class GameboostShortcutActivity extends BaseActivity {

    private GameboostGridAdapter mAdapter;
    /**
     * Set only by a tap on an item whose newItem flag is clear, and passed to boost as it is, so
     * Boost tapped before any pick passes null.
     */
    private AppModel mChosen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gameboost_shortcut);

        ButterKnife.findById(this, R.id.game_boost_boost_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((App) getApplication()).trackAwsAction(ActionConstants.FLURRY_ACTION__TAPPED_BOOST_GAME_SHORTCUT);
                GameboostActivity.boost(GameboostShortcutActivity.this, mChosen);
            }
        });
        ButterKnife.findById(this, R.id.game_boost_top_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopActivity.startActivity(GameboostShortcutActivity.this);
                // finish removes the overlay from the back stack, so Back from the top screen does
                // not return to it.
                finish();
            }
        });
        // The adapter starts with no data, so the grid stays empty until the first load finishes.
        mAdapter = new GameboostGridAdapter(this, null);
        GridView grid = ButterKnife.findById(this, R.id.game_boost_grid);
        grid.setOnItemClickListener(mOnItemClick);
        grid.setAdapter(mAdapter);
        // Id 0 is the only loader here; initLoader reuses an existing loader with that id, so a
        // configuration change delivers the last result instead of querying again.
        getSupportLoaderManager().initLoader(0, null, mGamesCallback);
    }

    private final AdapterView.OnItemClickListener mOnItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AppModel item = mAdapter.getItem(position);
            if (item.newItem) {
                GameboostEditActivity.startActivity(GameboostShortcutActivity.this);
            } else {
                // Keeps the pick for the Boost button; a later tap on another game replaces it.
                mChosen = item;
                ((ImageView) ButterKnife.findById(GameboostShortcutActivity.this, R.id.game_boost_app_icon)).setImageDrawable(item.icon);
                ((TextView) ButterKnife.findById(GameboostShortcutActivity.this, R.id.game_boost_app_name)).setText(item.appName);
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no view of the panel takes reach here.
        finish();
        return false;
    }

    private final LoaderManager.LoaderCallbacks<Cursor> mGamesCallback = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // No projection, selection or sort order, so every column of every row that GameInfo
            // returns for type 2 comes back in provider order.
            return new CursorLoader(GameboostShortcutActivity.this, GameInfo.getUriWithType(2), null, null, null, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            // Each finished load, including reloads when the data changes, hands the adapter the
            // list that readGames builds from the new cursor.
            mAdapter.setData(GameboostActivity.readGames(GameboostShortcutActivity.this, cursor));
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    };
}
