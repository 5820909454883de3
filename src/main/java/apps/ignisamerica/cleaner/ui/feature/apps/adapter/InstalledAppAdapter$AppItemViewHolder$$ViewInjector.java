/*
 * Binds the name, size, icon and base-layout views of an installed-app row into an
 * InstalledAppAdapter.AppItemViewHolder by resource id. It also sends clicks on the base layout to
 * the holder's onItemClick. reset nulls those four fields again.
 */
package apps.ignisamerica.cleaner.ui.feature.apps.adapter;

import android.view.View;

import apps.ignisamerica.cleaner.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class InstalledAppAdapter$AppItemViewHolder$$ViewInjector<T extends InstalledAppAdapter.AppItemViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_app_list_name, "field 'txtAppName'");
    target.txtAppName = finder.castView(view, R.id.item_app_list_name, "field 'txtAppName'");
    view = finder.findRequiredView(source, R.id.item_app_list_size, "field 'txtAppSize'");
    target.txtAppSize = finder.castView(view, R.id.item_app_list_size, "field 'txtAppSize'");
    view = finder.findRequiredView(source, R.id.item_app_list_icon, "field 'imgAppIcon'");
    target.imgAppIcon = finder.castView(view, R.id.item_app_list_icon, "field 'imgAppIcon'");
    // The base layout is both a bound field and the click source, so its lookup description
    // mentions both.
    view = finder.findRequiredView(source, R.id.item_app_list_base, "field 'checkableRelativeLayout' and method 'onItemClick'");
    target.checkableRelativeLayout = finder.castView(view, R.id.item_app_list_base, "field 'checkableRelativeLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onItemClick(
          );
        }
      });
  }

  /**
   * The click listener set in inject stays on the view after these fields are cleared.
   */
  @Override public void reset(T target) {
    target.txtAppName = null;
    target.txtAppSize = null;
    target.imgAppIcon = null;
    target.checkableRelativeLayout = null;
  }
}
