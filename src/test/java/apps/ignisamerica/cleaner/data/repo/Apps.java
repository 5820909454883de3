/*
 * Test helpers for the data-update tests. One registers a fake installed package with
 * Robolectric's shadow package manager, with the given system flag and a single signature. The
 * other builds DataUpdateService with a start intent, calls create(), and then calls
 * onHandleIntent directly, so the update runs on the test thread and has finished before
 * runService returns.
 */
package apps.ignisamerica.cleaner.data.repo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import org.robolectric.Robolectric;

/**
 * Installs apps into Robolectric's package manager and runs DataUpdateService as started.
 */
public final class Apps {

    public static void install(Context context, String packageName, boolean system, String signature) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.signatures = new Signature[]{new Signature(signature)};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // Only FLAG_SYSTEM is ever set here; every other flag bit stays zero, and the app is
        // always enabled.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        info.applicationInfo.enabled = true;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    public static void runService(Intent started) {
        Robolectric.buildService(DataUpdateService.class, started).create().get().onHandleIntent(started);
    }

    private Apps() {
    }
}
