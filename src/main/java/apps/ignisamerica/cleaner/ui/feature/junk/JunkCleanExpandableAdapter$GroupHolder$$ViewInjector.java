/*
 * Binds the four views of a junk group header (name, size, check box and arrow) to a GroupHolder
 * and clears them again.
 */
package apps.ignisamerica.cleaner.ui.feature.junk;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;

import butterknife.ButterKnife;

public class JunkCleanExpandableAdapter$GroupHolder$$ViewInjector<T extends JunkCleanExpandableAdapter.GroupHolder> implements ButterKnife.Injector<T> {
  /**
   * Each id is looked up in the source with findRequiredView and cast to the field's type with
   * castView. The quoted field name labels the error raised when the view is missing or of the
   * wrong type.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.junk_group_list_name, "field 'name'");
    target.name = (TextView) finder.castView(view, R.id.junk_group_list_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.junk_group_list_size, "field 'size'");
    target.size = (TextView) finder.castView(view, R.id.junk_group_list_size, "field 'size'");
    view = finder.findRequiredView(source, R.id.junk_group_list_check_box, "field 'check'");
    target.check = (CheckBox) finder.castView(view, R.id.junk_group_list_check_box, "field 'check'");
    view = finder.findRequiredView(source, R.id.junk_group_list_arrow_icon, "field 'arrow'");
    target.arrow = (ImageView) finder.castView(view, R.id.junk_group_list_arrow_icon, "field 'arrow'");
  }

  /**
   * Sets all four bound fields back to null.
   */
  @Override public void reset(T target) {
    target.name = null;
    target.size = null;
    target.check = null;
    target.arrow = null;
  }
}
