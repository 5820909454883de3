/*
 * Feeds an ExpandableListView with junk sections as groups and their entries as children, and
 * keeps check box state on the shared JunkGroupItem and JunkChildItem objects. getGroupView
 * derives each group's check from its children on every bind. Clicks on group or system cache
 * check boxes write isSelected back to the items, call notifyDataSetChanged so every row is
 * redrawn, and then tell the CheckBoxCallback. Child rows in a memory boost group replace their
 * name, icon and size with the installed app that owns the process, and the system cache row can
 * open a nested list of per-app cache sub-rows.
 */
package apps.ignisamerica.cleaner.ui.feature.junk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.ui.feature.junk.model.CacheSubItem;
import apps.ignisamerica.cleaner.ui.feature.junk.model.JunkChildItem;
import apps.ignisamerica.cleaner.ui.feature.junk.model.JunkGroupItem;
import apps.ignisamerica.cleaner.ui.feature.memory.ProcessInfo;
import apps.ignisamerica.cleaner.utils.FormatterUtils;
import apps.ignisamerica.cleaner.utils.ResUtils;
import apps.ignisamerica.cleaner.utils.ViewUtils;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;

public class JunkCleanExpandableAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private ExpandableListView mListView;
    /**
     * This is the same list given to the constructor and returned by getData, so selection changes
     * made here are seen by its owner.
     */
    private ArrayList<JunkGroupItem> mGroupItems;
    private LayoutInflater mInflater;
    /**
     * Optional and null until setCheckboxCallback is called; each click handler checks for null
     * before calling it.
     */
    private CheckBoxCallback mCheckboxCallback;
    private boolean mIsLoading;
    private PackageManager mPackageManager;
    private int[] mGroupStatus;

    public JunkCleanExpandableAdapter(Context context, ExpandableListView listView, ArrayList<JunkGroupItem> groupItems) {
        super();
        mContext = context;
        mListView = listView;
        mGroupItems = groupItems;
        mGroupStatus = new int[mGroupItems.size()];
        mInflater = LayoutInflater.from(context);
        mPackageManager = context.getPackageManager();
    }

    public ExpandableListView getListView() {
        return mListView;
    }

    @Override
    public int getGroupCount() {
        return mGroupItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mGroupItems.get(groupPosition).childItems.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupItems != null ? mGroupItems.get(groupPosition) : null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mGroupItems.get(groupPosition).childItems != null ? mGroupItems.get(groupPosition).childItems.get(childPosition) : null;
    }

    /**
     * Ids are plain positions: a group's id is its index, and a child's id is its index inside its
     * group.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Rows are recycled: a convertView from the list is reused, and its holder is kept in the
        // view tag so the views are bound only once.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_junk_group_section, null);
        }

        GroupHolder holder = (GroupHolder) convertView.getTag();
        if (holder == null) {
            holder = new GroupHolder(convertView);
            convertView.setTag(holder);
        }

        final JunkGroupItem item = (JunkGroupItem) getGroup(groupPosition);
        holder.name.setText(item.title);
        holder.size.setText(Formatter.formatFileSize(mContext, item.size));

        // The group's check is recomputed from its children on every bind. It is true only when
        // every child is selected, and it is also true for a group with no children. For example,
        // with three children where one is unselected, select ends false and the box shows
        // unchecked.
        boolean select = true;
        for (int i = 0; i < getChildrenCount(groupPosition); i++) {
            JunkChildItem childItem = (JunkChildItem) getChild(groupPosition, i);
            if (!childItem.isSelected) {
                select = false;
            }
        }
        if (select) {
            item.isSelected = true;
        } else {
            item.isSelected = false;
        }
        holder.check.setChecked(item.isSelected);
        // A click flips the group and copies the new state to each of its children, so the next
        // bind's recomputation gives the same answer. notifyDataSetChanged then redraws the child
        // rows with their new colours.
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isSelected) {
                    item.isSelected = false;
                    for (int i = 0; i < getChildrenCount(groupPosition); i++) {
                        JunkChildItem childItem = (JunkChildItem) getChild(groupPosition, i);
                        childItem.isSelected = false;
                    }
                } else {
                    item.isSelected = true;
                    for (int i = 0; i < getChildrenCount(groupPosition); i++) {
                        JunkChildItem childItem = (JunkChildItem) getChild(groupPosition, i);
                        childItem.isSelected = true;
                    }
                }

                JunkCleanExpandableAdapter.this.notifyDataSetChanged();
                if (mCheckboxCallback != null) {
                    mCheckboxCallback.onCheckedChanged();
                }
            }
        });

        // The arrow image follows the expanded state passed in by the list, not anything stored on
        // the item.
        if (isExpanded) {
            holder.arrow.setImageResource(R.drawable.btn_opened);
        } else {
            holder.arrow.setImageResource(R.drawable.btn_closed);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_junk_child_base, null);
        }

        ChildHolder holder = (ChildHolder) convertView.getTag();
        if (holder == null) {
            holder = new ChildHolder(convertView);
            convertView.setTag(holder);
        }

        final JunkChildItem item = (JunkChildItem) getChild(groupPosition, childPosition);
        holder.name.setText(item.title);
        holder.size.setText(Formatter.formatFileSize(mContext, item.size));
        holder.check.setChecked(item.isSelected);
        holder.icon.setImageDrawable(item.icon);

        // Deselected rows are dimmed with other text colours and an icon colour filter. The
        // selected branch clears the filter and restores the colours because a recycled row may
        // still carry the dimmed look.
        if (item.isSelected) {
            holder.name.setTextColor(ResUtils.getColor(mContext, R.color.item_app_list_name));
            holder.size.setTextColor(ResUtils.getColor(mContext, R.color.item_app_list_size));
            holder.icon.clearColorFilter();
        } else {
            holder.name.setTextColor(ResUtils.getColor(mContext, R.color.ignore_list_item_deselected_title));
            holder.size.setTextColor(ResUtils.getColor(mContext, R.color.ignore_list_item_deselected_size));
            holder.icon.setColorFilter(ResUtils.getColor(mContext, R.color.ignore_list_item_deselected_icon));
        }

        // isOpened decides whether the nested sub-row container shows; setSystemCacheVisibility is
        // what changes it.
        if (item.isOpened) {
            ViewUtils.setVisible(holder.childBase);
        } else {
            ViewUtils.setGone(holder.childBase);
        }

        // Only the system cache row has a clickable check box that toggles its own selection; for
        // other rows the box only mirrors isSelected.
        if (item.isSystemCache) {
            holder.check.setClickable(true);
            holder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.isSelected) {
                        item.isSelected = false;
                    } else {
                        item.isSelected = true;
                    }

                    JunkCleanExpandableAdapter.this.notifyDataSetChanged();
                    if (mCheckboxCallback != null) {
                        mCheckboxCallback.onCheckedChanged();
                    }
                }
            });

            // Sub-rows are inflated only while the container is empty, so rebinding the same row
            // does not add them a second time. Each one is filled by setChildItem.
            if (holder.childBase.getChildCount() <= 0) {
                for (int i = 0; i < item.subItems.size(); i++) {
                    final View view = mInflater.inflate(R.layout.item_junk_child_list, null);
                    setChildItem(view, item.subItems.get(i));
                    holder.childBase.addView(view);
                }
            }
        } else {
            holder.check.setClickable(false);
        }

        // Rows in a memory boost group then overwrite the name, icon and size set above with the
        // owning app's data.
        JunkGroupItem group = (JunkGroupItem) getGroup(groupPosition);
        if (group.type == JunkGroupItem.SectionType.MEMORY_BOOST) {
            setMemoryItem(holder, item);
        }

        return convertView;
    }

    /**
     * In each CACHE_JUNK group, sets isOpened on the first system cache child only, since the loop
     * breaks after it. It then redraws the list so getChildView shows or hides that child's
     * sub-rows.
     */
    public void setSystemCacheVisibility(boolean open) {
        for (int i = 0; i < getGroupCount(); i++) {
            JunkGroupItem gItem = (JunkGroupItem) getGroup(i);
            if (gItem.type == JunkGroupItem.SectionType.CACHE_JUNK) {
                for (int j = 0; j < getChildrenCount(i); j++) {
                    JunkChildItem cItem = (JunkChildItem) getChild(i, j);
                    if (cItem.isSystemCache) {
                        ((JunkChildItem) getChild(i, j)).isOpened = open;
                        break;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Finds the app by process name: on API 22 and later from runningServiceInfo.process, and
     * before that from runningInfo.processName. If no installed package has that name, the
     * exception is printed and the row keeps the title and icon bound earlier.
     */
    private void setMemoryItem(final ChildHolder holder, final JunkChildItem item) {
        ProcessInfo pInfo = item.processInfo;
        try {
            ApplicationInfo appInfo;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                appInfo = mPackageManager.getApplicationInfo(pInfo.runningServiceInfo.process, 0);
            } else {
                appInfo = mPackageManager.getApplicationInfo(pInfo.runningInfo.processName, 0);
            }
            holder.name.setText(mPackageManager.getApplicationLabel(appInfo));
            holder.icon.setImageDrawable(mPackageManager.getApplicationIcon(appInfo));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (pInfo.check) {
        }

        // A size of zero or less shows empty text instead of a formatted zero.
        if (item.size > 0) {
            holder.size.setText(FormatterUtils.formatFileSize(mContext, item.size));
        } else {
            holder.size.setText("");
        }
    }

    /**
     * Fills one nested cache sub-row. The views are found by id in the given view each time,
     * because these rows have no holder.
     */
    private void setChildItem(View v, CacheSubItem subItem) {
        final TextView name = ButterKnife.findById(v, R.id.junk_child_list_name);
        final TextView size = ButterKnife.findById(v, R.id.junk_child_list_size);
        final ImageView icon = ButterKnife.findById(v, R.id.junk_child_list_icon);

        name.setText(subItem.appName);
        size.setText(Formatter.formatFileSize(mContext, subItem.cacheableSize));
        icon.setImageDrawable(subItem.icon);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public ArrayList<JunkGroupItem> getData() {
        return mGroupItems;
    }

    /**
     * View holder for a group header. The constructor binds the annotated fields through
     * ButterKnife, which uses the matching injector class.
     */
    static class GroupHolder {
        @InjectView(R.id.junk_group_list_name) TextView name;
        @InjectView(R.id.junk_group_list_size) TextView size;
        @InjectView(R.id.junk_group_list_check_box) CheckBox check;
        @InjectView(R.id.junk_group_list_arrow_icon) ImageView arrow;

        public GroupHolder(View v) {
            ButterKnife.inject(this, v);
        }
    }

    /**
     * View holder for a child row; groupBase and childBase are bound along with the text, icon and
     * check box views.
     */
    static class ChildHolder {
        @InjectView(R.id.junk_child_list_name) TextView name;
        @InjectView(R.id.junk_child_list_size) TextView size;
        @InjectView(R.id.junk_child_list_icon) ImageView icon;
        @InjectView(R.id.junk_child_list_check_box) CheckBox check;
        @InjectView(R.id.junk_child_group_base) View groupBase;
        @InjectView(R.id.junk_child_child_base) LinearLayout childBase;

        public ChildHolder(View v) {
            ButterKnife.inject(this, v);
        }
    }

    /**
     * Called after any group or system cache check box click, once the items are updated and the
     * list redrawn.
     */
    public interface CheckBoxCallback {
        public void onCheckedChanged();
    }

    public void setCheckboxCallback(CheckBoxCallback checkboxCallback) {
        mCheckboxCallback = checkboxCallback;
    }
}
