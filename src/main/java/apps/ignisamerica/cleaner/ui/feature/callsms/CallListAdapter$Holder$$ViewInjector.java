/*
 * Binds the five views of a call-log row into a CallListAdapter.Holder and clears them again.
 * inject looks up each id in the source through the finder, which fails on any absent view, then
 * casts it to the field's type. reset nulls the same fields so the holder no longer references the
 * row.
 */
package apps.ignisamerica.cleaner.ui.feature.callsms;

import android.view.View;

import apps.ignisamerica.cleaner.R;

import butterknife.ButterKnife;

public class CallListAdapter$Holder$$ViewInjector<T extends CallListAdapter.Holder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The description string names the field in the error raised when this id is missing from the
    // row layout.
    view = finder.findRequiredView(source, R.id.call_sms_clean_icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.call_sms_clean_icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.call_sms_clean_name, "field 'name'");
    target.name = finder.castView(view, R.id.call_sms_clean_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.call_sms_clean_date, "field 'date'");
    target.date = finder.castView(view, R.id.call_sms_clean_date, "field 'date'");
    view = finder.findRequiredView(source, R.id.call_sms_clean_check_box, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.call_sms_clean_check_box, "field 'checkBox'");
    view = finder.findRequiredView(source, R.id.call_sms_clean_base, "field 'base'");
    target.base = finder.castView(view, R.id.call_sms_clean_base, "field 'base'");
  }

  @Override public void reset(T target) {
    target.icon = null;
    target.name = null;
    target.date = null;
    target.checkBox = null;
    target.base = null;
  }
}
