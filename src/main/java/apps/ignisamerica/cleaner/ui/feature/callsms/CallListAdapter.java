/*
 * Fills a list of call-log history entries, one row per HistoryItem, showing its name, an optional
 * date, a checked state and an icon picked by entry id. getView reuses a row and its Holder
 * through the view tag, then copies the item's fields into the Holder's views.
 */
package apps.ignisamerica.cleaner.ui.feature.callsms;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.base.BaseListAdapter;
import apps.ignisamerica.cleaner.ui.feature.history.HistoryItem;
import apps.ignisamerica.cleaner.view.CheckableRelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;

public class CallListAdapter extends BaseListAdapter<HistoryItem> {

	protected CallListAdapter(final Context context, final ArrayList<HistoryItem> data) {
		super(context, data);
	}

	@Override
	public long getItemId(final int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_call_log, null);
		}

		// A freshly inflated row has no tag yet, so a Holder is built once and stored on it;
		// reused rows skip the view lookups.
		Holder holder = (Holder) convertView.getTag();
		if (holder == null) {
			holder = new Holder(convertView);
			convertView.setTag(holder);
		}

		final HistoryItem history = getItem(position);

		holder.base.setChecked(history.select);
		holder.name.setText(history.name);
		// With a null date the text is not touched, so a reused row keeps whatever date it showed
		// before.
		if (history.date != null) {
			holder.date.setText(history.date);
		}
		holder.icon.setImageResource(getIcon(history));

		return convertView;
	}

	// Item ids 1-3 are the incoming, outgoing and missed call entries
	private int getIcon(final HistoryItem item) {
		switch (item.id) {
			case 1:
				return R.drawable.icon_callsms_incomingcall;
			case 2:
				return R.drawable.icon_callsms_outgoingcall;
			case 3:
				return R.drawable.icon_callsms_missedcall;
			default:
				// Any other id yields 0, which setImageResource treats as no image, so the icon is
				// cleared.
				return 0;
		}
	}

	static class Holder {
		@InjectView(R.id.call_sms_clean_icon) ImageView icon;
		@InjectView(R.id.call_sms_clean_name) TextView name;
		@InjectView(R.id.call_sms_clean_date) TextView date;
		@InjectView(R.id.call_sms_clean_check_box) CheckBox checkBox;
		@InjectView(R.id.call_sms_clean_base) CheckableRelativeLayout base;

		public Holder(final View view) {
			ButterKnife.inject(this, view);
		}
	}
}
