/*
 * Binds a sticky header row's icon and title fields to the setting_header_icon and
 * setting_header_title views inside the given source. The reset method nulls both fields, so a
 * holder stops referencing the header layout.
 */
package apps.ignisamerica.cleaner.ui.feature.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;

import butterknife.ButterKnife;

public class SettingAdapter$HeaderViewHolder$$ViewInjector<T extends SettingAdapter.HeaderViewHolder>
        implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Each lookup fails when the id is missing from the inflated header layout, and the error
        // names the field.
        view = finder.findRequiredView(source, R.id.setting_header_icon, "field 'icon'");
        target.icon = finder.<ImageView>castView(view, R.id.setting_header_icon, "field 'icon'");
        view = finder.findRequiredView(source, R.id.setting_header_title, "field 'title'");
        target.title = finder.<TextView>castView(view, R.id.setting_header_title, "field 'title'");
    }

    @Override
    public void reset(T target) {
        target.icon = null;
        target.title = null;
    }

}
