/*
 * Finds the four child views of one app-list row by id, casts each to its widget type and stores
 * it in a holder. reset clears all four references.
 */
package apps.ignisamerica.cleaner.ui.feature.memory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.view.CheckableRelativeLayout;

import butterknife.ButterKnife;

public class MemoryAdapter$Holder$$ViewInjector<T extends MemoryAdapter.Holder> implements ButterKnife.Injector<T> {
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.item_app_list_name, "field 'name'");
    target.name = (TextView) finder.castView(view, R.id.item_app_list_name, "field 'name'");
    view = (View) finder.findRequiredView(source, R.id.item_app_list_size, "field 'size'");
    target.size = (TextView) finder.castView(view, R.id.item_app_list_size, "field 'size'");
    view = (View) finder.findRequiredView(source, R.id.item_app_list_icon, "field 'icon'");
    target.icon = (ImageView) finder.castView(view, R.id.item_app_list_icon, "field 'icon'");
    // The field named select is bound to the row's base layout, a CheckableRelativeLayout, not to
    // a separate checkbox.
    view = (View) finder.findRequiredView(source, R.id.item_app_list_base, "field 'select'");
    target.select = (CheckableRelativeLayout) finder.castView(view, R.id.item_app_list_base, "field 'select'");
  }

  /**
   * Setting the fields to null releases the holder's references to the row views.
   */
  public void reset(T target) {
    target.name = null;
    target.size = null;
    target.icon = null;
    target.select = null;
  }
}
