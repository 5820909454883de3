/*
 * Holds one row of the memory list: either a running app-process record or a running-service
 * record, set by whichever constructor built it, together with the activity that the process
 * resolved to. It also holds a memory figure and a selection flag. The kill tasks read the flag
 * and the matching record's pid and name.
 */
package apps.ignisamerica.cleaner.ui.feature.memory;

import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.pm.ResolveInfo;

import java.io.Serializable;

public class ProcessInfo implements Serializable {

    /**
     * Set only by the app-process constructor; null when the entry came from a service.
     */
    public RunningAppProcessInfo runningInfo = null;

    /**
     * Set only by the service constructor; the kill tasks test it for null to decide which record
     * to use.
     */
    public RunningServiceInfo runningServiceInfo = null;

    public ResolveInfo resolveInfo = null;

    public int memory = 0;

    /**
     * Starts true, so every new entry is selected for killing until it is unchecked.
     */
    public boolean check = true;

    public ProcessInfo(RunningAppProcessInfo app,ResolveInfo resolveInfo) {
        runningInfo = app;
        this.resolveInfo = resolveInfo;
    }

    public ProcessInfo(RunningServiceInfo service,ResolveInfo resolveInfo) {
        runningServiceInfo = service;
        this.resolveInfo = resolveInfo;
    }
}
