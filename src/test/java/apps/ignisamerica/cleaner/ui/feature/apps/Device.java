/*
 * Test helpers shared by the app manager tests. install puts fake packages, with their sizes, into
 * Robolectric's package manager, and sync runs the update service that App starts so the
 * repository gets filled. settle and frame advance the main looper while worker threads finish.
 * tab, rows, row and text read what a pager page's RecyclerView currently shows, and started
 * drains the activities launched so far.
 */
package apps.ignisamerica.cleaner.ui.feature.apps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.content.pm.Signature;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.data.repo.DataUpdateService;

/**
 * Apps on Robolectric's package manager (with the sizes it reports), the app's first sync of them,
 * and what an app manager tab shows.
 */
final class Device {

    /**
     * A decimal megabyte, the unit the list shows sizes in; it is a long so that products such as
     * 3072 * MB don't overflow int.
     */
    static final long MB = 1000 * 1000;

    /** Installs an app; a system app is signed apart from the platform ("android"), as vendor apps are. */
    static void install(Application app, String packageName, String label, boolean system, boolean enabled,
                        long installedAt, long size) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.firstInstallTime = installedAt;
        info.signatures = new Signature[]{new Signature(packageName.equals("android") ? "aa" : "cc")};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED | (system ? ApplicationInfo.FLAG_SYSTEM : 0);
        info.applicationInfo.enabled = enabled;
        // The size reaches the package manager only as codeSize in these stats.
        PackageStats stats = new PackageStats(packageName);
        stats.codeSize = size;
        shadowOf(app.getPackageManager()).addPackage(info, stats);
    }

    /** Runs the DataUpdateService that App starts, which fills the app repository. */
    static void sync(Application app) throws Exception {
        // Added here rather than by each test, so every sync sees the platform package carrying
        // the signature install reserves for it.
        install(app, "android", "Android", true, true, 0, 0);
        // The service intent App queued at start-up; sync must run before anything else takes it
        // off the started-services queue.
        Intent started = shadowOf(app).getNextStartedService();
        final ServiceController<DataUpdateService> service = Robolectric.buildService(DataUpdateService.class, started).create().startCommand(0, 1);
        settle(new Callable<Boolean>() {
            @Override public Boolean call() {
                // Done once the service has stopped itself.
                return shadowOf(service.get()).isStoppedBySelf();
            }
        });
    }

    /** Lets the main looper and the app's worker threads run until done holds. */
    static void settle(Callable<Boolean> done) throws Exception {
        // Runs at most 500 rounds of a 10 ms sleep plus 20 ms of looper time, about five seconds
        // of wall time. If done never holds it returns without failing, so the caller's asserts
        // report the failure.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // A last 100 ms of looper time runs whatever the finished work posted, even when done held
        // from the start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static Fragment tab(AppManagerActivity activity, int position) {
        // This is the tag FragmentPagerAdapter gives each page, and the result is null until that
        // page has been created.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.app_manager_view_pager + ":" + position);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The names in a tab's list, top to bottom. */
    static List<String> rows(Fragment tab) {
        RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.recyclerView);
        List<String> names = new ArrayList<>();
        // Only laid-out children are read, so rows scrolled out of view are missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.item_app_list_name));
        }
        return names;
    }

    /** The row of the named item in a tab's list. */
    static View row(Fragment tab, String name) {
        ViewGroup list = (ViewGroup) tab.getView().findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(text(list.getChildAt(i), R.id.item_app_list_name))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    /** Lets what a tap has posted run. */
    static void frame() throws Exception {
        settle(new Callable<Boolean>() {
            @Override public Boolean call() {
                // Done at once, so settle only gives its final 100 ms.
                return true;
            }
        });
    }

    /** Ticks a row; rows take one click a frame (ButterKnife's debouncing), so the frame is let pass. */
    static void tick(View row) throws Exception {
        row.performClick();
        frame();
    }

    /** The actions and data of the activities started since the last call, sorted. */
    static String started(Application app) {
        List<String> started = new ArrayList<>();
        // Each call takes the intents off the queue, so a second call sees only later starts.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(intent.getAction() + " " + intent.getData());
        }
        Collections.sort(started);
        return started.toString();
    }

    private Device() {
    }
}
