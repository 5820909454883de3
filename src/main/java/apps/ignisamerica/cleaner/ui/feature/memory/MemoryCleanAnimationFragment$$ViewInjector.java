/*
 * Binds the three text views of the memory-clean animation layout to the fragment's fields, and
 * clears them again. inject looks up each id as a required view under the given source and casts
 * it to TextView. It passes the quoted field name so that a missing or mistyped view is reported
 * by that name.
 */
package apps.ignisamerica.cleaner.ui.feature.memory;

import android.view.View;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;

import butterknife.ButterKnife;

public class MemoryCleanAnimationFragment$$ViewInjector<T extends MemoryCleanAnimationFragment>
        implements ButterKnife.Injector<T> {
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View)finder.findRequiredView(source, R.id.memory_cleaning_size, "field 'mCleaningSize'");
        target.mCleaningSize = (TextView)finder.castView(view, R.id.memory_cleaning_size, "field 'mCleaningSize'");

        view = (View)finder.findRequiredView(source, R.id.memory_cleaning_size_suffix, "field 'mCleaningSizeSuffix'");
        target.mCleaningSizeSuffix = (TextView)finder.castView(view, R.id.memory_cleaning_size_suffix,
                "field 'mCleaningSizeSuffix'");

        view = (View)finder.findRequiredView(source, R.id.memory_cleaning_now_cleaning, "field 'mCleaningNow'");
        target.mCleaningNow = (TextView)finder.castView(view, R.id.memory_cleaning_now_cleaning, "field 'mCleaningNow'");
    }

    /**
     * Reached through ButterKnife.reset in the fragment's onDetach. It must null the same fields
     * that inject sets so the fragment stops holding the views.
     */
    public void reset(T target) {
        target.mCleaningSize = null;
        target.mCleaningSizeSuffix = null;
        target.mCleaningNow = null;
    }
}
