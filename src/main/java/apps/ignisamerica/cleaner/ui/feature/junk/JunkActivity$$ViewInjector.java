/*
 * Binds the views of a JunkActivity to its fields and routes taps on its clean button to the
 * activity's onClick. inject looks up each view by resource id with findRequiredView and converts
 * it to the field's type with castView. The quoted description names the field, so a missing view
 * or a wrong type is reported against that field. inject must run before any of the nine fields is
 * read. reset sets every field that inject filled back to null.
 */
package apps.ignisamerica.cleaner.ui.feature.junk;

import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mopub.mobileads.MoPubView;

public class JunkActivity$$ViewInjector<T extends JunkActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.junk_clean_top_text_size_feeable, "field 'mFreeableText'");
    target.mFreeableText = finder.castView(view, R.id.junk_clean_top_text_size_feeable, "field 'mFreeableText'");
    view = finder.findRequiredView(source, R.id.junk_clean_top_text_size, "field 'mCleaningSize'");
    target.mCleaningSize = finder.castView(view, R.id.junk_clean_top_text_size, "field 'mCleaningSize'");
    view = finder.findRequiredView(source, R.id.junk_clean_top_text_size_suffix, "field 'mCleaningSizeSuffix'");
    target.mCleaningSizeSuffix = finder.castView(view, R.id.junk_clean_top_text_size_suffix, "field 'mCleaningSizeSuffix'");
    view = finder.findRequiredView(source, R.id.junk_clean_top_running_text, "field 'mRunningText'");
    target.mRunningText = finder.castView(view, R.id.junk_clean_top_running_text, "field 'mRunningText'");
    view = finder.findRequiredView(source, R.id.junk_clean_top_status, "field 'mStatusText'");
    target.mStatusText = finder.castView(view, R.id.junk_clean_top_status, "field 'mStatusText'");
    view = finder.findRequiredView(source, R.id.junk_clean_expandable_list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.junk_clean_expandable_list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.adview, "field 'mAdView'");
    target.mAdView = finder.castView(view, R.id.adview, "field 'mAdView'");
    view = finder.findRequiredView(source, R.id.junk_clean_top_progressbar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.junk_clean_top_progressbar, "field 'mProgressBar'");
    // The description names both the field and the method, because this one lookup feeds the field
    // and the click listener.
    view = finder.findRequiredView(source, R.id.junk_clean_top_clean_button, "field 'mBoostButton' and method 'onClick'");
    target.mBoostButton = finder.castView(view, R.id.junk_clean_top_clean_button, "field 'mBoostButton'");
    // ButterKnife's debouncing listener drops taps that arrive while a previous debounced tap is
    // still being handled, so rapid double taps reach onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // The clicked view p0 is ignored because the target's onClick takes no arguments.
          target.onClick();
        }
      });
  }

  /**
   * Only clears the field references; the click listener set in inject stays on the button view.
   */
  @Override public void reset(T target) {
    target.mFreeableText = null;
    target.mCleaningSize = null;
    target.mCleaningSizeSuffix = null;
    target.mRunningText = null;
    target.mStatusText = null;
    target.mListView = null;
    target.mAdView = null;
    target.mProgressBar = null;
    target.mBoostButton = null;
  }
}
