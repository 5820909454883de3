/*
 * Binds the icon, name and spacer views of one GameboostGridAdapter cell into its Holder. The
 * spacer is kept as a plain View, since the adapter only toggles its visibility. reset clears all
 * three, and a missing id makes injection throw.
 */
package apps.ignisamerica.cleaner.ui.feature.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;

import butterknife.ButterKnife;

public class GameboostGridAdapter$Holder$$ViewInjector<T extends GameboostGridAdapter.Holder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.game_boost_item_icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.game_boost_item_icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.game_boost_item_name, "field 'name'");
    target.name = finder.castView(view, R.id.game_boost_item_name, "field 'name'");
    target.space = finder.findRequiredView(source, R.id.game_boost_item_first_space, "field 'space'");
  }

  @Override public void reset(T target) {
    target.icon = null;
    target.name = null;
    target.space = null;
  }
}
