package apps.ignisamerica.cleaner.data.repo;

/*
 * POJO class representing information about and application on an Android devices.
 * Object created using {@link Builder}.
 */
public class InstalledApplicationEntry {
    private final String applicationName;
    private final String packageName;
    private final boolean isSystemApp;
    private final AppRepo.AppGroup appGroup;

    /**
     * Mutable fields are set only through the package-private setters, normally via Builder.
     */
    private boolean enabled;
    private long currentSize;
    private long firstInstallTime;

    /**
     * Private constructor strictly for use by {@link Builder}.
     *
     * @param packageName Unique package name, should correspond to package.
     * @param applicationName Application name to display, should correspond to
     *                        application name displayed in launcher.
     * @param appGroup {@link apps.ignisamerica.cleaner.data.repo.AppRepo.AppGroup} belonging to.
     */
    private InstalledApplicationEntry(String packageName, String applicationName, AppRepo.AppGroup appGroup) {
        this.applicationName = applicationName;
        this.packageName = packageName;
        this.appGroup = appGroup;
        // Derived from the group, so isSystemApp stays consistent with appGroup.
        this.isSystemApp = appGroup == AppRepo.AppGroup.SYSTEM;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isSystemApp() {
        return isSystemApp;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public long getFirstInstallTime() {
        return firstInstallTime;
    }

    AppRepo.AppGroup getAppGroup() { return appGroup; }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    void setFirstInstallTime(long firstInstallTime) {
        this.firstInstallTime = firstInstallTime;
    }

    /**
     * Builder class used to create {@link InstalledApplicationEntry}. Class encapsulates the
     * immutable properties of the class from mutable properties.
     */
    public static class Builder {
        /**
         * The builder hands out this same instance from build(), so calling setters after build()
         * changes an entry already returned.
         */
        private InstalledApplicationEntry instance;

        public Builder(String packageName, String applicationName, AppRepo.AppGroup appGroup) {
            instance = new InstalledApplicationEntry(packageName, applicationName, appGroup);
        }

        public Builder setEnabled(boolean enabled) {
            instance.setEnabled(enabled);
            return this;
        }

        public Builder setCurrentSize(long currentSize) {
            instance.setCurrentSize(currentSize);
            return this;
        }

        public Builder setFirstInstallTime(long firstInstallTime) {
            instance.setFirstInstallTime(firstInstallTime);
            return this;
        }

        public InstalledApplicationEntry build() {
            // Returns the same object every time; calling build() twice gives two references to
            // one entry, not two copies.
            return instance;
        }
    }
}
