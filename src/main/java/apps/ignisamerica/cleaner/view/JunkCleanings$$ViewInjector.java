/*
 * Binds the four views a JunkCleanings instance animates: it looks each one up by id in the source
 * and assigns it to its field, and casts the gauge and the tick to their field types on the way.
 * reset nulls the same four fields, so the target stops holding those views.
 */
package apps.ignisamerica.cleaner.view;

import android.view.View;

import apps.ignisamerica.cleaner.R;

import butterknife.ButterKnife;

public class JunkCleanings$$ViewInjector<T extends apps.ignisamerica.cleaner.view.JunkCleanings> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so a layout
    // lacking any of these ids cannot be bound.
    view = finder.findRequiredView(source, R.id.junk_cleaning_base, "field 'mBase'");
    target.mBase = view;
    view = finder.findRequiredView(source, R.id.junk_cleaning_complete_gauge, "field 'mGauge'");
    target.mGauge = finder.castView(view, R.id.junk_cleaning_complete_gauge, "field 'mGauge'");
    view = finder.findRequiredView(source, R.id.junk_cleaning_complete_circle, "field 'mCircle'");
    target.mCircle = view;
    view = finder.findRequiredView(source, R.id.junk_cleaning_complete_tick, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.junk_cleaning_complete_tick, "field 'mIcon'");
  }

  @Override public void reset(T target) {
    target.mBase = null;
    target.mGauge = null;
    target.mCircle = null;
    target.mIcon = null;
  }
}
