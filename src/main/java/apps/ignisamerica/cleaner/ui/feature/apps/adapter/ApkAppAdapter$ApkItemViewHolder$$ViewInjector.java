/*
 * Binds the six views of an APK list row into the matching fields of an
 * ApkAppAdapter.ApkItemViewHolder, looking each one up by resource id. It also routes clicks on
 * the row's base layout to the holder's onItemClick. reset clears the same six fields that inject
 * fills.
 */
package apps.ignisamerica.cleaner.ui.feature.apps.adapter;

import android.view.View;

import apps.ignisamerica.cleaner.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ApkAppAdapter$ApkItemViewHolder$$ViewInjector<T extends ApkAppAdapter.ApkItemViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from the row layout,
    // so a layout missing any of these views cannot be bound.
    view = finder.findRequiredView(source, R.id.item_app_list_name, "field 'txtAppName'");
    target.txtAppName = finder.castView(view, R.id.item_app_list_name, "field 'txtAppName'");
    view = finder.findRequiredView(source, R.id.item_app_list_size, "field 'txtAppSize'");
    target.txtAppSize = finder.castView(view, R.id.item_app_list_size, "field 'txtAppSize'");
    view = finder.findRequiredView(source, R.id.item_app_list_version, "field 'txtAppVersion'");
    target.txtAppVersion = finder.castView(view, R.id.item_app_list_version, "field 'txtAppVersion'");
    view = finder.findRequiredView(source, R.id.item_app_list_installed, "field 'txtAppInstalled'");
    target.txtAppInstalled = finder.castView(view, R.id.item_app_list_installed, "field 'txtAppInstalled'");
    view = finder.findRequiredView(source, R.id.item_app_list_icon, "field 'imgAppIcon'");
    target.imgAppIcon = finder.castView(view, R.id.item_app_list_icon, "field 'imgAppIcon'");
    // One view serves both a field and the click handler, so its description names both of them.
    view = finder.findRequiredView(source, R.id.item_app_list_base, "field 'checkableRelativeLayout' and method 'onItemClick'");
    target.checkableRelativeLayout = finder.castView(view, R.id.item_app_list_base, "field 'checkableRelativeLayout'");
    // The listener is attached to the view itself, so reset does not remove it. Clicks after reset
    // still reach target.onItemClick.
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
   * Only the field references are dropped here. The views and their listeners stay as they are.
   */
  @Override public void reset(T target) {
    target.txtAppName = null;
    target.txtAppSize = null;
    target.txtAppVersion = null;
    target.txtAppInstalled = null;
    target.imgAppIcon = null;
    target.checkableRelativeLayout = null;
  }
}
