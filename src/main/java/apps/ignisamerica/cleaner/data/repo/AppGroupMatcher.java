package apps.ignisamerica.cleaner.data.repo;

import android.content.pm.ApplicationInfo;

/*
 * Interface used to determine what group an application is part.
 */

public interface AppGroupMatcher {
    /**
     * Determines whether the given application meets match requirements for a specific group.
     *
     * @param info Application being match.
     *
     * @return {@code true} if applications matches, {@code false} otherwise.
     */
    boolean matches(ApplicationInfo info);

    /**
     * Group the matcher refers.
     *
     * @return Group the matcher resolves match to if {@link #matches(ApplicationInfo)} returns
     * {@code true} for a given app.
     */
    AppRepo.AppGroup group();
}
