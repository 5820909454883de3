package apps.ignisamerica.cleaner.data.repo;

import java.util.List;

/**
 * Interface used to provide repository functionality for application information management.
 */
public interface AppRepo {
    /**
     * Fetches all the entries that are part of the requested group.
     *
     * @param group Group membership for application being returned.
     *
     * @return List of {@link InstalledApplicationEntry} that are part of the given group.
     */
    List<InstalledApplicationEntry> getAllEntriesFromGroup(AppGroup group);

    /**
     * Updates the dataset provided, removing entries that are no longer installed on the device,
     * adding new entries and updating existing entries.
     *
     * @param data Updated list of entries that reflect the installed applications.
     */
    void updateDataset(List<InstalledApplicationEntry> data);

    /**
     * Add new entry to dataset.
     *
     * @param entry Entry being added to dataset.
     */
    void addApp(InstalledApplicationEntry entry);

    /**
     * Remove entry from the dataset.
     *
     * @param packageName name of the application package.
     */
    void removeApp(String packageName);

    /**
     * Update an existing entry.
     *
     * @param entry entry being updated.
     */
    void updateApp(InstalledApplicationEntry entry);

    /**
     * Adds a repository change listener. Listener will be notified when database is modified.
     *
     * @param listener Callback notifiying when changes are made.
     */
    void addChangeListener(RepoChangeListener listener);

    /**
     * Removes a repository change listener. Once removed listener will no longer be notified for
     * changes.
     *
     * @param listener Callback that will be removed.
     */
    void removeChangeListener(RepoChangeListener listener);

    /**
     * Enum definitions for group that application can belong.
     */
    enum AppGroup {
        /**
         * Group used for user installed applications.
         */
        USER,

        /**
         * Group used for system/preinstalled application.
         */
        SYSTEM
    }
}
