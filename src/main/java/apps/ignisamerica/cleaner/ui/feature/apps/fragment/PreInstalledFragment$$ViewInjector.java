/*
 * Binds the enable/disable RadioGroup, its two RadioButtons and the RecyclerView from the
 * fragment's layout by id, after the base injector has bound inherited views, and nulls the same
 * four fields on reset.
 */
package apps.ignisamerica.cleaner.ui.feature.apps.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import apps.ignisamerica.cleaner.R;

import butterknife.ButterKnife;

public class PreInstalledFragment$$ViewInjector<T extends apps.ignisamerica.cleaner.ui.feature.apps.fragment.PreInstalledFragment> extends apps.ignisamerica.cleaner.ui.feature.apps.fragment.AppBaseFragment$$ViewInjector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        super.inject(finder, target, source);

        View view;
        // Each findRequiredView call looks the id up in source and fails with the given field
        // description if the layout lacks it; castView then converts the view to the field's
        // declared type.
        view = finder.findRequiredView(source, R.id.enable_disable, "field 'mRadioGroup'");
        target.mRadioGroup = finder.castView(view, R.id.enable_disable, "field 'mRadioGroup'");
        view = finder.findRequiredView(source, R.id.app_enabled, "field 'mEnableButton'");
        target.mEnableButton = finder.castView(view, R.id.app_enabled, "field 'mEnableButton'");
        view = finder.findRequiredView(source, R.id.app_disabled, "field 'mDisableButton'");
        target.mDisableButton = finder.castView(view, R.id.app_disabled, "field 'mDisableButton'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    }

    @Override
    public void reset(T target) {
        super.reset(target);

        // Cleared after the base reset so no detached view stays referenced by the fragment.
        target.mRadioGroup = null;
        target.mEnableButton = null;
        target.mDisableButton = null;
        target.recyclerView = null;
    }
}
