/*
 * Binds the history screen's views onto a HistoryActivity. inject looks up each required view by
 * id in source, casts it to the type of the target field and stores it. It then wires the clean
 * button to the activity's onClick. reset nulls the four view fields again. inject needs the
 * layout holding these ids to exist already, because every lookup is required.
 */
package apps.ignisamerica.cleaner.ui.feature.history;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.ignislibrary.ad.GAdView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mopub.mobileads.MoPubView;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class HistoryActivity$$ViewInjector<T extends apps.ignisamerica.cleaner.ui.feature.history.HistoryActivity> implements ButterKnife.Injector<T> {

  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted text names the field in that
    // failure.
    view = finder.findRequiredView(source, R.id.history_clean_list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.history_clean_list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.adview, "field 'mAdView'");
    target.mAdView = finder.castView(view, R.id.adview, "field 'mAdView'");
    view = finder.findRequiredView(source, R.id.ad_banner, "field 'mAdBannerView'");
    target.mAdBannerView = finder.castView(view, R.id.ad_banner, "field 'mAdBannerView'");
    view = finder.findRequiredView(source, R.id.history_clean_base_layout, "field 'mCoordinatorLayout'");
    target.mCoordinatorLayout = finder.castView(view, R.id.history_clean_base_layout, "field 'mCoordinatorLayout'");
    view = finder.findRequiredView(source, R.id.history_clean_button, "method 'onClick'");
    // The debouncing listener drops a click that arrives right after another, so a fast double tap
    // runs onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick();
        }
      });
  }

  @Override
  public void reset(T target) {
    // The button's click listener stays in place; only the field references are cleared.
    target.mListView = null;
    target.mAdView = null;
    target.mAdBannerView = null;
    target.mCoordinatorLayout = null;
  }
}
