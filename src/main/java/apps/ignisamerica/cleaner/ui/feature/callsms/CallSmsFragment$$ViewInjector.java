/*
 * Binds the view with id call_sms_clean_list_view from the given source into the fragment's
 * mListView field, and sets that field back to null on reset so the fragment keeps no view
 * reference.
 */
package apps.ignisamerica.cleaner.ui.feature.callsms;

import android.view.View;

import apps.ignisamerica.cleaner.R;

import butterknife.ButterKnife;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class CallSmsFragment$$ViewInjector<T extends apps.ignisamerica.cleaner.ui.feature.callsms.CallSmsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted field name only labels that
    // failure.
    view = finder.findRequiredView(source, R.id.call_sms_clean_list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.call_sms_clean_list_view, "field 'mListView'");
  }

  @Override public void reset(T target) {
    target.mListView = null;
  }
}
