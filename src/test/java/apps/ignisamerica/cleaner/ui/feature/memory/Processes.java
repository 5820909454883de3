/*
 * Fakes running apps for Robolectric tests that read process memory. Each run call installs a
 * package, makes it resolvable for an intent scoped to that package, adds a running service for
 * its pid to a static list, and stores its pss in ShadowMemory's static map. getProcessMemoryInfo
 * reads that map. Both stores are static, so run calls add up until clear empties them. settle
 * drives the main looper while a test waits for background work to finish.
 */
package apps.ignisamerica.cleaner.ui.feature.memory;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Debug;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Runs apps that a test installs as processes with a service, each using the memory it is given.
 * Tests that read process memory run with ShadowMemory (@Config(shadows = ...)).
 */
public final class Processes {

    /**
     * Every process added by run so far; the whole list goes to the shadow ActivityManager each
     * time, so several processes can be seen at once.
     */
    private static final List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();

    /** Installs a user app with an activity and runs it as process pid holding pssKb of memory. */
    public static void run(Context context, String packageName, String label, int pid, int pssKb) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        // ApplicationInfo.loadLabel returns nonLocalizedLabel when it is set, so this is the name
        // the app under test reads.
        packageInfo.applicationInfo.nonLocalizedLabel = label;
        packageInfo.applicationInfo.publicSourceDir = "/data/app/" + packageName + "/base.apk";
        shadowOf(context.getPackageManager()).installPackage(packageInfo);

        ResolveInfo activity = new ResolveInfo();
        activity.activityInfo = new ActivityInfo();
        activity.activityInfo.packageName = packageName;
        // The activity's process name is the package name, which is also the process name given to
        // the service below, so the two can be matched.
        activity.activityInfo.processName = packageName;
        activity.activityInfo.name = packageName + ".Main";
        activity.activityInfo.applicationInfo = packageInfo.applicationInfo;
        // Lookups with an intent limited to this package now find the Main activity, which is how
        // the package counts as having an activity.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent().setPackage(packageName), activity);

        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.process = packageName;
        service.pid = pid;
        services.add(service);
        // setServices replaces the shadow's list, so passing the full accumulated list keeps every
        // earlier process visible.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
        // Keyed by pid, the same value the service carries, so a memory query for that service's
        // pid finds this size.
        ShadowMemory.pss.put(pid, pssKb);
    }

    /** Runs the main looper while background work goes on, until done holds (or about 10 s pass). */
    public static void settle(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 passes of about 10 ms sleep, so roughly 10 s. Each pass first runs whatever
        // the background work posted to the main looper. The loop ends early once done returns
        // true.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle runs anything posted after done turned true. Reaching the time limit does
        // not fail; the caller's assertions must catch that.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Call between tests, or processes from an earlier run stay listed and keep their memory.
     */
    public static void clear() {
        services.clear();
        ShadowMemory.pss.clear();
    }

    /** The device's per-process memory, which Robolectric leaves out. */
    @Implements(ActivityManager.class)
    public static class ShadowMemory extends ShadowActivityManager {

        /**
         * Maps a pid to its pss in KB; a pid with no entry reads as 0.
         */
        static final Map<Integer, Integer> pss = new HashMap<>();

        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                Integer kb = pss.get(pids[i]);
                infos[i].dalvikPss = kb != null ? kb : 0;
            }
            return infos;
        }
    }

    private Processes() {
    }
}
