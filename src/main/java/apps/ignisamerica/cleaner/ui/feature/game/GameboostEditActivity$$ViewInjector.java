/*
 * Wires GameboostEditActivity's views to its fields and handlers when ButterKnife.inject runs from
 * onCreate. The list view, the MoPub view and the banner view are looked up by id and stored on
 * the target. Taps on list rows are forwarded to onItemClick, and the save button calls onClick.
 * reset clears the three fields again.
 */
package apps.ignisamerica.cleaner.ui.feature.game;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.ignislibrary.ad.GAdView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mopub.mobileads.MoPubView;

public class GameboostEditActivity$$ViewInjector<T extends GameboostEditActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception carrying this description when the layout lacks the id,
    // so a renamed layout id fails at injection rather than later.
    view = finder.findRequiredView(source, R.id.game_boost_edit_list_view, "field 'mListView' and method 'onItemClick'");
    target.mListView = finder.castView(view, R.id.game_boost_edit_list_view, "field 'mListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.adview, "field 'mAdView'");
    target.mAdView = finder.castView(view, R.id.adview, "field 'mAdView'");
    view = finder.findRequiredView(source, R.id.ad_banner, "field 'mAdBannerView'");
    target.mAdBannerView = finder.castView(view, R.id.ad_banner, "field 'mAdBannerView'");
    view = finder.findRequiredView(source, R.id.game_boost_edit_button, "method 'onClick'");
    // The debouncing listener drops repeat taps that arrive before the previous click is handled,
    // so a quick double tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick();
        }
      });
  }

  /**
   * Only the fields are cleared; the listeners set in inject stay on the views.
   */
  @Override public void reset(T target) {
    target.mListView = null;
    target.mAdView = null;
    target.mAdBannerView = null;
  }
}
