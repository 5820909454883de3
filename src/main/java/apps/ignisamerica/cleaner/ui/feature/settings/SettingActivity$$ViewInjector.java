/*
 * Binds SettingActivity's list field to the view with id setting_list_view when inject runs. The
 * reset method clears that field again, so the activity no longer holds the view.
 */
package apps.ignisamerica.cleaner.ui.feature.settings;

import android.view.View;

import apps.ignisamerica.cleaner.R;

import butterknife.ButterKnife;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class SettingActivity$$ViewInjector<T extends apps.ignisamerica.cleaner.ui.feature.settings.SettingActivity>
        implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent, and the quoted field name goes into that
        // error so the missing binding can be traced.
        view = finder.findRequiredView(source, R.id.setting_list_view, "field 'mListView'");
        target.mListView =
                finder.<StickyListHeadersListView>castView(
                        view, R.id.setting_list_view,
                        "field 'mListView'");
    }

    @Override
    public void reset(T target) {
        target.mListView = null;
    }

}
