/*
 * Entry point that builds the store screen as an IgnisAppStoreLayout for the given activity and
 * returns it as a plain View.
 */
package ignis.appstore;

import android.app.Activity;
import android.view.View;

import ignis.appstore.internal.view.IgnisAppStoreLayout;

public final class IgnisAppStore {
    public static View create(Activity context){
        IgnisAppStoreLayout storeLayout = new IgnisAppStoreLayout(context);
        return storeLayout;
    }
    private IgnisAppStore() {}
}
