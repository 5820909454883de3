/*
 * Calls a Screen makes on its host: report itself ready with an optional Transition, show progress
 * or an ErrorKind, and reach the NavigationContainer.
 */
package ignis.appstore.internal.navigation;

import android.support.annotation.Nullable;

import ignis.appstore.internal.api.ErrorKind;

public interface ScreenContext {
    void onScreenReady(Screen screen, @Nullable Transition transition);
    void showProgress(Screen screen);
    void showError(Screen screen, ErrorKind error);
    NavigationContainer getContainer();
}
