/*
 * Rebuilds the stored game table from the installed apps each time an intent is handled on the
 * IntentService worker thread. onHandleIntent first collects non-system apps that hold INTERNET.
 * It then reads the GameInfo rows twice: once to flag collected apps that are already stored, and
 * once to list stored packages that were not collected. Finally it updates the flagged apps,
 * inserts the rest and deletes the listed packages. The apps and deleteArray fields are recreated
 * at the start of each call, so nothing from an earlier intent carries over.
 */
package apps.ignisamerica.cleaner.gameboost;

import android.Manifest;
import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;

import apps.ignisamerica.cleaner.apps.AppItem;
import apps.ignisamerica.cleaner.database.GameInfo;

import java.util.ArrayList;
import java.util.List;

public class GameBoostService extends IntentService{

	List<AppItem> apps;
	ContentResolver cr;
	List<String> deleteArray;

	public GameBoostService (){
		super("gameBoostService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		apps = new ArrayList<AppItem>();
		deleteArray = new ArrayList<String>();
		PackageManager pm = getApplicationContext().getPackageManager();
		List<ApplicationInfo> apinfo = pm.getInstalledApplications(PackageManager.GET_META_DATA);
		for (ApplicationInfo ai : apinfo) {
			// Keeps only packages that are granted INTERNET and whose source path lies outside
			// /system/.
			if (pm.checkPermission(Manifest.permission.INTERNET, ai.packageName) == PackageManager.PERMISSION_GRANTED &&
					!ai.publicSourceDir.startsWith("/system/")){

				// myapp or myapp children skip.
				if (ai.packageName.indexOf(getApplicationContext().getPackageName()) != -1
						) {
					continue;
				}
				AppItem item = new AppItem();
				item.packageName = ai.packageName;
				item.appName = ai.loadLabel(pm).toString();
				apps.add(item);
			}
		}
		cr = getApplicationContext().getContentResolver();

		Cursor cur = cr.query(GameInfo.getUri(), null, null, null, null);
		// With an empty table nothing is marked, so every collected app is inserted below and
		// nothing is deleted.
		if(cur.getCount()>0){
			// mark installed apps that are already stored
			while(cur.moveToNext()){
				// Each row is compared against every collected app; an app matched by more than
				// one row is simply marked again.
				for(int idx = 0; idx < apps.size(); idx++) {
					if (apps.get(idx).packageName.equals(GameInfo.getAppPackageName(cur))){
						apps.get(idx).same = true;
					}
				}
			}
			// collect stored packages that are no longer installed
			cur.moveToFirst();
			// The first loop left the cursor past the end, so it was rewound above and is now
			// walked row by row up to getCount.
			for (int i = 0; i < cur.getCount(); i++) {
				boolean dele_same = false;
				String pname = GameInfo.getAppPackageName(cur);
				for (int j = 0; j < apps.size(); j++) {
					if (pname.equals(apps.get(j).packageName)){
						dele_same = true;
					}
				}
				if (!dele_same) {
					deleteArray.add(pname);
				}
				cur.moveToNext();
			}
			cur.close();
		}

		for (int i = 0; i < apps.size(); i++) {
			if (apps.get(i).same) {
				// Stored apps have their name and package rewritten through the package URI; new
				// apps get the three-argument createValues, which adds the value 1.
				cr.update(GameInfo.getUriWithPackage(apps.get(i).packageName), 
						GameInfo.createValues(apps.get(i).appName, apps.get(i).packageName), null, null);
			}else {
				cr.insert(GameInfo.getUri(), 
						GameInfo.createValues(apps.get(i).appName, apps.get(i).packageName, 1));
			}
		}
		for (int i = 0; i < deleteArray.size(); i++) {
			// One delete per gone package, matched on the app_package_name column.
			cr.delete(GameInfo.getUri(), " app_package_name = ?", new String[] { deleteArray.get(i) });
		}
	}

}
