/*
 * Tests the APK tab, page 2 of AppManagerActivity. Files written to external storage are
 * registered with the shadow package manager as archives, and the tab lists them by label. The
 * select-all, tick, install and clean controls each go through a confirmation dialog. confirm()
 * clicks an action, waits a frame, and presses the confirm button of the dialog fragment found
 * under the given tag. The database is emptied before each test, and list and click work goes
 * through shared helpers from Device.
 */
package apps.ignisamerica.cleaner.ui.feature.apps;

import static apps.ignisamerica.cleaner.ui.feature.apps.Device.rows;
import static apps.ignisamerica.cleaner.ui.feature.apps.Device.tab;
import static apps.ignisamerica.cleaner.ui.feature.apps.Device.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.data.database.TestDatabase;

@RunWith(RobolectricTestRunner.class)
public class ApkFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AppManagerActivity screen;

    @Before
    public void emptyDatabase() throws Exception {
        TestDatabase.clear(app);
    }

    @Test
    public void installsTheSoundApksFoundOnStorageAndCleansThemAway() throws Exception {
        File maps = apk("Download/maps.apk", "com.example.maps", "Maps", true);
        // notes.apk is not a zip, and com.example.notes is also installed, which its row reports
        // as Installed.
        File notes = apk("old/notes.apk", "com.example.notes", "Notes", false);
        Device.install(app, "com.example.notes", "Notes", false, true, 0, 0);
        screen = Robolectric.buildActivity(AppManagerActivity.class).setup().get();
        ((ViewPager) screen.findViewById(R.id.app_manager_view_pager)).setCurrentItem(2);
        final Fragment apks = tab(screen, 2);
        // The list fills asynchronously, so the test waits until both files are shown before
        // asserting anything.
        Device.settle(new Callable<Boolean>() {
            @Override public Boolean call() {
                return rows(apks).size() == 2;
            }
        });
        // Rows come out in label order, Maps before Notes.
        assertEquals(Arrays.asList("Maps", "Notes"), rows(apks));
        assertEquals("Installed", text(Device.row(apks, "Notes"), R.id.item_app_list_installed));

        apks.getView().findViewById(R.id.app_manager_bar_select_all).performClick();
        // Select all ticks both rows, so the install button counts 2.
        assertEquals("Install (2)", text(screen.findViewById(R.id.fragment_action_layout), R.id.action_button_install));
        confirm(R.id.action_button_install, "INSTALL");
        // Of the two selected files, only the sound maps.apk produces a VIEW intent with its file
        // URI.
        assertEquals("[android.intent.action.VIEW file://" + maps.getPath() + "]", Device.started(app));

        // The install left nothing ticked, so both rows are ticked again for the clean.
        Device.tick(Device.row(apks, "Maps"));
        Device.tick(Device.row(apks, "Notes"));
        confirm(R.id.action_button_delete, "CLEAN");
        // Cleaning deletes both files from storage, which leaves the empty-list screen and a count
        // of 0.
        assertFalse(maps.exists() || notes.exists());
        assertEquals(View.VISIBLE, apks.getView().findViewById(R.id.no_items_found_screen).getVisibility());
        assertEquals("0", text(apks.getView(), R.id.app_manager_bar_app_count));
    }

    @Test
    public void installingTheTickedApksClearsTheSelectionOnBothButtons() throws Exception {
        for (String name : new String[]{"Books", "Maps", "Notes"}) {
            // Three sound archives, each named after its label.
            apk("Download/" + name + ".apk", "com.example." + name, name, true);
        }
        screen = Robolectric.buildActivity(AppManagerActivity.class).setup().get();
        ((ViewPager) screen.findViewById(R.id.app_manager_view_pager)).setCurrentItem(2);
        final Fragment apks = tab(screen, 2);
        Device.settle(new Callable<Boolean>() {
            @Override public Boolean call() {
                return rows(apks).size() == 3;
            }
        });
        for (String name : new String[]{"Books", "Maps", "Notes"}) {
            Device.tick(Device.row(apks, name));
        }
        View actions = screen.findViewById(R.id.fragment_action_layout);
        // Three ticked rows show as 3 on the clean button.
        assertEquals("Clean (3)", text(actions, R.id.action_button_delete));
        confirm(R.id.action_button_install, "INSTALL");
        // Installing clears the selection, so both labels lose their counts and clean is disabled
        // with nothing ticked.
        assertEquals("Install", text(actions, R.id.action_button_install));
        assertEquals("Clean", text(actions, R.id.action_button_delete));
        assertFalse(actions.findViewById(R.id.action_button_delete).isEnabled());
    }

    private void confirm(int action, String dialog) throws Exception {
        screen.findViewById(action).performClick();
        Device.frame();
        // The dialog is looked up by the tag passed in, INSTALL or CLEAN; if none is showing, the
        // next line fails.
        DialogFragment shown = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(dialog);
        shown.getDialog().findViewById(R.id.button_confirm).performClick();
        Device.frame();
    }

    /** A file on external storage that the package manager reads as an APK; a sound one is a zip. */
    private File apk(String path, String packageName, String label, boolean sound) throws Exception {
        File apk = new File(Environment.getExternalStorageDirectory(), path);
        apk.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(apk);
        // A sound file is a zip holding one AndroidManifest.xml entry of 512 zero bytes; an
        // unsound one is just 512 raw zero bytes.
        if (sound) {
            ZipOutputStream zip = new ZipOutputStream(out);
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(new byte[512]);
            zip.close();
        } else {
            out.write(new byte[512]);
            out.close();
        }
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // Registering the info under the file's path is what gives the listed row its label and
        // package name.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), info);
        return apk;
    }
}
