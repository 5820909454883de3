/*
 * Binds ApkFragment's four view fields from the inflated layout by resource id, after the
 * superclass has bound the shared header fields, and clears them again in reset. findRequiredView
 * fails for a missing id, and castView converts each found view to the field's declared type.
 */
package apps.ignisamerica.cleaner.ui.feature.apps.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class ApkFragment$$ViewInjector<T extends ApkFragment> extends AppBaseFragment$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // Runs first so that the base fragment's count and sort-type labels are bound as well.
    super.inject(finder, target, source);

    View view;
    view = (View) finder.findRequiredView(source, R.id.app_manager_bar_total_size_value, "field 'totalSizeView'");
    target.totalSizeView = finder.castView(view, R.id.app_manager_bar_total_size_value, "field 'totalSizeView'");
    view = (View) finder.findRequiredView(source, R.id.app_manager_bar_select_all, "field 'selectAllCheckBox'");
    target.selectAllCheckBox = finder.castView(view, R.id.app_manager_bar_select_all, "field 'selectAllCheckBox'");
    view = (View) finder.findRequiredView(source, R.id.no_items_found_screen, "field 'noItemsScreen'");
    target.noItemsScreen = view;
    view = (View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override public void reset(T target) {
    // Clearing the base fields too lets the fragment drop every bound view when its view is
    // destroyed.
    super.reset(target);

    target.totalSizeView = null;
    target.selectAllCheckBox = null;
    target.noItemsScreen = null;
    target.recyclerView = null;
  }
}
