/*
 * A screen supplies its root View and is attached to, then detached from, a ScreenContext.
 */
package ignis.appstore.internal.navigation;

import android.view.View;

public interface Screen {
    View getView();
    void onAttachToContext(ScreenContext context);
    void onDetachFromContext();
    void tryResolveLastError();
}
