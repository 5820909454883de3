/*
 * Rebuilds the stored app list and the game table whenever an intent arrives. Installed packages
 * are read with meta data, filtered by AppCreator.appMeetsCriteria, turned into entries and handed
 * to the SQLite repo's updateDataset. The same list then drives one content provider batch. That
 * batch updates a GameInfo row for each non-system entry and finally deletes rows whose package is
 * not among them. IntentService runs onHandleIntent on its worker thread, so the scan and database
 * work stay off the main thread.
 */
package apps.ignisamerica.cleaner.data.repo;

import android.app.IntentService;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import apps.ignisamerica.cleaner.data.database.GameInfo;
import apps.ignisamerica.cleaner.data.database.SQLiteAppRepo;

import java.util.ArrayList;
import java.util.List;

/*
 * IntentService used to refresh application information.
 */
public class DataUpdateService extends IntentService {
    private static final String TAG = "apps.ignisamerica.cleaner.data.database.DataUpdateService";

    public DataUpdateService() {
        // The name passed to IntentService labels its worker thread.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        updateInstalledApplications();
    }

    /**
     * Checks the installed applications matches what is available in the database.
     */
    private void updateInstalledApplications() {
        PackageManager pm = getPackageManager();
        List<InstalledApplicationEntry> entryList = new ArrayList<>();
        AppRepo appRepo = SQLiteAppRepo.getInstance(getApplicationContext());
        List<ApplicationInfo> installedApplications = pm.getInstalledApplications(PackageManager.GET_META_DATA);

        for(ApplicationInfo info : installedApplications) {
            // Drops packages whose name contains this app's package name, and system-flagged ones
            // signed like the android package; every other non-system app passes.
            if(AppCreator.appMeetsCriteria(info, getApplicationContext())) {
                entryList.add(AppCreator.from(info, pm));
            }
        }

        // The repo is updated before the game batch, so a batch failure below leaves the repo
        // already refreshed.
        appRepo.updateDataset(entryList);
        updateGameBoostApps(entryList);
    }

    private void updateGameBoostApps(List<InstalledApplicationEntry> entryList) {

        ContentResolver cr = getContentResolver();

        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        ArrayList<String> gamePkgs = new ArrayList<>();

        String updateSelection = "app_package_name = ?";
        String[] commonArgs = new String[1];

        for(InstalledApplicationEntry entry : entryList) {
            // System-group entries, which include updated system apps, get no game row.
            if(!entry.isSystemApp()) {
                ContentValues values = GameInfo.createValues(entry.getApplicationName(), entry.getPackageName());

                operations.add(ContentProviderOperation
                        .newUpdate(GameInfo.CONTENT_URI)
                        .withValues(values)
                        .withSelection(updateSelection, commonArgs)
                        .build());

                gamePkgs.add(entry.getPackageName());
            }
        }

        //Need to adjust the apps for games not installed
        //on device
        String deleteSelection = "app_package_name not in ("
                .concat("\'").concat(TextUtils.join("','", gamePkgs)).concat("'")
                .concat(")");

        // Appended last so it runs after the updates; for packages a and b its selection reads
        // app_package_name not in ('a','b').
        operations.add(ContentProviderOperation
                .newDelete(GameInfo.CONTENT_URI)
                .withSelection(deleteSelection, null)
                .build());

        if(operations.size()>0) {
            try {
                cr.applyBatch("apps.ignisamerica.cleaner.apps.provider", operations);
            } catch (Exception e) {
                // Any batch exception is only printed; the service finishes normally.
                e.printStackTrace();
            }
        }

    }
}
