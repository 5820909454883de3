/*
 * Binds LanguageControlActivity.recyclerView to the layout's recycler view when
 * ButterKnife.inject(this) runs, and reset sets it back to null. A missing id makes inject fail
 * with a message naming the field.
 */
package apps.ignisamerica.cleaner.ui.feature.settings;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import apps.ignisamerica.cleaner.R;

import butterknife.ButterKnife;

public class LanguageControlActivity$$ViewInjector<T extends LanguageControlActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.language_control_recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.language_control_recycler_view, "field 'recyclerView'");
  }

  @Override public void reset(T target) {
    target.recyclerView = null;
  }
}
