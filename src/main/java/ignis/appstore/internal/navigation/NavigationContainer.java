/*
 * Two navigation calls, reached through ScreenContext.getContainer: goTo a given Screen, and
 * goBack.
 */
package ignis.appstore.internal.navigation;

public interface NavigationContainer {
    void goTo(Screen screen);
    void goBack();
}
