/*
 * Binds the views of the memory boost screen's layout into fields of the target activity and hooks
 * up two listeners that pass events back to it. The list's item clicks go to target.onItemClick
 * and the boost button's clicks go to target.onClick. Each lookup is done by resource id, and
 * typed fields are cast to their widget class. reset clears every field, so the activity drops its
 * view references, while the listeners stay on the views.
 */
package apps.ignisamerica.cleaner.ui.feature.memory;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.ignislibrary.ad.GAdView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mopub.mobileads.MoPubView;

public class MemoryActivity$$ViewInjector<T extends MemoryActivity> implements ButterKnife.Injector<T> {
  /**
   * target is final because the anonymous listeners below capture it and call back into it long
   * after inject returns.
   */
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from the source.
    // Plain View fields such as this one are assigned without castView.
    view = (View) finder.findRequiredView(source, R.id.memory_boost_top_text_base, "field 'mTextBase'");
    target.mTextBase = view;
    view = (View) finder.findRequiredView(source, R.id.memory_boost_top_text_size_base, "field 'mTextSizeBase'");
    target.mTextSizeBase = view;
    view = (View) finder.findRequiredView(source, R.id.memory_boost_top_percentage, "field 'mTopPercentageText'");
    target.mTopPercentageText = (TextView) finder.castView(view, R.id.memory_boost_top_percentage, "field 'mTopPercentageText'");
    view = (View) finder.findRequiredView(source, R.id.memory_boost_top_running_count_text, "field 'mRunningCountText'");
    target.mRunningCountText = (TextView) finder.castView(view, R.id.memory_boost_top_running_count_text, "field 'mRunningCountText'");
    view = (View) finder.findRequiredView(source, R.id.memory_boost_top_progressbar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) finder.castView(view, R.id.memory_boost_top_progressbar, "field 'mProgressBar'");
    // One lookup serves both the field and the item-click listener, which is why the description
    // names both.
    view = (View) finder.findRequiredView(source, R.id.memory_boost_top_list_view, "field 'mListView' and method 'onItemClick'");
    target.mListView = (ListView) finder.castView(view, R.id.memory_boost_top_list_view, "field 'mListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        // All four arguments (adapter view, row view, position, row id) are forwarded unchanged,
        // so the activity sees exactly what a direct listener would.
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.memory_boost_top_boost_button, "field 'mBoostButton' and method 'onClick'");
    target.mBoostButton = (Button) finder.castView(view, R.id.memory_boost_top_boost_button, "field 'mBoostButton'");
    // ButterKnife's debouncing listener drops clicks that come while it is briefly disabled after
    // a click, so a fast double tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.memory_boost_top_circular_progressbar_base, "field 'mCircularProgressBase'");
    target.mCircularProgressBase = view;
    view = (View) finder.findRequiredView(source, R.id.memory_boost_top_text_size, "field 'mTopSizeText'");
    target.mTopSizeText = (TextView) finder.castView(view, R.id.memory_boost_top_text_size, "field 'mTopSizeText'");
    view = (View) finder.findRequiredView(source, R.id.memory_boost_top_text_size_suffix, "field 'mTopSizeSuffix'");
    target.mTopSizeSuffix = (TextView) finder.castView(view, R.id.memory_boost_top_text_size_suffix, "field 'mTopSizeSuffix'");
    view = (View) finder.findRequiredView(source, R.id.memory_boost_top_speedup_text, "field 'mSpeedUpText'");
    target.mSpeedUpText = (TextView) finder.castView(view, R.id.memory_boost_top_speedup_text, "field 'mSpeedUpText'");
    // The screen carries two separate ad views bound to two ids, one a MoPubView and one a
    // GAdView. castView fails if the layout puts another type under either id.
    view = (View) finder.findRequiredView(source, R.id.adview, "field 'mAdView'");
    target.mAdView = (MoPubView) finder.castView(view, R.id.adview, "field 'mAdView'");
    view = (View) finder.findRequiredView(source, R.id.ad_banner, "field 'mAdBannerView'");
    target.mAdBannerView = (GAdView) finder.castView(view, R.id.ad_banner, "field 'mAdBannerView'");
  }

  /**
   * Only the fields are cleared. The listeners set in inject remain attached to the views
   * themselves.
   */
  public void reset(T target) {
    target.mTextBase = null;
    target.mTextSizeBase = null;
    target.mTopPercentageText = null;
    target.mRunningCountText = null;
    target.mProgressBar = null;
    target.mListView = null;
    target.mBoostButton = null;
    target.mCircularProgressBase = null;
    target.mTopSizeText = null;
    target.mTopSizeSuffix = null;
    target.mSpeedUpText = null;
    target.mAdView = null;
    target.mAdBannerView = null;
  }
}
