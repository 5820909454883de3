/*
 * Binds a setting row holder's four fields (two text views, the switch and the trailing icon) to
 * their ids in the row layout. SettingAdapter.ViewHolder's constructor calls ButterKnife.inject,
 * which runs this injector; the constructor then styles the sub field, so every field must be set
 * before inject returns. The reset method nulls all four fields.
 */
package apps.ignisamerica.cleaner.ui.feature.settings;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;

import butterknife.ButterKnife;

public class SettingAdapter$ViewHolder$$ViewInjector<T extends SettingAdapter.ViewHolder>
        implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.setting_title_main, "field 'main'");
        target.main = finder.<TextView>castView(view, R.id.setting_title_main, "field 'main'");
        view = finder.findRequiredView(source, R.id.setting_title_sub, "field 'sub'");
        target.sub = finder.<TextView>castView(view, R.id.setting_title_sub, "field 'sub'");
        // Both the switch and the icon are bound even though getView shows only one of them per
        // row, so item_setting must contain both ids.
        view = finder.findRequiredView(source, R.id.setting_switch_widget, "field 'componentSwitch'");
        target.componentSwitch =
                finder.<SwitchCompat>castView(view, R.id.setting_switch_widget, "field 'componentSwitch'");
        view = finder.findRequiredView(source, R.id.setting_icon, "field 'componentIcon'");
        target.componentIcon = finder.<ImageView>castView(view, R.id.setting_icon, "field 'componentIcon'");
    }

    @Override
    public void reset(T target) {
        target.main = null;
        target.sub = null;
        target.componentSwitch = null;
        target.componentIcon = null;
    }

}
