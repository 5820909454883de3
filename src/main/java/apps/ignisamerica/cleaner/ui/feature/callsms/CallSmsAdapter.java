/*
 * Fills the sticky-header summary list of call and message history categories, one row per
 * HistoryItem. getView reuses rows through the tag-held ViewHolder, sets the checked state, name
 * and an icon chosen by item id, shows one of two check boxes by category and an arrow for call
 * entries. Headers come from getHeaderId, which splits positions into sections, and getHeaderView,
 * which titles them from the same position ranges. The SectionIndexer methods return an empty
 * section list and map indices one to one.
 */
package apps.ignisamerica.cleaner.ui.feature.callsms;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.base.BaseListAdapter;
import apps.ignisamerica.cleaner.ui.feature.history.HistoryItem;
import apps.ignisamerica.cleaner.utils.ResUtils;
import apps.ignisamerica.cleaner.utils.ViewUtils;
import apps.ignisamerica.cleaner.view.CheckableRelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class CallSmsAdapter extends BaseListAdapter<HistoryItem>
        implements StickyListHeadersAdapter, SectionIndexer {

    /**
     * Kept for resource lookups in getHeaderTitle.
     */
    private Context mContext;

    protected CallSmsAdapter(final Context context, final ArrayList<HistoryItem> data) {
        super(context, data);
        mContext = context;
    }

    @Override
    public long getItemId(final int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_call_sms_clean, null);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        final HistoryItem item = getItem(position);

        holder.base.setChecked(item.select);
        holder.name.setText(item.name);

        holder.icon.setImageResource(getIcon(item));

        // Category 1 holds call log entries, category 2 text message entries
        if (item.categoryId == 1) {
            // Call rows show the call check box and keep the plain one invisible, so it still
            // holds its space in the row.
            ViewUtils.setVisible(holder.callCheckBox);
            ViewUtils.setInvisible(holder.checkBox);
            // A new listener is attached on every bind, replacing the one from the row's previous
            // item, so a tap toggles the select flag of the item shown now.
            holder.callCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is flipped on the item itself; no list refresh is requested here.
                    if (item.select) {
                        item.select = false;
                    } else {
                        item.select = true;
                    }
                }
            });
        } else if (item.categoryId == 2) {
            ViewUtils.setVisible(holder.checkBox);
            // Message rows remove the call check box from layout entirely instead of just hiding
            // it.
            ViewUtils.setGone(holder.callCheckBox);
        }

        if (checkNeedsArrow(item)) {
            ViewUtils.setVisible(holder.arrow);
        } else {
            ViewUtils.setGone(holder.arrow);
        }

        return convertView;
    }

    // Only the call entries (ids 1-3) open a detail list
    private boolean checkNeedsArrow(final HistoryItem item) {
        switch (item.id) {
            case 1:
            case 2:
            case 3:
                return true;

            default:
                return false;
        }
    }

    private int getIcon(final HistoryItem item) {
        // Ids 1-3 map to call icons and 5-8 to message icons (error, draft, incoming, outgoing); 4
        // and any other id give 0 and no image.
        switch (item.id) {
            case 1:
                return R.drawable.icon_callsms_incomingcall;
            case 2:
                return R.drawable.icon_callsms_outgoingcall;
            case 3:
                return R.drawable.icon_callsms_missedcall;
            case 5:
                return R.drawable.icon_callsms_error;
            case 6:
                return R.drawable.icon_callsms_draft;
            case 7:
                return R.drawable.icon_callsms_incomingsms;
            case 8:
                return R.drawable.icon_callsms_outgoingsms;
            default:
                return 0;
        }
    }

    @Override
    public Object[] getSections() {
        // No section labels are offered; the two mappings below are identity, so section 4 gives
        // position 4 and position 4 gives section 4.
        return new Object[0];
    }

    @Override
    public int getPositionForSection(final int sectionIndex) {
        return sectionIndex;
    }

    @Override
    public int getSectionForPosition(final int position) {
        return position;
    }

    @Override
    public View getHeaderView(final int position, View convertView, final ViewGroup viewGroup) {

        // Header views are recycled just like rows, keeping a HeaderViewHolder in the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.header_history_clean, null);
        }

        HeaderViewHolder holder = (HeaderViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new HeaderViewHolder(convertView);
            convertView.setTag(holder);
        }

        holder.title.setText(getHeaderTitle(position));

        return convertView;
    }

    private String getHeaderTitle(int position) {
        // Positions 0-2 fall under phone history and 3-6 under text messages, as getHeaderId groups
        // them; later positions get an empty title.
        if (position < 3) {
            return ResUtils.getString(mContext, R.string.call_sms_phone_history);
        } else if (position < 7) {
            return ResUtils.getString(mContext, R.string.call_sms_text_message);
        } else {
            return "";
        }
    }

    @Override
    public long getHeaderId(final int position) {
        // Positions 3-6 share id 1 and all others id 0; position 5 gives 1, while position 8 gives
        // 0, differs from position 6 and so starts a new header, which getHeaderTitle leaves
        // empty.
        if (position >= 3 && position < 7) {
            return 1L;
        }
        return 0L;
    }

    static class ViewHolder {
        @InjectView(R.id.call_sms_clean_icon) ImageView icon;
        @InjectView(R.id.call_sms_clean_name) TextView name;
        @InjectView(R.id.call_sms_clean_arrow_icon) ImageView arrow;
        @InjectView(R.id.call_sms_clean_check_box) CheckBox checkBox;
        @InjectView(R.id.call_sms_clean_call_check_box) CheckBox callCheckBox;
        @InjectView(R.id.call_sms_clean_base) CheckableRelativeLayout base;

        public ViewHolder(final View view) {
            ButterKnife.inject(this, view);
        }
    }

    static class HeaderViewHolder {
        @InjectView(R.id.history_clean_title) TextView title;
        public HeaderViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
