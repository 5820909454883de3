/*
 * Decorator over a ScreenContext that forwards every call unchanged and counts the calls to
 * onScreenReady, showProgress and showError; getContainer is forwarded but not counted.
 */
package ignis.appstore.internal.navigation;

import ignis.appstore.internal.api.ErrorKind;

public final class ScreenContextWrapper implements ScreenContext {
    private final ScreenContext context;
    /**
     * Never reset; it only grows, by one per counted call.
     */
    private int requiredMethodCallsCount;

    public ScreenContextWrapper(ScreenContext context) {
        this.context = context;
    }

    @Override
    public void onScreenReady(Screen screen, Transition transition) {
        context.onScreenReady(screen, transition);
        // Incremented after delegating, so a call whose delegate throws is not counted.
        requiredMethodCallsCount++;
    }

    @Override
    public void showProgress(Screen screen) {
        context.showProgress(screen);
        requiredMethodCallsCount++;
    }

    @Override
    public void showError(Screen screen, ErrorKind error) {
        context.showError(screen, error);
        requiredMethodCallsCount++;
    }

    /**
     * A result of 0 means the screen reported none of the three states through this wrapper.
     */
    public int getRequiredMethodCallsCount() {
        return requiredMethodCallsCount;
    }

    @Override
    public NavigationContainer getContainer() {
        return context.getContainer();
    }
}
