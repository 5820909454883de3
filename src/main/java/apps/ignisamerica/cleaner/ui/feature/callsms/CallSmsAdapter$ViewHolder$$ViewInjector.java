/*
 * Binds the six views of a summary row, among them two check boxes and an arrow, into
 * CallSmsAdapter.ViewHolder. inject requires each id to be present in the source and casts it to
 * the field's type, so a layout missing any of them fails here rather than later. reset nulls
 * every field so the holder no longer references the row.
 */
package apps.ignisamerica.cleaner.ui.feature.callsms;

import android.view.View;

import apps.ignisamerica.cleaner.R;

import butterknife.ButterKnife;

public class CallSmsAdapter$ViewHolder$$ViewInjector<T extends CallSmsAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.call_sms_clean_icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.call_sms_clean_icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.call_sms_clean_name, "field 'name'");
    target.name = finder.castView(view, R.id.call_sms_clean_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.call_sms_clean_arrow_icon, "field 'arrow'");
    target.arrow = finder.castView(view, R.id.call_sms_clean_arrow_icon, "field 'arrow'");
    view = finder.findRequiredView(source, R.id.call_sms_clean_check_box, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.call_sms_clean_check_box, "field 'checkBox'");
    // This second check box is the one CallSmsAdapter shows for call-log rows; the plain one above
    // serves the message rows.
    view = finder.findRequiredView(source, R.id.call_sms_clean_call_check_box, "field 'callCheckBox'");
    target.callCheckBox = finder.castView(view, R.id.call_sms_clean_call_check_box, "field 'callCheckBox'");
    view = finder.findRequiredView(source, R.id.call_sms_clean_base, "field 'base'");
    target.base = finder.castView(view, R.id.call_sms_clean_base, "field 'base'");
  }

  @Override public void reset(T target) {
    target.icon = null;
    target.name = null;
    target.arrow = null;
    target.checkBox = null;
    target.callCheckBox = null;
    target.base = null;
  }
}
