/*
 * Binds the five views of one history row onto a ViewHolder. inject finds each id in the row view,
 * casts it to the field's type and stores it: icon and arrow images, name text, the check box and
 * the checkable base layout. reset clears all five fields. Every lookup is required, so the item
 * layout must hold all five ids or injection fails.
 */
package apps.ignisamerica.cleaner.ui.feature.history;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.view.CheckableRelativeLayout;

import butterknife.ButterKnife;

public class HistoryAdapter$ViewHolder$$ViewInjector<T extends apps.ignisamerica.cleaner.ui.feature.history.HistoryAdapter.ViewHolder> implements ButterKnife.Injector<T> {

  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.history_clean_icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.history_clean_icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.history_clean_name, "field 'name'");
    target.name = finder.castView(view, R.id.history_clean_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.history_clean_arrow_icon, "field 'arrow'");
    target.arrow = finder.castView(view, R.id.history_clean_arrow_icon, "field 'arrow'");
    view = finder.findRequiredView(source, R.id.history_clean_check_box, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.history_clean_check_box, "field 'checkBox'");
    view = finder.findRequiredView(source, R.id.history_clean_base, "field 'base'");
    // base is the checkable container. The adapter sets the row's ticked state through it, not
    // through checkBox.
    target.base = finder.castView(view, R.id.history_clean_base, "field 'base'");
  }

  @Override
  public void reset(T target) {
    target.icon = null;
    target.name = null;
    target.arrow = null;
    target.checkBox = null;
    target.base = null;
  }
}
