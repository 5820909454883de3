/*
 * Binds the three text views of a JunkCleanAnimationFragment by resource id, failing with the
 * quoted field name when a view is missing or of the wrong type. reset sets them back to null.
 */
package apps.ignisamerica.cleaner.ui.feature.junk;

import android.view.View;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;

import butterknife.ButterKnife;

public class JunkCleanAnimationFragment$$ViewInjector<T extends JunkCleanAnimationFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.junk_cleaning_size, "field 'mCleaningSize'");
    target.mCleaningSize = finder.castView(view, R.id.junk_cleaning_size, "field 'mCleaningSize'");
    view = finder.findRequiredView(source, R.id.junk_cleaning_size_suffix, "field 'mCleaningSizeSuffix'");
    target.mCleaningSizeSuffix = finder.castView(view, R.id.junk_cleaning_size_suffix, "field 'mCleaningSizeSuffix'");
    view = finder.findRequiredView(source, R.id.junk_cleaning_now_cleaning, "field 'mCleaningNow'");
    target.mCleaningNow = finder.castView(view, R.id.junk_cleaning_now_cleaning, "field 'mCleaningNow'");
  }

  @Override public void reset(T target) {
    target.mCleaningSize = null;
    target.mCleaningSizeSuffix = null;
    target.mCleaningNow = null;
  }
}
