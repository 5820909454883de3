/*
 * Binds a SuggestionViewBinder's title, description and icon from one suggestion row, and reset
 * clears them. The binder is used on every list item and on the promotion view group, so each of
 * those layouts must contain all three ids, or findRequiredView throws.
 */
package apps.ignisamerica.cleaner.ui.feature.suggestions;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;

import butterknife.ButterKnife;

public class FeatureSuggestionsFragment$SuggestionViewBinder$$ViewInjector<T extends FeatureSuggestionsFragment.SuggestionViewBinder>
    implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.feature_suggestions_title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.feature_suggestions_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.feature_suggestions_desc, "field 'description'");
    target.description = (TextView) finder.castView(view, R.id.feature_suggestions_desc, "field 'description'");
    view = finder.findRequiredView(source, R.id.feature_suggestions_icon, "field 'icon'");
    target.icon = (ImageView) finder.castView(view, R.id.feature_suggestions_icon, "field 'icon'");
  }

  @Override public void reset(T target) {
    target.title = null;
    target.description = null;
    target.icon = null;
  }
}
