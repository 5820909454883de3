/*
 * Robolectric tests that drive the app's install and uninstall receivers by hand and check what
 * the user then sees. Each test registers a package with the shadow package manager and can place
 * a matching APK file on external storage. It then delivers PACKAGE_ADDED or PACKAGE_REMOVED
 * intents to the receivers matched from the manifest. Because the storage search runs as AsyncTask
 * work on a paused executor, results only appear after finishSearches drains that executor and
 * then the main looper. The tests then check the USER group in the app database and the
 * clean-after-install dialog.
 */
package apps.ignisamerica.cleaner.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.data.database.SQLiteAppRepo;
import apps.ignisamerica.cleaner.data.database.TestDatabase;
import apps.ignisamerica.cleaner.data.repo.AppRepo;
import apps.ignisamerica.cleaner.data.repo.InstalledApplicationEntry;
import apps.ignisamerica.cleaner.ui.feature.apk.ApkCleanAfterInstallActivityDialog;

@RunWith(RobolectricTestRunner.class)
public class AppInstallUninstallReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds AsyncTask work until runAll, so a test can check the state before the storage search
     * has run, as the first test does right after its broadcast.
     */
    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void emptyDatabase() throws Exception {
        TestDatabase.clear(app);
        // Set before every test so that tasks queued during that test land on this test's
        // executor.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    @Test
    public void anInstallWithItsApkLeftOnStorageOffersToCleanItAndListsTheApp() throws Exception {
        // Placed in a subdirectory, so the search has to look below the storage root to find it.
        File apk = apkOf("com.example.notes", "Download/notes.apk");
        install("com.example.notes");
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.notes", false);
        // the receiver returns before the storage is searched
        assertNull(shadowOf(app).getNextStartedActivity());
        finishSearches();

        // A non-replacing add puts the package in the USER group.
        assertEquals("[com.example.notes]", userApps());
        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(ApkCleanAfterInstallActivityDialog.class.getName(), prompt.getComponent().getClassName());
        assertEquals(apk.getPath(), prompt.getStringExtra(ApkCleanAfterInstallActivityDialog.APK_PATH_EXTRA));

        // setup drives the dialog through create, start and resume using the prompt intent, so it
        // reads the APK path extra as a real launch would.
        ApkCleanAfterInstallActivityDialog dialog = Robolectric.buildActivity(ApkCleanAfterInstallActivityDialog.class, prompt).setup().get();
        assertTrue(text(dialog, R.id.message).startsWith("com.example.notes is installed."));
        // Clean is expected to delete the file, show the success toast and finish the dialog, as
        // the next three asserts check.
        dialog.findViewById(R.id.button_clean).performClick();

        assertFalse(apk.exists());
        assertEquals(app.getString(R.string.apk_clean_success_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isFinishing());

        // Checked without finishSearches, so the removal must reach the database within onReceive
        // itself.
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.notes", false);
        assertEquals("[]", userApps());
    }

    @Test
    public void dontAskAgainTurnsThePromptOffAndAnUpdateOrItsRemovalKeepsTheApp() throws Exception {
        apkOf("com.example.notes", "notes.apk");
        install("com.example.notes");
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.notes", false);
        finishSearches();
        Intent prompt = shadowOf(app).getNextStartedActivity();
        ApkCleanAfterInstallActivityDialog dialog = Robolectric.buildActivity(ApkCleanAfterInstallActivityDialog.class, prompt).setup().get();
        // Ticking this box and then cancelling keeps the APK but should stop later prompts.
        dialog.findViewById(R.id.checkbox_text).performClick();
        dialog.findViewById(R.id.button_cancel).performClick();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "notes.apk").exists());

        // With EXTRA_REPLACING true, these two intents model an update rather than a fresh install
        // and an uninstall.
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.notes", true);
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.notes", true);
        finishSearches();
        assertNull(shadowOf(app).getNextStartedActivity());
        // The replacing removal must not drop the package from the USER group.
        assertEquals("[com.example.notes]", userApps());
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // The package is marked enabled and registered so the receiver's package manager lookup
        // finds it as installed.
        info.applicationInfo.enabled = true;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** A file on external storage that the package manager reads as an APK of the package. */
    private File apkOf(String packageName, String path) throws Exception {
        File apk = new File(Environment.getExternalStorageDirectory(), path);
        apk.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(apk);
        // The bytes are never parsed, because setPackageArchiveInfo below ties this path to the
        // PackageInfo.
        out.write(new byte[2048]);
        out.close();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), info);
        return apk;
    }

    private void broadcast(String action, String packageName, boolean replacing) {
        // The package name goes in the package: data URI, where the receiver reads it.
        Intent intent = new Intent(action, Uri.parse("package:" + packageName));
        intent.putExtra(Intent.EXTRA_REPLACING, replacing);
        // Robolectric keeps only the actions of a manifest receiver's filter (not its package
        // scheme), so the receivers that the manifest registers for the action get it here.
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(intent)) {
            receiver.onReceive(app, intent);
        }
    }

    private void finishSearches() {
        // The background work runs first so that results it posts to the main thread exist when
        // the looper idles.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String userApps() {
        List<String> names = new ArrayList<>();
        for (InstalledApplicationEntry entry : SQLiteAppRepo.getInstance(app).getAllEntriesFromGroup(AppRepo.AppGroup.USER)) {
            names.add(entry.getPackageName());
        }
        // The list's toString gives the bracketed form, for example "[com.example.notes]" or "[]",
        // that the asserts compare.
        return names.toString();
    }

    private static String text(android.app.Activity activity, int id) {
        // The id must name a TextView, or the cast throws ClassCastException.
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }
}
