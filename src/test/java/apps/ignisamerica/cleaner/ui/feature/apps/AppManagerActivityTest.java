/*
 * Robolectric tests of the app manager screen. Each test starts from an emptied database and five
 * fake packages: three user apps, and two system apps of which one is disabled. These are synced
 * into the app repository before any activity is built. open() builds the activity and waits,
 * through Device.settle, until the installed tab shows its three rows and the pre-installed tab
 * has a view, so every test calls it before touching the screen. The tests drive the sort sheet,
 * ticked rows, the action button, package broadcasts and the ad preferences, then read the results
 * from the tabs' lists, the started intents and the preferences.
 */
package apps.ignisamerica.cleaner.ui.feature.apps;

import static apps.ignisamerica.cleaner.ui.feature.apps.Device.MB;
import static apps.ignisamerica.cleaner.ui.feature.apps.Device.row;
import static apps.ignisamerica.cleaner.ui.feature.apps.Device.rows;
import static apps.ignisamerica.cleaner.ui.feature.apps.Device.tab;
import static apps.ignisamerica.cleaner.ui.feature.apps.Device.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.Callable;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.broadcast.AppInstallUninstallReceiver;
import apps.ignisamerica.cleaner.data.database.SQLiteAppRepo;
import apps.ignisamerica.cleaner.data.database.TestDatabase;
import apps.ignisamerica.cleaner.data.preferences.GlobalPreferences;
import apps.ignisamerica.cleaner.data.repo.AppRepo;
import apps.ignisamerica.cleaner.data.repo.InstalledApplicationEntry;
import apps.ignisamerica.cleaner.localization.LocalizationUtils;
import apps.ignisamerica.cleaner.localization.SupportedLanguage;
import apps.ignisamerica.cleaner.net.Request;

@RunWith(RobolectricTestRunner.class)
public class AppManagerActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AppManagerActivity screen;

    @Before
    public void installApps() throws Exception {
        // Emptied first so that repository rows left by an earlier test don't add to the lists.
        TestDatabase.clear(app);
        // Install times 2000, 1000 and 3000 make the date order Notes, Books, Chat. Sizes of 100,
        // 3072 and 50 MB make the size order Chat, Books, Notes. MB is a long, so 3072 * MB stays
        // in long arithmetic.
        Device.install(app, "com.example.books", "Books", false, true, 2000, 100 * MB);
        Device.install(app, "com.example.chat", "Chat", false, true, 1000, 3072 * MB);
        Device.install(app, "com.example.notes", "Notes", false, true, 3000, 50 * MB);
        // Vendor Mail is an enabled system app and Vendor Radio a disabled one, so the
        // pre-installed tab lists Mail and its disabled view lists Radio.
        Device.install(app, "com.vendor.mail", "Vendor Mail", true, true, 0, 20 * MB);
        Device.install(app, "com.vendor.radio", "Vendor Radio", true, false, 0, 10 * MB);
        // Runs after all the installs, so the sync sees every package; a package added later
        // reaches the screen only through the broadcast in the second test.
        Device.sync(app);
    }

    private void open() throws Exception {
        screen = Robolectric.buildActivity(AppManagerActivity.class).setup().get();
        Device.settle(new Callable<Boolean>() {
            @Override public Boolean call() {
                // The pager builds the neighbouring page as well, so the wait covers the
                // pre-installed tab's view as well as the three installed rows.
                return rows(tab(screen, 0)).size() == 3 && tab(screen, 1).getView() != null;
            }
        });
    }

    @Test
    public void opensOnThreeCountedTabsAndTheSortSheetResortsEveryTab() throws Exception {
        open();
        // The sliding tab layout's first child holds one view per page, so its child count is the
        // number of tabs.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.app_manager_sliding_tab)).getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertEquals("Pre-installed", ((android.widget.TextView) tabs.getChildAt(1)).getText().toString());
        // The bar counts the installed tab's three user apps, and the default sort reads Name.
        assertEquals("3", text(tab(screen, 0).getView(), R.id.app_manager_bar_app_count));
        assertEquals("Name", text(tab(screen, 0).getView(), R.id.app_manager_bar_app_sort_type_text));
        assertEquals(Arrays.asList("Books", "Chat", "Notes"), rows(tab(screen, 0)));
        // Notes has 50 * MB = 50,000,000 bytes and its row shows 50.00 MB, so sizes are divided by
        // 1000 * 1000.
        assertEquals("50.00 MB", text(row(tab(screen, 0), "Notes"), R.id.item_app_list_size));

        sortBy("Size");
        // The chosen sort is stored by name, and every tab's bar follows it, not just the visible
        // tab's.
        assertEquals("SORT_BY_SIZE", GlobalPreferences.INSTANCE.getString("pref_key_sort_mode_string", null));
        for (int i = 0; i < 3; i++) {
            assertEquals("Size", text(tab(screen, i).getView(), R.id.app_manager_bar_app_sort_type_text));
        }
        // Size sorts largest first: 3072 MB, 100 MB, then 50 MB.
        assertEquals(Arrays.asList("Chat", "Books", "Notes"), rows(tab(screen, 0)));
        sortBy("Date");
        // Date sorts newest first: install times 3000, 2000, then 1000.
        assertEquals(Arrays.asList("Notes", "Books", "Chat"), rows(tab(screen, 0)));
    }

    @Test
    public void uninstallsTheTickedAppsAndFollowsAppsAddedAndRemoved() throws Exception {
        open();
        Fragment installed = tab(screen, 0);
        Device.tick(row(installed, "Books"));
        Device.tick(row(installed, "Notes"));
        // With rows ticked, the action button uninstalls each ticked package by starting a DELETE
        // activity with its package URI.
        screen.findViewById(R.id.fragment_action_button).performClick();

        // Device.started sorts the intents, so this holds whatever order the screen starts them
        // in.
        assertEquals("[android.intent.action.DELETE package:com.example.books, "
                + "android.intent.action.DELETE package:com.example.notes]", Device.started(app));

        // Maps is added to the package manager before its broadcast, so the receiver can read its
        // label and size.
        Device.install(app, "com.example.maps", "Maps", false, true, 4000, 5 * MB);
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.maps");
        // Chat stays in the package manager; only the removal broadcast takes it off the list.
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.chat");
        Device.frame();
        // In name order, the list loses Chat and gains Maps between Books and Notes.
        assertEquals(Arrays.asList("Books", "Maps", "Notes"), rows(installed));
        assertEquals("5.00 MB", text(row(installed, "Maps"), R.id.item_app_list_size));
    }

    @Test
    public void preInstalledAppsShowEnabledOrDisabledAndOpenTheirDetails() throws Exception {
        open();
        Fragment preInstalled = tab(screen, 1);
        assertEquals(Arrays.asList("Vendor Mail"), rows(preInstalled));
        ((android.support.v4.view.ViewPager) screen.findViewById(R.id.app_manager_view_pager)).setCurrentItem(1);
        // Switches the tab to its disabled apps, and Vendor Radio is the only system app with
        // enabled false.
        preInstalled.getView().findViewById(R.id.app_disabled).performClick();
        Device.frame();
        assertEquals(Arrays.asList("Vendor Radio"), rows(preInstalled));
        // In the disabled view the shared action button reads Enable.
        assertEquals("Enable", text(screen.findViewById(R.id.fragment_action_layout), R.id.fragment_action_button));

        Device.tick(row(preInstalled, "Vendor Radio"));
        screen.findViewById(R.id.fragment_action_button).performClick();
        // For a system app the button opens the app's details settings page instead of starting an
        // uninstall.
        assertEquals("[" + Settings.ACTION_APPLICATION_DETAILS_SETTINGS + " package:com.vendor.radio]", Device.started(app));
    }

    @Test
    public void preInstalledAppsFollowBeingDisabledOrEnabled() throws Exception {
        open();
        // Re-adding the vendor packages swaps their enabled flags before the change broadcasts are
        // delivered.
        Device.install(app, "com.vendor.mail", "Vendor Mail", true, false, 0, 20 * MB);
        Device.install(app, "com.vendor.radio", "Vendor Radio", true, true, 0, 10 * MB);
        for (String packageName : new String[]{"com.vendor.mail", "com.vendor.radio"}) {
            Intent changed = new Intent(Intent.ACTION_PACKAGE_CHANGED, Uri.parse("package:" + packageName));
            // Robolectric registers the manifest's receivers by their actions alone, so a broadcast
            // with package data is handed to them here.
            for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(changed)) {
                receiver.onReceive(app, changed);
            }
        }
        Device.frame();
        // After the receivers run, the repository holds each system app's new state, and only
        // Vendor Radio is enabled.
        for (InstalledApplicationEntry row : SQLiteAppRepo.getInstance(app).getAllEntriesFromGroup(AppRepo.AppGroup.SYSTEM)) {
            assertEquals(row.getPackageName().equals("com.vendor.radio"), row.isEnabled());
        }

        // Rebuilt so that the tabs load from the updated repository.
        open();
        assertEquals(Arrays.asList("Vendor Radio"), rows(tab(screen, 1)));
        tab(screen, 1).getView().findViewById(R.id.app_disabled).performClick();
        Device.frame();
        assertEquals(Arrays.asList("Vendor Mail"), rows(tab(screen, 1)));
    }

    @Test
    public void theBannerIsMoPubOrTheBannerPageInJapaneseAndHiddenWithoutAds() throws Exception {
        open();
        // In the default language the ad view shows and the banner page stays hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.adview).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ad_banner).getVisibility());

        // The language choice is saved, so it holds for every later open() in this test.
        LocalizationUtils.saveUserPreferredLanguage(SupportedLanguage.JAPANESE);
        open();
        assertEquals(View.GONE, screen.findViewById(R.id.adview).getVisibility());
        View banner = screen.findViewById(R.id.ad_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner is the first web view found under the banner layout, and it loads
        // Request.BANNER_URL.
        assertEquals(Request.BANNER_URL, shadowOf(find(banner, WebView.class)).getLastLoadedUrl());

        // Each pass first clears pref_key_no_ad_flag and then sets the key under test. The first
        // pass therefore checks pref_key_no_ad_flag alone, and the second checks
        // pref_key_banner_ad with the no-ad flag off. Either one hides both ad views.
        for (String noAds : new String[]{"pref_key_no_ad_flag", "pref_key_banner_ad"}) {
            GlobalPreferences.INSTANCE.setBoolean("pref_key_no_ad_flag", false);
            GlobalPreferences.INSTANCE.setBoolean(noAds, true);
            open();
            assertEquals(View.GONE, screen.findViewById(R.id.adview).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.ad_banner).getVisibility());
        }
    }

    /**
     * Opens the sort sheet from the menu, clicks every entry whose title equals title, and then
     * lets the resort run. If nothing matches, nothing is clicked and the sort stays as it was.
     */
    private void sortBy(String title) throws Exception {
        shadowOf(screen).clickMenuItem(R.id.item);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet's entries are MenuItems held in the adapter of a GridView inside the dialog's
        // window.
        GridView items = find(sheet.getWindow().getDecorView(), GridView.class);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (title.equals(((MenuItem) items.getAdapter().getItem(i)).getTitle().toString())) {
                items.performItemClick(null, i, i);
            }
        }
        Device.frame();
    }

    private void broadcast(String action, String packageName) {
        // Calls the receiver directly with EXTRA_REPLACING false, the form Android uses for a
        // plain install or removal rather than an update.
        Intent intent = new Intent(action, Uri.parse("package:" + packageName)).putExtra(Intent.EXTRA_REPLACING, false);
        new AppInstallUninstallReceiver().onReceive(app, intent);
    }


    /**
     * Depth-first search that returns the first view of the given type, the root included, or null
     * when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
