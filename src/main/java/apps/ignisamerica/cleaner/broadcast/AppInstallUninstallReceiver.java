package apps.ignisamerica.cleaner.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;

import apps.ignisamerica.cleaner.data.database.SQLiteAppRepo;
import apps.ignisamerica.cleaner.data.preferences.GlobalPreferences;
import apps.ignisamerica.cleaner.data.repo.AppCreator;
import apps.ignisamerica.cleaner.ui.feature.apk.ApkCleanAfterInstallActivityDialog;

import java.io.File;

/**
 * Listens for new installs, updates and uninstalls.
 */

public class AppInstallUninstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Any action other than package added or removed falls through to the default branch and
        // does nothing.
        switch (intent.getAction()) {
            // On install: check whether there's a remaining APK that can be cleaned.
            // On update: check whether there's a remaining APK that can be cleaned.
            // On uninstall: remove the app from the app repository.
            case Intent.ACTION_PACKAGE_ADDED:
                // On uninstall, ACTION_PACKAGE_REMOVED is received.
                if (isAppBeingUpdated(intent)) {
                    appUpdated(context, intent);
                } else {
                    appInstalled(context, intent);
                }
                break;
            case Intent.ACTION_PACKAGE_REMOVED:
                // On update, ACTION_PACKAGE_REMOVED is also received.
                if (!isAppBeingUpdated(intent)) {
                    appRemoved(context, intent);
                }
                break;
            default:
                break;
        }
    }

    private void appRemoved(Context context, Intent intent) {
        SQLiteAppRepo.getInstance(context).removeApp(getPackageName(intent));
    }

    private void appUpdated(Context context, Intent intent) {
        promptUserToRemoveApk(context, getPackageName(intent));
    }

    /**
     * The search for a prompt starts before the app is added; the dialog follows once it ends.
     */
    private void appInstalled(Context context, Intent intent) {
        promptUserToRemoveApk(context, getPackageName(intent));

        SQLiteAppRepo.getInstance(context).addApp(
                AppCreator.from(getPackageName(intent), context.getPackageManager()));
    }

    /**
     * Prompts the user to delete an APK that's no longer necessary due to an update or install.
     *
     * @param context     Android context.
     * @param packageName Package name.
     */
    private void promptUserToRemoveApk(final Context context, final String packageName) {
        // The prompt is on by default; only an explicit false preference turns it off.
        if (!GlobalPreferences.INSTANCE.getBoolean("pref_key_apk_clean_prompt", true)) return;

        final PackageManager packageManager = context.getPackageManager();

        final ApplicationInfo applicationInfo;
        try {
            // If the package cannot be resolved, no label or icon is available, so no prompt is
            // shown.
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }

        // The whole external storage tree is searched recursively, so the search runs off the
        // broadcast thread and the prompt follows once it ends.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return getObsoleteApkPathForPackage(Environment.getExternalStorageDirectory().
                        toString(), packageName, packageManager);
            }

            @Override
            protected void onPostExecute(String apkPath) {
                if (apkPath != null) {
                    String appName = applicationInfo.loadLabel(packageManager).toString();
                    String appIconPath = "android.resource://" + packageName + "/" + applicationInfo.icon;
                    long size = new File(apkPath).length();

                    Intent apkDeletionIntent = new Intent(context, ApkCleanAfterInstallActivityDialog.class);
                    apkDeletionIntent.putExtra("app_title_extra", appName);
                    apkDeletionIntent.putExtra("app_icon_uri_extra",
                            appIconPath);
                    apkDeletionIntent.putExtra("apk_size_extra", size);
                    apkDeletionIntent.putExtra("apk_path_extra", apkPath);
                    // NEW_TASK is needed because the activity is started from a receiver context
                    // with no activity task.
                    apkDeletionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(apkDeletionIntent);
                }
            }
        }.execute();
    }

    /**
     * Checks whether an app is being updated.
     *
     * @param intent Intent as delivered by the BroadcastReceiver.
     * @return Whether an app is being updated.
     */
    private boolean isAppBeingUpdated(Intent intent) {
        // getExtras() is dereferenced without a check, so a broadcast with no extras throws here.
        return intent.getExtras().getBoolean(Intent.EXTRA_REPLACING);
    }

    /**
     * Extracts the full package name from an intent broadcast to a broadcast listener.
     *
     * @param intent The broadcast intent.
     * @return The package name.
     */
    private String getPackageName(Intent intent) {
        // For package broadcasts the data URI is "package:<name>", and the scheme-specific part is
        // the bare package name.
        return intent.getData().getSchemeSpecificPart();
    }

    /**
     * Gets the path to any (obsolete) APK under a path for an installed apk.
     *
     * @param dirPath     Path of the directory to search.
     * @param packageName Package name.
     * @param pm          PackageManager instance.
     * @return Path to an obsolete APK, or null if none found.
     */
    private static String getObsoleteApkPathForPackage(String dirPath, String packageName,
                                                       PackageManager pm) {
        File dir = new File(dirPath);

        // A missing directory yields null, the same as finding no matching APK.
        if (!dir.exists()) return null;

        // listFiles returns null for unreadable directories, which the next check treats as empty.
        File[] list = dir.listFiles();

        if (list != null && list.length > 0) {
            for (final File f : list) {
                if (!f.isDirectory()) {
                    if (f.toString().endsWith(".apk")) {
                        // Any file whose path contains "base.apk" is skipped, including a path
                        // where that text appears in a parent directory name.
                        if (!f.toString().contains("base.apk")) {
                            // Each candidate APK is parsed by the package manager, so the cost
                            // grows with the number of APK files scanned.
                            if (apkBelongsToPackageName(f.toString(), packageName, pm)) {
                                return f.toString();
                            }
                        }
                    }
                } else {
                    String obsoleteApkPath = getObsoleteApkPathForPackage(f.toString(),
                            packageName, pm);
                    // The search is depth-first and returns the first match, so at most one APK
                    // path is reported per call.
                    if (obsoleteApkPath != null) return obsoleteApkPath;
                }
            }
        }

        return null;
    }

    /**
     * Checks if an apk from an installed package.
     *
     * @param apkPath     Path to the apk.
     * @param packageName Package name.
     * @param pm          PackageManager instance.
     * @return Whether the apk belongs to the package.
     */
    private static boolean apkBelongsToPackageName(String apkPath, String packageName,
                                                   PackageManager pm) {
        // We can understand which package the APK belongs to due to the API call getPackageArchiveInfo.
        PackageInfo packageInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        // getPackageArchiveInfo returns null for files it cannot parse; those count as not
        // belonging to the package.
        if (packageInfo != null) {
            if (packageInfo.packageName.equals(packageName)) return true;
        }

        return false;
    }
}
