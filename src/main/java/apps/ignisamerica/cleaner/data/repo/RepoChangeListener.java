package apps.ignisamerica.cleaner.data.repo;

/*
 * Listener interface for changes related to {@link AppRepo}
 * and its contents.
 */

public interface RepoChangeListener {
    /**
     * Notifies that an app has been removed from the database.
     *
     * @param packageName Package name for the app removed.
     */
    void onAppRemoved(String packageName);

    /**
     * Notifies that an app has been added to the database.
     *
     * @param entry {@link InstalledApplicationEntry} representing the app added.
     */
    void onAppAdded(InstalledApplicationEntry entry);

    /**
     * Notifies that an app has been updated in the database.
     *
     * @param entry {@link InstalledApplicationEntry} representing the app updated.
     */
    void onAppUpdated(InstalledApplicationEntry entry);
}
