/*
 * Binds the icon and name views of one GameboostEditAdapter row into its Holder when the Holder
 * constructor injects, and reset drops both references again. Each lookup throws an exception if
 * the row layout lacks the id.
 */
package apps.ignisamerica.cleaner.ui.feature.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;

import butterknife.ButterKnife;

public class GameboostEditAdapter$Holder$$ViewInjector<T extends GameboostEditAdapter.Holder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_app_list_icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.item_app_list_icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.item_app_list_name, "field 'name'");
    target.name = finder.castView(view, R.id.item_app_list_name, "field 'name'");
  }

  @Override public void reset(T target) {
    target.icon = null;
    target.name = null;
  }
}
