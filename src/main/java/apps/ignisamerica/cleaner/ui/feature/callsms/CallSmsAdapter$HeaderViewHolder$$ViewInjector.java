/*
 * Binds the single title text view of a sticky section header into
 * CallSmsAdapter.HeaderViewHolder, failing if the id is absent, and clears it on reset.
 */
package apps.ignisamerica.cleaner.ui.feature.callsms;

import android.view.View;

import apps.ignisamerica.cleaner.R;

import butterknife.ButterKnife;

public class CallSmsAdapter$HeaderViewHolder$$ViewInjector<T extends CallSmsAdapter.HeaderViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.history_clean_title, "field 'title'");
    target.title = finder.castView(view, R.id.history_clean_title, "field 'title'");
  }

  @Override public void reset(T target) {
    target.title = null;
  }
}
