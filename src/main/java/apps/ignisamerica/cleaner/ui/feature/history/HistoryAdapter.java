/*
 * Supplies rows and sticky headers for the history list from a list of HistoryItem. getView draws
 * the item's name, an icon chosen by id, and either a check box (ids 10 and 9) or an arrow. It
 * mirrors item.select on the checkable base layout. The activity changes select and calls
 * notifyDataSetChanged to redraw. Headers are grouped by position: positions 0 and 1 share header
 * id 0, and positions 2 and 3 share header id 1.
 */
package apps.ignisamerica.cleaner.ui.feature.history;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.base.BaseListAdapter;
import apps.ignisamerica.cleaner.utils.ResUtils;
import apps.ignisamerica.cleaner.utils.ViewUtils;
import apps.ignisamerica.cleaner.view.CheckableRelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class HistoryAdapter extends BaseListAdapter<HistoryItem> implements StickyListHeadersAdapter, SectionIndexer {
    private Context mContext;

    protected HistoryAdapter(Context context, ArrayList<HistoryItem> items) {
        super(context, items);
        mContext = context;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_history_clean, null);
        }

        // A recycled view already carries its holder in its tag, so injection runs once per
        // inflated row, not once per bind.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        HistoryItem item = getItem(position);

        holder.base.setChecked(item.select);
        holder.name.setText(item.name);
        holder.icon.setImageResource(getIcon(item));

        // Both views are set on every bind because a recycled row may still show the other one.
        if (checkNeedsCheckBox(item)) {
            ViewUtils.setVisible(holder.checkBox);
            ViewUtils.setGone(holder.arrow);
        } else {
            ViewUtils.setVisible(holder.arrow);
            ViewUtils.setGone(holder.checkBox);
        }

        return convertView;
    }

    private boolean checkNeedsCheckBox(HistoryItem item) {
        boolean result = false;
        // Only ids 10 and 9 return true, the same ids the activity toggles and deletes.
        switch (item.id) {
            case 10:
            case 9:
                result = true;
                break;
        }
        return result;
    }

    private int getIcon(HistoryItem item) {
        // Any id other than 10, 9, 11 or 14 leaves resource at 0, so no drawable id is passed.
        int resource = 0;
        switch (item.id) {
            case 10:
                resource = R.drawable.icon_history_browser;
                break;
            case 9:
                resource = R.drawable.icon_history_clipboard;
                break;
            case 11:
                resource = R.drawable.icon_history_downloads;
                break;
            case 14:
                resource = R.drawable.icon_history_playstore;
                break;
        }
        return resource;
    }

    @Override
    public Object[] getSections() {
        // No section labels are offered, and the two mapping methods below return the index
        // unchanged.
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        return sectionIndex;
    }

    @Override
    public int getSectionForPosition(int position) {
        return position;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup viewGroup) {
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
        // Positions 0 and 1 get the history title, 2 and 3 the applications title, and later
        // positions an empty string. For example, position 3 gives the applications title.
        String result = "";
        if (position < 2) {
            result = ResUtils.getString(mContext, R.string.history_section_history);
        } else if (position < 4) {
            result = ResUtils.getString(mContext, R.string.history_section_applications);
        }
        return result;
    }

    @Override
    public long getHeaderId(int position) {
        // For example, position 1 gives 0 and position 2 gives 1, so a new header is drawn between
        // rows 1 and 2. Positions from 4 on give 0 again.
        return (position >= 2 && position < 4) ? 1 : 0;
    }

    static class ViewHolder {
        @InjectView(R.id.history_clean_icon) ImageView icon;
        @InjectView(R.id.history_clean_name) TextView name;
        @InjectView(R.id.history_clean_arrow_icon) ImageView arrow;
        @InjectView(R.id.history_clean_check_box) CheckBox checkBox;
        @InjectView(R.id.history_clean_base) CheckableRelativeLayout base;

        public ViewHolder(View view) {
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
