/*
 * Binds LanguageItemViewHolder's two view fields and its click handler from an item view when
 * ButterKnife.inject runs in the holder's constructor. findRequiredView fails with the quoted
 * description, naming the field or method, if an id is missing from the layout.
 */
package apps.ignisamerica.cleaner.ui.feature.settings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class LanguageAdapter$LanguageItemViewHolder$$ViewInjector<T extends LanguageAdapter.LanguageItemViewHolder>
    implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.language_string_representation, "field 'languageString'");
    target.languageString = finder.castView(view, R.id.language_string_representation, "field 'languageString'");
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.checkbox, "field 'checkBox'");
    view = finder.findRequiredView(source, R.id.container, "method 'onItemClick'");
    // The debouncing listener ignores further clicks until it re-enables itself on the next
    // main-thread post. A quick double tap therefore calls onItemClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onItemClick();
      }
    });
  }

  /**
   * Only the two fields are cleared; the click listener set on the container view stays attached.
   */
  @Override public void reset(T target) {
    target.languageString = null;
    target.checkBox = null;
  }
}
