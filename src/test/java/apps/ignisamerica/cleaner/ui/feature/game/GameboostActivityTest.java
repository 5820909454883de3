/*
 * Robolectric tests of the game boost screens: the grid of chosen games, the chooser that marks
 * games, the shortcut overlay and the tutorial. Each test clears the database, marks the tutorial
 * as seen, installs two launcher apps and runs the data update service. markGame and running then
 * set up game rows and fake running services. Game changes saved by the chooser reach the grid
 * only after passGameChangesDown passes the provider's notification on to the type URI the loaders
 * watch. waitFor pumps the main looper until a condition holds and fails the test if it never
 * does.
 */
package apps.ignisamerica.cleaner.ui.feature.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.data.database.GameInfo;
import apps.ignisamerica.cleaner.data.database.TestDatabase;
import apps.ignisamerica.cleaner.data.preferences.GlobalPreferences;
import apps.ignisamerica.cleaner.data.repo.Apps;
import apps.ignisamerica.cleaner.data.repo.DataUpdateService;
import apps.ignisamerica.cleaner.gameboost.GameBoostTutorialActivity;
import apps.ignisamerica.cleaner.ui.TopActivity;
import apps.ignisamerica.cleaner.ui.feature.apps.AppModel;

import butterknife.ButterKnife;

@RunWith(RobolectricTestRunner.class)
public class GameboostActivityTest {

    /**
     * Preference that, when true, sends the grid's first visit to the tutorial.
     */
    private static final String FIRST = "pref_key_game_boost_first";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Grows across running() calls within one test, because the shadow activity manager is handed
     * the whole list each time.
     */
    private final List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
    /**
     * The shadow resolver's live list of notifications, which grows as the provider notifies.
     */
    private final List<ShadowContentResolver.NotifiedUri> notified = shadowOf(app.getContentResolver()).getNotifiedUris();

    @Before
    public void installAppsAsTheAppStartFindsThem() throws Exception {
        TestDatabase.clear(app);
        // Marks the tutorial as seen, so only the tutorial test gets it on open.
        GlobalPreferences.INSTANCE.setBoolean(FIRST, false);
        install("com.example.race", Intent.CATEGORY_LAUNCHER);
        install("com.example.chat", Intent.CATEGORY_LAUNCHER);
        // Fills the app repository from the package manager, so the installs must come first.
        Apps.runService(new Intent(app, DataUpdateService.class));
    }

    @Test
    public void theGridShowsTheGamesAndAnAddCellAndATapFreesMemoryThenLaunchesTheGame() throws Exception {
        // Type 2 is the type whose URI the screens' loaders watch, as passGameChangesDown relies
        // on.
        markGame("com.example.race", 2);
        running("com.example.chat", 4201);
        GameboostActivity grid = Robolectric.buildActivity(GameboostActivity.class).setup().get();
        GridView cells = ButterKnife.findById(grid, R.id.game_boost_grid);
        // One cell for the game plus a trailing add cell.
        waitFor(() -> cells.getCount() == 2);
        assertEquals("com.example.race", cell(cells, 0).packageName);
        assertTrue(cell(cells, 1).newItem);

        // Tapping a game boosts it: after three seconds of looper time the other app's process is
        // killed, the game is launched and the grid finishes.
        cells.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        waitFor(() -> ShadowProcess.wasKilled(4201));
        assertEquals("com.example.race", shadowOf(grid).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(grid.isFinishing());
    }

    @Test
    public void gamesTickedInTheChooserAreSavedAndTheGridShowsThem() throws Exception {
        GameboostActivity grid = Robolectric.buildActivity(GameboostActivity.class).setup().get();
        GridView cells = ButterKnife.findById(grid, R.id.game_boost_grid);
        // With no games yet, the only cell is the add cell, and tapping it opens the chooser.
        waitFor(() -> cells.getCount() == 1);
        cells.performItemClick(null, 0, 0);

        Intent choose = shadowOf(grid).getNextStartedActivity();
        GameboostEditActivity chooser = Robolectric.buildActivity(GameboostEditActivity.class, choose).setup().get();
        ListView apps = ButterKnife.findById(chooser, R.id.game_boost_edit_list_view);
        // Both installed apps are listed, with the race app at position 1 and unticked.
        waitFor(() -> apps.getCount() == 2);
        assertEquals("com.example.race", ((AppModel) apps.getItemAtPosition(1)).packageName);
        assertFalse(apps.isItemChecked(1));
        apps.performItemClick(null, 1, 0);
        // Counted before saving, so passGameChangesDown looks only at notifications the save
        // makes.
        int before = notified.size();
        ButterKnife.findById(chooser, R.id.game_boost_edit_button).performClick();

        assertTrue(chooser.isFinishing());
        passGameChangesDown(before);
        // The grid is still live and reloads once the relayed change arrives.
        waitFor(() -> cells.getCount() == 2);
        assertEquals("com.example.race", cell(cells, 0).packageName);
    }

    @Test
    public void theShortcutOpensTheOverlayWhereAPickedGameIsBoostedAndLaunched() throws Exception {
        markGame("com.example.race", 2);
        running("com.example.chat", 4202);
        GameboostActivity grid = Robolectric.buildActivity(GameboostActivity.class).setup().get();
        ButterKnife.findById(grid, R.id.game_boost_shortcut_button).performClick();

        // The shortcut is installed by broadcast, the last one sent, which carries its name and
        // the intent the test then opens GameBoostPreShortcutActivity with.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent install = sent.get(sent.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
        assertEquals("Game Boost", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertEquals(grid.getString(R.string.gameboost_shortcut_created), ShadowToast.getTextOfLatestToast());
        Intent shortcut = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);

        // The shortcut's entry activity only forwards to the overlay and then finishes.
        ActivityController<GameBoostPreShortcutActivity> boot =
                Robolectric.buildActivity(GameBoostPreShortcutActivity.class, shortcut).setup();
        Intent open = shadowOf(boot.get()).getNextStartedActivity();
        assertEquals(GameboostShortcutActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(boot.get().isFinishing());

        GameboostShortcutActivity overlay = Robolectric.buildActivity(GameboostShortcutActivity.class, open).setup().get();
        GridView cells = ButterKnife.findById(overlay, R.id.game_boost_grid);
        waitFor(() -> cells.getCount() == 2);
        // Picking a cell selects the game, shown by its name, and the boost button then kills the
        // other process and launches the game.
        cells.performItemClick(null, 0, 0);
        assertEquals("com.example.race", ((TextView) ButterKnife.findById(overlay, R.id.game_boost_app_name)).getText().toString());
        ButterKnife.findById(overlay, R.id.game_boost_boost_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        waitFor(() -> ShadowProcess.wasKilled(4202));
        assertEquals("com.example.race", shadowOf(overlay).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(overlay.isFinishing());

        // A second overlay from the same intent, whose top button leaves for TopActivity.
        GameboostShortcutActivity home = Robolectric.buildActivity(GameboostShortcutActivity.class, open).setup().get();
        ButterKnife.findById(home, R.id.game_boost_top_button).performClick();
        assertEquals(TopActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void theTutorialOpensOnTheFirstVisitAndFromTheMenuAndStoresThatItWasSeen() {
        // With the first-visit flag on, opening the grid starts the tutorial.
        GlobalPreferences.INSTANCE.setBoolean(FIRST, true);
        GameboostActivity first = Robolectric.buildActivity(GameboostActivity.class).setup().get();
        Intent tutorial = shadowOf(first).getNextStartedActivity();
        assertEquals(GameBoostTutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        GameBoostTutorialActivity seen = Robolectric.buildActivity(GameBoostTutorialActivity.class, tutorial).setup().get();
        Button done = ButterKnife.findById(seen, R.id.btn_back);
        assertEquals("Done", done.getText().toString());
        // Creating the tutorial has already cleared the flag. Its button reads Done on the first
        // visit and Back when the tutorial is opened from the menu.
        assertFalse(GlobalPreferences.INSTANCE.getBoolean(FIRST, true));
        done.performClick();
        assertTrue(seen.isFinishing());

        GameboostActivity again = Robolectric.buildActivity(GameboostActivity.class).setup().get();
        // The flag is cleared, so no tutorial starts on the next visit.
        assertNull(shadowOf(again).getNextStartedActivity());
        shadowOf(again).clickMenuItem(R.id.action_tutorial);
        tutorial = shadowOf(again).getNextStartedActivity();
        seen = Robolectric.buildActivity(GameBoostTutorialActivity.class, tutorial).setup().get();
        assertEquals("Back", ((Button) ButterKnife.findById(seen, R.id.btn_back)).getText().toString());
    }

    @Test
    public void boostingSparesThisAppAndTheHomeScreenAndWithNoGamePickedLaunchesNothing() throws Exception {
        // A home app, and this app's own activity registered as a launcher, run alongside chat,
        // and boosting must kill only chat.
        install("com.example.home", Intent.CATEGORY_HOME);
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        ComponentName self = new ComponentName(app, GameboostActivity.class);
        packages.addIntentFilterForActivity(self, filter(Intent.CATEGORY_LAUNCHER));
        running(app.getPackageName(), 4203);
        running("com.example.home", 4204);
        running("com.example.chat", 4205);

        // Built without an intent, so no game is picked: the boost frees memory but launches
        // nothing, and the overlay stays open.
        GameboostShortcutActivity overlay = Robolectric.buildActivity(GameboostShortcutActivity.class).setup().get();
        ButterKnife.findById(overlay, R.id.game_boost_boost_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        waitFor(() -> ShadowProcess.wasKilled(4205));
        assertFalse(ShadowProcess.wasKilled(4203));
        assertFalse(ShadowProcess.wasKilled(4204));
        assertNull(shadowOf(overlay).getNextStartedActivity());
        assertFalse(overlay.isFinishing());
    }

    @Test
    public void theGridAndTheChooserKeepTheirAppsWhenRecreatedAndTheChooserUnticksAGame() throws Exception {
        markGame("com.example.race", 2);
        ActivityController<GameboostActivity> screen = Robolectric.buildActivity(GameboostActivity.class).setup();
        waitFor(() -> cells(screen).getCount() == 2);
        // After recreation the grid has its two cells at once, without waiting for a reload.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, cells(screen).getCount());

        ActivityController<GameboostEditActivity> choosing = Robolectric.buildActivity(GameboostEditActivity.class).setup();
        waitFor(() -> ((ListView) ButterKnife.findById(choosing.get(), R.id.game_boost_edit_list_view)).getCount() == 2);
        choosing.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        GameboostEditActivity chooser = choosing.get();
        ListView apps = ButterKnife.findById(chooser, R.id.game_boost_edit_list_view);
        assertEquals(2, apps.getCount());
        // The marked race app comes back ticked, and clicking it unticks it, so the save drops it.
        assertTrue(apps.isItemChecked(1));
        apps.performItemClick(null, 1, 0);
        int before = notified.size();
        ButterKnife.findById(chooser, R.id.game_boost_edit_button).performClick();
        passGameChangesDown(before);
        // Only the add cell is left.
        waitFor(() -> cells(screen).getCount() == 1);
    }

    @Test
    public void theOverlayClosesOnATouchOutsideItsPanelOnly() {
        GameboostShortcutActivity overlay = Robolectric.buildActivity(GameboostShortcutActivity.class).setup().get();
        android.view.View panel = ButterKnife.findById(overlay, R.id.game_boost_grid);
        int[] at = new int[2];
        panel.getLocationInWindow(at);
        // A touch five pixels inside the grid's top-left corner keeps the overlay open, while one
        // at (1, 1), outside the panel, finishes it.
        overlay.dispatchTouchEvent(touch(at[0] + 5, at[1] + 5));
        assertFalse(overlay.isFinishing());
        overlay.dispatchTouchEvent(touch(1, 1));
        assertTrue(overlay.isFinishing());
    }

    private static GridView cells(ActivityController<GameboostActivity> screen) {
        return ButterKnife.findById(screen.get(), R.id.game_boost_grid);
    }

    private static MotionEvent touch(float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
    }

    /**
     * Adds the package through Apps.install, then a Main activity with an ACTION_MAIN filter in
     * the given category, so it resolves as a launcher or home app.
     */
    private void install(String packageName, String category) throws Exception {
        Apps.install(app, packageName, false, "bb");
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addActivityIfNotPresent(main);
        packages.addIntentFilterForActivity(main, filter(category));
    }

    private static IntentFilter filter(String category) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(category);
        return filter;
    }

    /**
     * Appends a running service for the process and hands the whole list to the shadow activity
     * manager, so earlier entries stay.
     */
    private void running(String process, int pid) {
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.process = process;
        service.pid = pid;
        services.add(service);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
    }

    /**
     * Writes the game row through the content resolver, which passes it to the app's provider.
     */
    private void markGame(String packageName, int type) {
        app.getContentResolver().update(GameInfo.getUriWithPackage(packageName), GameInfo.createValues(type), null, null);
    }

    /**
     * Android tells a change of game_booster to the observers of the URIs below it too, such as the
     * screens' loaders on game_booster/type/2; Robolectric's resolver tells only those at or above
     * the changed URI. This waits for the provider's next notification of game_booster and hands
     * it down to them.
     */
    private void passGameChangesDown(int before) throws InterruptedException {
        // read by index: the provider's save thread may add to the list meanwhile
        waitFor(() -> {
            // Starting from before keeps older notifications of game_booster from counting; null
            // entries are skipped.
            for (int i = before; i < notified.size(); i++) {
                ShadowContentResolver.NotifiedUri n = notified.get(i);
                if (n != null && n.uri.equals(GameInfo.CONTENT_URI)) {
                    return true;
                }
            }
            return false;
        });
        // Passes the change on to the type 2 URI the loaders observe.
        app.getContentResolver().notifyChange(GameInfo.getUriWithType(2), null);
    }

    private static AppModel cell(AdapterView<?> grid, int position) {
        return (AppModel) grid.getItemAtPosition(position);
    }

    /**
     * Runs up to 500 rounds of a 10 ms sleep and a looper idle, then asserts done, so a timeout
     * fails the test.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
