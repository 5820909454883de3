/*
 * Shows the sections of a junk scan as groups in an ExpandableListView, one loading row per
 * CacheGroupSectionItem. Each bind derives the section's icon and title from its type and writes
 * them back into the item. It shows the cache size as a readable file size and switches the row
 * from spinner to check mark once the item has stopped loading. A holder kept in the view's tag
 * carries the looked-up widgets between binds. Child rows are counted from each section's
 * groupItems but are not drawn here.
 */
package apps.ignisamerica.cleaner.ui.feature.junk;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.ui.feature.junk.model.CacheGroupSectionItem;
import apps.ignisamerica.cleaner.utils.ViewUtils;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.List;

public class JunkMultiExpandableAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private ExpandableListView mListView;
    private List<CacheGroupSectionItem> mGroupSectionItems;
    private LayoutInflater mInflater;
    private boolean mIsLoading;

    private int[] mGroupStatus;

    public JunkMultiExpandableAdapter(Context context, ExpandableListView listView, List<CacheGroupSectionItem> merged, boolean isLoading) {
        mContext = context;
        mListView = listView;
        mIsLoading = isLoading;
        mGroupSectionItems = merged;
        // merged must be non-null because size() is called on it here. mGroupSectionItems is only
        // assigned here, so the null checks below never see a null list.
        mGroupStatus = new int[mGroupSectionItems.size()];
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return mGroupSectionItems != null ? mGroupSectionItems.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Children are counted from groupItems. categoryGroupItems plays no part in this adapter.
        return mGroupSectionItems != null ? mGroupSectionItems.get(groupPosition).groupItems.size() : 0;
    }

    @Override
    public CacheGroupSectionItem getGroup(int groupPosition) {
        return mGroupSectionItems != null ? mGroupSectionItems.get(groupPosition) : null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mGroupSectionItems != null ? mGroupSectionItems.get(groupPosition).groupItems.get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions. Child ids are therefore unique only within one group, for
        // example child 0 of group 0 and of group 1 both get id 0.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        if (view == null) {
            // The row is inflated without a parent and is reused when the list passes a convert
            // view back.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_junk_group_loading, null);
        }
        // The tag caches the holder, so the view lookups run only the first time a given row view
        // is bound.
        GroupLoadingHolder holder = (GroupLoadingHolder) view.getTag();
        if (holder == null) {
            holder = new GroupLoadingHolder(view);
            view.setTag(holder);
        }
        CacheGroupSectionItem item = getGroup(groupPosition);
        // Icon and title are recomputed from type on every bind and stored on the model item, so
        // any values set elsewhere are overwritten.
        item.resourceId = getIconResourceId(item.type);
        item.name = getSectionTitle(item.type);
        holder.icon.setImageResource(item.resourceId);
        holder.name.setText(item.name);
        holder.size.setText(Formatter.formatFileSize(mContext, item.cacheSize));
        // While the item is still loading, nothing is changed, and the progress and check mark
        // keep whatever visibility the view already had.
        if (!item.isLoading) {
            ViewUtils.setGone(holder.progress);
            ViewUtils.setVisible(holder.completeIcon);
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        // Child rows are not built here: the convert view is handed back as is.
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Maps a section type to its loading icon, with 0 for an unmatched type. A null type throws
     * NullPointerException at the enum switch.
     */
    private int getIconResourceId(CacheGroupSectionItem.SectionType type) {
        switch (type) {
            case CACHE_JUNK:
                return R.drawable.icon_junkload_cache;
            case OBSOLETE_APK:
                return R.drawable.icon_junkload_apk;
            case RESIDUAL_JUNK:
                return R.drawable.icon_junkload_residual;
            case MEMORY_BOOST:
                return R.drawable.icon_junkload_memory;
            default:
                return 0;
        }
    }

    /**
     * Maps a section type to its localized title, with an empty string for an unmatched type. As
     * above, a null type throws at the switch.
     */
    private String getSectionTitle(CacheGroupSectionItem.SectionType type) {
        switch (type) {
            case CACHE_JUNK:
                return mContext.getString(R.string.junk_loading_section_cache_junk);
            case OBSOLETE_APK:
                return mContext.getString(R.string.junk_loading_section_obsolete_apks);
            case RESIDUAL_JUNK:
                return mContext.getString(R.string.junk_loading_section_residual_junk);
            case MEMORY_BOOST:
                return mContext.getString(R.string.junk_loading_section_memory_boost);
            default:
                return "";
        }
    }

    /**
     * Holds the five widgets of a loading group row. They are filled by injection from the view
     * passed to the constructor.
     */
    static class GroupLoadingHolder {
        @InjectView(R.id.junk_loading_item_icon)
        ImageView icon;

        @InjectView(R.id.junk_loading_item_name)
        TextView name;

        @InjectView(R.id.junk_loading_item_size)
        TextView size;

        @InjectView(R.id.junk_loading_item_complete)
        ImageView completeIcon;

        @InjectView(R.id.junk_loading_item_progress)
        ProgressBar progress;

        public GroupLoadingHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
