/*
 * Fills a header holder's title from its row view and clears it on reset. The lookup is required,
 * so a header without that id fails injection.
 */
package apps.ignisamerica.cleaner.ui.feature.history;

import android.view.View;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;

import butterknife.ButterKnife;

public class HistoryAdapter$HeaderViewHolder$$ViewInjector<T extends apps.ignisamerica.cleaner.ui.feature.history.HistoryAdapter.HeaderViewHolder> implements ButterKnife.Injector<T> {

  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.history_clean_title, "field 'title'");
    target.title = finder.castView(view, R.id.history_clean_title, "field 'title'");
  }

  @Override
  public void reset(T target) {
    target.title = null;
  }
}
