package apps.ignisamerica.cleaner.data.repo;

import java.util.List;

/**
 * Interface used to retrieve, manage data for application information.
 */
public interface ApplicationManager {
    /**
     * Load all {@link InstalledApplicationEntry} for the
     * {@link apps.ignisamerica.cleaner.data.repo.AppRepo.AppGroup#SYSTEM}
     * group.
     *
     * @param callback Callback to pass result dataset. Will be executed on UI thread.
     */
    void getPreInstalled(Callback callback);

    /**
     * Load all {@link InstalledApplicationEntry} for the
     * {@link apps.ignisamerica.cleaner.data.repo.AppRepo.AppGroup#USER}
     * group.
     *
     * @param callback Callback to pass result dataset. Will be executed on UI thread.
     */
    void getUserInstalled(Callback callback);

    /**
     * Adds a change listener to notify for user application changes.
     *
     * @param listener Listener to notify on changes.
     */
    void addChangeListener(RepoChangeListener listener);

    /**
     * Removes a change listener. Will no longer receive user application updates.
     *
     * @param listener Listener to remove.
     */
    void removeChangeListener(RepoChangeListener listener);

    /**
     * Callback interface for receiving results of {@link ApplicationManager#getPreInstalled(Callback)}
     * and {@link ApplicationManager#getUserInstalled(Callback)} methods.
     */
    interface Callback {
        /**
         * Called when the load has finished.
         *
         * @param data The loaded entries.
         */
        void onLoadFinished(List<InstalledApplicationEntry> data);
    }
}
