/*
 * Binds the six views of a junk child row to the matching fields of a ChildHolder and clears them
 * again. inject looks each id up in the source with findRequiredView, casts the result to the
 * field's type with castView and stores it. The quoted field name is the text used in the error if
 * a view is missing or of the wrong type.
 */
package apps.ignisamerica.cleaner.ui.feature.junk;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;

import butterknife.ButterKnife;

public class JunkCleanExpandableAdapter$ChildHolder$$ViewInjector<T extends JunkCleanExpandableAdapter.ChildHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.junk_child_list_name, "field 'name'");
    target.name = (TextView) finder.castView(view, R.id.junk_child_list_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.junk_child_list_size, "field 'size'");
    target.size = (TextView) finder.castView(view, R.id.junk_child_list_size, "field 'size'");
    view = finder.findRequiredView(source, R.id.junk_child_list_icon, "field 'icon'");
    target.icon = (ImageView) finder.castView(view, R.id.junk_child_list_icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.junk_child_list_check_box, "field 'check'");
    target.check = (CheckBox) finder.castView(view, R.id.junk_child_list_check_box, "field 'check'");
    view = finder.findRequiredView(source, R.id.junk_child_group_base, "field 'groupBase'");
    // groupBase is declared as a plain View, so the found view is stored without a cast.
    target.groupBase = view;
    view = finder.findRequiredView(source, R.id.junk_child_child_base, "field 'childBase'");
    target.childBase = (LinearLayout) finder.castView(view, R.id.junk_child_child_base, "field 'childBase'");
  }

  /**
   * Nulls every bound field so the holder no longer refers to the row's views.
   */
  @Override public void reset(T target) {
    target.name = null;
    target.size = null;
    target.icon = null;
    target.check = null;
    target.groupBase = null;
    target.childBase = null;
  }
}
