/*
 * Wires the call and SMS cleaning screen's views into CallSmsActivity: the clean button, two ad
 * views and the coordinator layout used for snackbars. inject looks each id up as required and
 * casts it; reset drops the references again.
 */
package apps.ignisamerica.cleaner.ui.feature.callsms;

import android.view.View;

import apps.ignisamerica.cleaner.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class CallSmsActivity$$ViewInjector<T extends CallSmsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.call_sms_clean_button, "field 'mCleanButton' and method 'onClick'");
    target.mCleanButton = finder.castView(view, R.id.call_sms_clean_button, "field 'mCleanButton'");
    // Taps on the clean button go to the activity's onClick; the debouncing listener drops rapid
    // repeat taps rather than running the action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.adview, "field 'mAdView'");
    target.mAdView = finder.castView(view, R.id.adview, "field 'mAdView'");
    view = finder.findRequiredView(source, R.id.ad_banner, "field 'mAdBannerView'");
    target.mAdBannerView = finder.castView(view, R.id.ad_banner, "field 'mAdBannerView'");
    view = finder.findRequiredView(source, R.id.call_sms_clean_base_layout, "field 'mCoordinatorLayout'");
    target.mCoordinatorLayout = finder.castView(view, R.id.call_sms_clean_base_layout, "field 'mCoordinatorLayout'");
  }

  @Override public void reset(T target) {
    target.mCleanButton = null;
    target.mAdView = null;
    target.mAdBannerView = null;
    target.mCoordinatorLayout = null;
  }
}
