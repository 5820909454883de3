/*
 * Binds the fragment's RecyclerView from its inflated layout after the base injector binds the
 * inherited views, and clears that field again on reset.
 */
package apps.ignisamerica.cleaner.ui.feature.apps.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import apps.ignisamerica.cleaner.R;

import butterknife.ButterKnife;

public class InstalledFragment$$ViewInjector<T extends apps.ignisamerica.cleaner.ui.feature.apps.fragment.InstalledFragment> extends apps.ignisamerica.cleaner.ui.feature.apps.fragment.AppBaseFragment$$ViewInjector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        super.inject(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    }

    @Override
    public void reset(T target) {
        super.reset(target);

        // Nulled after super.reset so the fragment holds no view once it is torn down; the
        // size-load callback checks this field for null.
        target.recyclerView = null;
    }
}
