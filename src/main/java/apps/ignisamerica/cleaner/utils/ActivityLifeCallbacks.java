/*
 * Counts started activities through the lifecycle callbacks of the Application it is registered
 * with: each start raises the count and each stop lowers it, and the abstract hooks fire on the
 * moves between zero and one. Only onActivityStarted and onActivityStopped do anything; the other
 * callbacks are empty, so a subclass implements just the two hooks.
 */
package apps.ignisamerica.cleaner.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells when the application as a whole enters the foreground (its first activity starts) and the
 * background (its last started activity stops).
 */
public abstract class ActivityLifeCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Lifecycle callbacks arrive on the main thread, so a plain int counter is enough.
     */
    private int mStartedActivities;

    protected abstract void onApplicationEnteredForeground();

    protected abstract void onApplicationEnteredBackground();

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment tests the old count, so only the start that lifts it from 0 to 1 fires
        // the hook.
        if (mStartedActivities++ == 0) {
            onApplicationEnteredForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Pre-decrement tests the new count. When one activity opens another, the new one starts
        // before the old one stops, so the count never reaches 0 in between.
        if (--mStartedActivities == 0) {
            onApplicationEnteredBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
