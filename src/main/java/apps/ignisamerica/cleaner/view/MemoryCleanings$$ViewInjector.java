/*
 * Binds the eight views a MemoryCleanings instance animates: it looks each one up by id in the
 * source and assigns it to its field. Only the gauge is cast to a narrower type; the others stay
 * plain View. reset nulls all eight fields, so the target stops referencing them.
 */
package apps.ignisamerica.cleaner.view;

import android.view.View;

import apps.ignisamerica.cleaner.R;

import butterknife.ButterKnife;

public class MemoryCleanings$$ViewInjector<T extends apps.ignisamerica.cleaner.view.MemoryCleanings> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.memory_cleaning_base, "field 'mBase'");
    target.mBase = view;
    view = finder.findRequiredView(source, R.id.memory_cleaning_icon, "field 'mIcon'");
    target.mIcon = view;
    view = finder.findRequiredView(source, R.id.memory_cleaning_inner, "field 'mInner'");
    target.mInner = view;
    view = finder.findRequiredView(source, R.id.memory_cleaning_middle, "field 'mMiddle'");
    target.mMiddle = view;
    view = finder.findRequiredView(source, R.id.memory_cleaning_outer, "field 'mOuter'");
    target.mOuter = view;
    view = finder.findRequiredView(source, R.id.memory_cleaning_complete_gauge, "field 'mGauge'");
    // castView fails with the field description if the view under this id is not a
    // CircleCheckView. A wrong widget type in the layout is therefore reported at bind time, not
    // at first use.
    target.mGauge = finder.castView(view, R.id.memory_cleaning_complete_gauge, "field 'mGauge'");
    view = finder.findRequiredView(source, R.id.memory_cleaning_complete_circle, "field 'mCircle'");
    target.mCircle = view;
    view = finder.findRequiredView(source, R.id.memory_cleaning_complete_tick, "field 'mTick'");
    target.mTick = view;
  }

  @Override public void reset(T target) {
    target.mBase = null;
    target.mIcon = null;
    target.mInner = null;
    target.mMiddle = null;
    target.mOuter = null;
    target.mGauge = null;
    target.mCircle = null;
    target.mTick = null;
  }
}
