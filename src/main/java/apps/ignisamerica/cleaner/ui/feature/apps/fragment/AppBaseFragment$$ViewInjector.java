/*
 * Binds AppBaseFragment's app-count and sort-type labels from the inflated view by resource id,
 * and nulls them in reset. findRequiredView fails when either id is missing, and ApkFragment's
 * injector calls this first.
 */
package apps.ignisamerica.cleaner.ui.feature.apps.fragment;

import android.view.View;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class AppBaseFragment$$ViewInjector<T extends AppBaseFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = (View) finder.findRequiredView(source, R.id.app_manager_bar_app_count, "field 'mAppCount'");
    target.mAppCount = finder.castView(view, R.id.app_manager_bar_app_count, "field 'mAppCount'");
    view = (View) finder.findRequiredView(source, R.id.app_manager_bar_app_sort_type_text, "field 'mSortTypeText'");
    target.mSortTypeText = finder.castView(view, R.id.app_manager_bar_app_sort_type_text, "field 'mSortTypeText'");
  }

  @Override public void reset(T target) {

    target.mAppCount = null;
    target.mSortTypeText = null;
  }
}
