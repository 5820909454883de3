/*
 * Binds the views of HistoryCompleteActivity's layout to its fields and connects the completion
 * button to the activity's onClick. inject looks up each required view by resource id in source
 * and casts it to the field's type. reset clears the same five fields again.
 */
package apps.ignisamerica.cleaner.ui.feature.history;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.ignislibrary.ad.GAdView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mopub.mobileads.MoPubView;

public class HistoryCompleteActivity$$ViewInjector<T extends HistoryCompleteActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the description string
    // names the field and method to blame in that error.
    view = (View) finder.findRequiredView(source, R.id.history_complete_button, "field 'mCompleteButton' and method 'onClick'");
    target.mCompleteButton = (Button) finder.castView(view, R.id.history_complete_button, "field 'mCompleteButton'");
    // The debouncing listener lets only one of several rapid taps reach target.onClick, so finish
    // is not run repeatedly.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick();
        }
      });
    // The field is a plain View, so no castView step is needed here, unlike the other lookups.
    target.mCompleteBase = (View) finder.findRequiredView(source, R.id.history_complete_button_base, "field 'mCompleteBase'");
    target.mCompleteText = (TextView) finder.castView(finder.findRequiredView(source, R.id.history_complete_cleaned_text, "field 'mCompleteText'"), R.id.history_complete_cleaned_text, "field 'mCompleteText'");
    target.mAdView = (MoPubView) finder.castView(finder.findRequiredView(source, R.id.adview, "field 'mAdView'"), R.id.adview, "field 'mAdView'");
    target.mAdBannerView = (GAdView) finder.castView(finder.findRequiredView(source, R.id.ad_banner, "field 'mAdBannerView'"), R.id.ad_banner, "field 'mAdBannerView'");
  }

  /**
   * Nulling the fields keeps the target from holding views after it is unbound.
   */
  @Override public void reset(T target) {
    target.mCompleteButton = null;
    target.mCompleteBase = null;
    target.mCompleteText = null;
    target.mAdView = null;
    target.mAdBannerView = null;
  }
}
