/*
 * Supplies the rows and sticky headers for the settings list from a list of Setting items. getView
 * binds each item's texts and switch. A click on the switch flips the item's isChecked and saves
 * it under the preference key for that row position; for rows 0 and 3 it also starts or stops a
 * service. Positions 0 to 3 show a switch and later rows show an icon instead, while getHeaderId
 * groups positions 0 to 2, 3 to 4 and 5 onward under three headers. These positions and keys must
 * match the ones SettingActivity uses when it reads preferences and handles row taps.
 */
package apps.ignisamerica.cleaner.ui.feature.settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.base.BaseListAdapter;
import apps.ignisamerica.cleaner.data.preferences.GlobalPreferences;
import apps.ignisamerica.cleaner.service.NotificationWidgetService;
import apps.ignisamerica.cleaner.service.WatchMemoryService;
import apps.ignisamerica.cleaner.utils.ResUtils;
import apps.ignisamerica.cleaner.utils.ViewUtils;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class SettingAdapter
        extends BaseListAdapter<Setting>
        implements StickyListHeadersAdapter, SectionIndexer {

    /**
     * Kept for writing preferences and for starting and stopping services from switch clicks.
     */
    private Context mContext;

    protected SettingAdapter(Context context, ArrayList<Setting> items) {
        super(context, items);
        mContext = context;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list passes one; the holder stored as its tag avoids
        // repeating the view lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_setting, null);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        final Setting item = getItem(position);
        holder.main.setText(item.title);
        holder.sub.setText(item.subTitle);

        holder.componentSwitch.setChecked(item.isChecked);
        // A new listener is attached on each bind so that the captured item and position belong to
        // the row now shown, not to the one the recycled view showed before.
        holder.componentSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored state first, so the value saved below is the new one; the
                // switch widget toggles its own checked state on click.
                item.isChecked = !item.isChecked;
                if (position == 1) {
                    GlobalPreferences.INSTANCE.setBoolean("pref_key_junk_reminder",
                            item.isChecked);
                }
                if (position == 0) {
                    GlobalPreferences.INSTANCE.setBoolean("pref_key_low_memory_reminder",
                            item.isChecked);
                    // Example: turning row 0 on saves true under the low-memory key and starts
                    // WatchMemoryService; turning it off saves false and stops the service.
                    if (item.isChecked) {
                        mContext.startService(WatchMemoryService.newInstance(mContext));
                    } else {
                        mContext.stopService(WatchMemoryService.newInstance(mContext));
                    }
                }
                if (position == 2) {
                    GlobalPreferences.INSTANCE.setBoolean("pref_key_apk_clean_prompt",
                            item.isChecked);
                }
                if (position == 3) {
                    GlobalPreferences.INSTANCE.setBoolean("pref_key_toggle_widget",
                            item.isChecked);
                    if (item.isChecked) {
                        startNotificationWidget(mContext);
                    } else {
                        stopNotificationWidget(mContext);
                    }
                }
            }
        });

        // Resets visibility before the position check because a recycled view may still show the
        // icon layout from a later row.
        ViewUtils.setVisible(holder.componentSwitch);
        ViewUtils.setGone(holder.componentIcon);
        // Rows 4 and up swap the switch for an icon: position 4 gets the add-shortcut button and
        // the others get the arrow.
        if (position > 3) {
            ViewUtils.setVisible(holder.componentIcon);
            ViewUtils.setGone(holder.componentSwitch);
            holder.componentIcon.setImageResource(getIconResourceId(position));
        }

        return convertView;
    }

    private int getIconResourceId(int position) {
        return (position == 4) ? R.drawable.btn_add_shortcut : R.drawable.btn_settings_arrow;
    }

    /**
     * Section indexing maps each position to a section of the same number and reports no section
     * objects.
     */
    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int section) {
        return section;
    }

    @Override
    public int getSectionForPosition(int position) {
        return position;
    }

    /**
     * Builds the header shown for a position and recycles header views the same way getView does.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.header_item_setting, null);
        }

        HeaderViewHolder holder = (HeaderViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new HeaderViewHolder(convertView);
            convertView.setTag(holder);
        }
        holder.icon.setImageResource(getHeaderIcon(position));
        holder.title.setText(getHeaderTitle(position));
        return convertView;
    }

    /**
     * Chooses the section title by position range: 0 to 2 use index 0, 3 and 4 use index 1, and 5
     * or more use index 2. For example, position 4 gives SECTION_TITLE_ID[1].
     */
    private String getHeaderTitle(int position) {
        return position < 3 ? ResUtils.getString(mContext, Setting.SECTION_TITLE_ID[0])
                : position < 5 ? ResUtils.getString(mContext, Setting.SECTION_TITLE_ID[1])
                : ResUtils.getString(mContext, Setting.SECTION_TITLE_ID[2]);
    }

    private int getHeaderIcon(int position) {
        return position < 3 ? Setting.SECTION_ICON_ID[0]
                : position < 5 ? Setting.SECTION_ICON_ID[1] : Setting.SECTION_ICON_ID[2];
    }

    /**
     * Rows that return the same id share one sticky header. These ranges must match getHeaderTitle
     * and getHeaderIcon; for example, position 3 gives 1 and position 6 gives 2.
     */
    @Override
    public long getHeaderId(int position) {
        return position < 3 ? 0 : position < 5 ? 1 : 2;
    }

    static class HeaderViewHolder {

        @InjectView(R.id.setting_header_icon)
        ImageView icon;

        @InjectView(R.id.setting_header_title)
        TextView title;

        public HeaderViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    static class ViewHolder {
        @InjectView(R.id.setting_title_main)
        TextView main;

        @InjectView(R.id.setting_title_sub)
        TextView sub;

        @InjectView(R.id.setting_switch_widget)
        SwitchCompat componentSwitch;

        @InjectView(R.id.setting_icon)
        ImageView componentIcon;

        /**
         * Loads Roboto Light from assets whenever a holder is created, which happens only for rows
         * not yet recycled, and applies it to the subtitle.
         */
        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
            Typeface tf = Typeface.createFromAsset(view.getContext().getAssets(),
                    "fonts/Roboto_Light.ttf");
            sub.setTypeface(tf, Typeface.NORMAL);
        }
    }

    /**
     * Called from the row 3 switch handler when the widget toggle is turned on;
     * stopNotificationWidget below handles turning it off.
     */
    private void startNotificationWidget(Context context) {
        Intent intent = NotificationWidgetService.newInstance(context);
        context.startService(intent);
    }

    private void stopNotificationWidget(Context context) {
        Intent intent = NotificationWidgetService.newInstance(context);
        context.stopService(intent);
    }
}
