/*
 * Binds the five views of one loading group row to the matching fields of a GroupLoadingHolder,
 * and clears them again. The holder's constructor drives the binding, so the fields are set once
 * per inflated row view.
 */
package apps.ignisamerica.cleaner.ui.feature.junk;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;

import butterknife.ButterKnife;

public class JunkMultiExpandableAdapter$GroupLoadingHolder$$ViewInjector<T extends JunkMultiExpandableAdapter.GroupLoadingHolder> implements ButterKnife.Injector<T> {
  /**
   * Each view is looked up by id with findRequiredView, which fails when the id is absent from the
   * source, and is then cast to the field's widget type. The text in quotes names the field for
   * the error message.
   */
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.junk_loading_item_name, "field 'name'");
    target.name = (TextView) finder.castView(view, R.id.junk_loading_item_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.junk_loading_item_size, "field 'size'");
    target.size = (TextView) finder.castView(view, R.id.junk_loading_item_size, "field 'size'");
    view = finder.findRequiredView(source, R.id.junk_loading_item_icon, "field 'icon'");
    target.icon = (ImageView) finder.castView(view, R.id.junk_loading_item_icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.junk_loading_item_complete, "field 'completeIcon'");
    target.completeIcon = (ImageView) finder.castView(view, R.id.junk_loading_item_complete, "field 'completeIcon'");
    view = finder.findRequiredView(source, R.id.junk_loading_item_progress, "field 'progress'");
    target.progress = (ProgressBar) finder.castView(view, R.id.junk_loading_item_progress, "field 'progress'");
  }

  /**
   * Nulls the same five fields that inject fills, so the holder no longer points at the row's
   * views.
   */
  @Override public void reset(T target) {
    target.name = null;
    target.size = null;
    target.icon = null;
    target.completeIcon = null;
    target.progress = null;
  }
}
