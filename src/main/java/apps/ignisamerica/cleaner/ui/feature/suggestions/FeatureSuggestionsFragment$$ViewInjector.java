/*
 * Fills the fragment's five view fields from its inflated layout by id and clears them again in
 * reset. findRequiredView throws when an id is absent, so the layout must contain all five ids.
 * Three of the views are cast to ViewGroup because the fragment adds children to them or binds
 * them as suggestion rows.
 */
package apps.ignisamerica.cleaner.ui.feature.suggestions;

import android.view.View;
import android.view.ViewGroup;

import apps.ignisamerica.cleaner.R;

import butterknife.ButterKnife;

public class FeatureSuggestionsFragment$$ViewInjector<T extends FeatureSuggestionsFragment>
        implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.big_native_ad, "field 'bigNativeAdView'");
    target.bigNativeAdView = view;
    view = finder.findRequiredView(source, R.id.small_native_ad, "field 'smallNativeAdView'");
    target.smallNativeAdView = view;
    view = finder.findRequiredView(source, R.id.ignis_promotion_app, "field 'ignisPromotionApp'");
    target.ignisPromotionApp = (ViewGroup) finder.castView(view, R.id.ignis_promotion_app, "field 'ignisPromotionApp'");
    view = finder.findRequiredView(source, R.id.feature_suggestion_container, "field 'featureSuggestionContainer'");
    target.featureSuggestionContainer = (ViewGroup) finder.castView(view, R.id.feature_suggestion_container, "field 'featureSuggestionContainer'");
    view = finder.findRequiredView(source, R.id.list, "field 'listViewGroup'");
    target.listViewGroup = (ViewGroup) finder.castView(view, R.id.list, "field 'listViewGroup'");
  }

  /**
   * The fragment calls this through ButterKnife.reset in onDestroyView. That is why its ad
   * callbacks null-check the views before changing their visibility.
   */
  @Override public void reset(T target) {
    target.bigNativeAdView = null;
    target.smallNativeAdView = null;
    target.ignisPromotionApp = null;
    target.featureSuggestionContainer = null;
    target.listViewGroup = null;
  }
}
