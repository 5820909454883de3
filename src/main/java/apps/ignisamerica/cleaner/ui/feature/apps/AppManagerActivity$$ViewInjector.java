/*
 * Binds the activity's six annotated view fields to views in the inflated layout, and clears them
 * again. inject looks up each view by resource id as a required view, casts it to the field's
 * type, and passes a field description that ButterKnife uses in its error message. It has to run
 * after the layout is set, because it searches the views of the source it is given. reset nulls
 * the same six fields so the activity stops holding the views.
 */
package apps.ignisamerica.cleaner.ui.feature.apps;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.ignislibrary.ad.GAdView;
import apps.ignisamerica.cleaner.view.SlidingTabLayout;

import butterknife.ButterKnife;

import com.mopub.mobileads.MoPubView;

public class AppManagerActivity$$ViewInjector<T extends AppManagerActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.app_manager_sliding_tab, "field 'mSlidingTabLayout'");
    target.mSlidingTabLayout = finder.castView(view, R.id.app_manager_sliding_tab, "field 'mSlidingTabLayout'");
    view = finder.findRequiredView(source, R.id.app_manager_view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.app_manager_view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.adview, "field 'mAdView'");
    target.mAdView = finder.castView(view, R.id.adview, "field 'mAdView'");
    view = finder.findRequiredView(source, R.id.ad_base, "field 'mAdBase'");
    // The field is a plain View, so the found view is assigned without a cast.
    target.mAdBase = view;
    view = finder.findRequiredView(source, R.id.ad_banner, "field 'mAdBannerView'");
    target.mAdBannerView = finder.castView(view, R.id.ad_banner, "field 'mAdBannerView'");
    view = finder.findRequiredView(source, R.id.fragment_action_layout, "field 'fragmentActionLayout'");
    target.fragmentActionLayout = finder.castView(view, R.id.fragment_action_layout, "field 'fragmentActionLayout'");
  }

  @Override public void reset(T target) {
    target.mSlidingTabLayout = null;
    target.mViewPager = null;
    target.mAdView = null;
    target.mAdBase = null;
    target.mAdBannerView = null;
    target.fragmentActionLayout = null;
  }
}
