package apps.ignisamerica.cleaner.data.repo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import apps.ignisamerica.cleaner.data.database.SQLiteAppRepo;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/*
 * Manager class used to manage all of data being retrieved from the {@link AppRepo}.
 */
public class AppRepoManager implements ApplicationManager {
    /**
     * Lazily created singleton; double-checked locking in getSqliteRepoManager guards its
     * creation.
     */
    private static AppRepoManager sqliteInstance = null;

    private final AppRepo appRepo;
    private final ExecutorService threadPool;

    /**
     * Private constructor to ensure that the singleton instance should be only instantiated through
     * the factory methods.
     *
     * @param repo Repo to manage data for.
     */
    private AppRepoManager(AppRepo repo) {
        appRepo = repo;
        // Two worker threads, so a system-group load and a user-group load can run at the same
        // time.
        threadPool = Executors.newFixedThreadPool(2);
    }

    /**
     * Retrieves instance of AppRepoManager that will use SQLite database.
     *
     * @param context Used to retrieve instance of {@link SQLiteAppRepo}.
     *
     * @return Singleton instance of the repo manager.
     */
    public static AppRepoManager getSqliteRepoManager(Context context) {
        // Unsynchronized fast path; the synchronized block below re-checks so only one instance is
        // created when threads race.
        if(sqliteInstance == null) {
            synchronized (AppRepoManager.class) {
                if(sqliteInstance == null) sqliteInstance = new AppRepoManager(SQLiteAppRepo.getInstance(context));
            }
        }

        return sqliteInstance;
    }

    @Override
    public void getPreInstalled(ApplicationManager.Callback callback) {
        threadPool.execute(new LoadApplicationsJob(AppRepo.AppGroup.SYSTEM, callback));
    }

    @Override
    public void getUserInstalled(ApplicationManager.Callback callback) {
        threadPool.execute(new LoadApplicationsJob(AppRepo.AppGroup.USER, callback));
    }

    @Override
    public void addChangeListener(RepoChangeListener listener) {
        appRepo.addChangeListener(listener);
    }

    @Override
    public void removeChangeListener(RepoChangeListener listener) {
        appRepo.removeChangeListener(listener);
    }

    /**
     * Runnable class used to load application data.
     */
    private class LoadApplicationsJob implements Runnable {
        AppRepo.AppGroup appGroup;
        ApplicationManager.Callback callback;
        Handler handler;

        public LoadApplicationsJob(AppRepo.AppGroup group, ApplicationManager.Callback callback) {
            this.appGroup = group;
            this.callback = callback;
            // Bound to the main looper when the job is created, so the callback always runs on the
            // UI thread whichever thread submits it.
            this.handler = new Handler(Looper.getMainLooper());
        }

        @Override
        public void run() {
            // Repository read happens on a pool thread, never on the caller's thread.
            final List<InstalledApplicationEntry> resultEntries = appRepo.getAllEntriesFromGroup(appGroup);

            // Execute the callback on UI thread
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A null callback is allowed; the load still runs but nothing receives the
                    // result.
                    if(callback != null) callback.onLoadFinished(resultEntries);
                }
            });
        }
    }
}
