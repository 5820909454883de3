package apps.ignisamerica.cleaner.data.repo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public final class AppCreator {

    /**
     * Order matters: getApplicationGroup returns the first matcher that matches, so SYSTEM is
     * checked before USER.
     */
    private static final List<AppGroupMatcher> matchers = new ArrayList<>(2);

    static {
        // System application matcher
        matchers.add(new AppGroupMatcher() {
            @Override
            public boolean matches(ApplicationInfo info) {
                // Counts updated system apps as system too, see isSystemApp.
                return isSystemApp(info.flags);
            }

            @Override
            public AppRepo.AppGroup group() {
                return AppRepo.AppGroup.SYSTEM;
            }
        });

        // User application matcher
        matchers.add(new AppGroupMatcher() {
            @Override
            public boolean matches(ApplicationInfo info) {
                // Exact complement of the system matcher, so every app matches one of the two and
                // getApplicationGroup never throws with this list.
                return !isSystemApp(info.flags);
            }

            @Override
            public AppRepo.AppGroup group() {
                return AppRepo.AppGroup.USER;
            }
        });
    }

    /**
     * Private constructor
     */
    private AppCreator() {
        // Utility class
    }

    /**
     * Determines whether the given app meets the criteria for the additional app groups or not.
     * Currently tests whether the app has a different signature from the system and its not the
     * application itself.
     *
     * @param info Package for testing.
     * @param context Used for system information.
     *
     * @return {@code true} if the app meet the criteria for the additional groups, {@code false}
     * otherwise.
     */
    public static boolean appMeetsCriteria(ApplicationInfo info, Context context) {
        // Ignore our own application
        if(info.packageName.contains(context.getPackageName())) return false;

        // Ensure that only system applications are checked
        if((info.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
            // Left null so the signature comparison below can tell whether the lookup produced a
            // result.
            PackageInfo systemInfo = null;
            PackageInfo appInfo = null;

            try {
                // Signatures of the "android" platform package are the reference; system apps
                // signed with the same key are excluded.
                systemInfo = context.getPackageManager().getPackageInfo("android", PackageManager.GET_SIGNATURES);
                appInfo = context.getPackageManager().getPackageInfo(info.packageName, PackageManager.GET_DISABLED_COMPONENTS | PackageManager.GET_SIGNATURES);
            } catch (PackageManager.NameNotFoundException e) {
                // An app that cannot be looked up is treated as not meeting the criteria, so it is
                // left out of the dataset.
                return false; // Fail gracefully
            }

            // Check that the signature matches the system, if it does return false
            // since we are looking for different signature applications
            return appInfo != null && (appInfo.signatures == null || !systemInfo.signatures[0].equals(appInfo.signatures[0]));
        }

        // Apps without FLAG_SYSTEM always qualify; only system apps go through the signature
        // check.
        return true;
    }

    /**
     * Creates instance of {@code InstalledApplicationEntry} from given package name.
     *
     * @param packageName Name of the package on device.
     * @param pm PackageManager for getting information about application.
     *
     * @return Instance of {@code InstalledApplicationEntry} with
     * {@link InstalledApplicationEntry#getFirstInstallTime()} calculated, or {@code null} if the
     * package is not installed.
     */
    @Nullable
    public static InstalledApplicationEntry from(String packageName, PackageManager pm){
        // GET_META_DATA also loads the app's meta-data bundle along with its info.
        ApplicationInfo info;
        try {
            info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e, "AppCreator.from(String, PackageManager) -> %s not installed.", packageName);
            // Callers of this overload must handle null for packages that are not installed.
            return null;
        }

        // The package name is not checked again here; the group and install time come from the
        // other overload.
        return from(info, pm);
    }

    /**
     * Creates instance of {@code InstalledApplicationEntry} from given {@code ApplicationInfo}.
     *
     * @param info ApplicationInfo containing basic information about application.
     * @param pm PackageManager for getting information about application.
     *
     * @return Instance of {@code InstalledApplicationEntry} with
     * {@link InstalledApplicationEntry#getFirstInstallTime()} calculated.
     */
    public static InstalledApplicationEntry from(ApplicationInfo info, PackageManager pm) {
        // Get the app group that app meets criteria for
        AppRepo.AppGroup group = getApplicationGroup(info);

        // loadLabel gives the display label, falling back to the package name when the app has no
        // label.
        return new InstalledApplicationEntry.Builder(info.packageName, info.loadLabel(pm).toString(), group)
                .setEnabled(info.enabled)
                .setFirstInstallTime(getFirstInstallTime(info.packageName, pm))
                .build();
    }

    /**
     * Determines whether the given application is a system app or not.
     *
     * @param flags Flags containing mask of application type.
     *
     * @return {@code true} if its a system app, {@code false} otherwise.
     */
    private static boolean isSystemApp(int flags) {
        // FLAG_UPDATED_SYSTEM_APP is tested separately so updated preinstalled apps are still
        // grouped as system.
        return (flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM ||
                (flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
    }

    /**
     * Gets the first install time of the app on device.
     *
     * @param packageName Package name for the app to get install time.
     * @param pm PackageManager for loading application information from.
     *
     * @return Value of first install time in milliseconds if applicable
     * or 0 if package not found.
     */
    private static long getFirstInstallTime(String packageName, PackageManager pm) {
        PackageInfo info = null;

        try {
            info = pm.getPackageInfo(packageName, 0);
        } catch(PackageManager.NameNotFoundException e) {
            // NOP
        }

        // 0 stands for "unknown" when the package disappeared between calls, so callers should not
        // read it as a real timestamp.
        return info == null ? 0 : info.firstInstallTime;
    }

    /**
     * Get the group for application, either System or User. This method loops over all the
     * {@link AppGroupMatcher} to determine where an application belongs to. If more matchers
     * are added, they must either be mutually exclusive on their matching criteria or the order
     * of the matcher list will define which group an application is classified under.
     *
     * @param info Application information used to determine group.
     *
     * @return Group that the application is assigned to.
     *
     * @throws IllegalStateException In cases where the group could not be determined, this is
     * usually because all the {@link AppGroupMatcher} have conflicting matching criteria. eg
     * there should be least one matcher that will match for all applications.
     */
    private static AppRepo.AppGroup getApplicationGroup(ApplicationInfo info) {
        AppRepo.AppGroup group = null;
        // Stops at the first match, so when matchers overlap the list order decides the group.
        for(AppGroupMatcher matcher : matchers) {
            if(matcher.matches(info)) {
                group = matcher.group();
                break;
            }
        }

        // Illegal state where there was no matchers to accommodate the field or there are too many
        // mutually exclusive matchers.
        if(group == null) throw new IllegalStateException("Application group could not be determined");

        return group;
    }
}
