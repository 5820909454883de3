/*
 * Section listing a fixed list of IgnisApp items under a header with a More button. The
 * constructor registers header, mini and large view binders on the adapter and adds the header at
 * once when the list is non-empty; loadAds then appends the whole list in one range insert.
 * loadAds is overridden, so it never starts the EmptyLoader.
 */
package ignis.appstore.internal.section;

import ignis.appstore.internal.adapter.Adapter;
import ignis.appstore.internal.loader.EmptyLoader;
import ignis.appstore.internal.model.AppColors;
import ignis.appstore.internal.model.IgnisApp;
import ignis.appstore.internal.model.LocalizedStrings;
import ignis.appstore.internal.viewbinder.IgnisAppLargeViewBinder;
import ignis.appstore.internal.viewbinder.IgnisAppMiniViewBinder;
import ignis.appstore.internal.viewbinder.IgnisSectionHeaderTypeBinder;

import java.util.List;

public final class IgnisAppsSection extends Section<IgnisApp, EmptyLoader<IgnisApp>> {

    /**
     * Inserted as given on loadAds; each further loadAds call appends the list again.
     */
    private List<IgnisApp> items;

    public IgnisAppsSection(Section next,
                            List<IgnisApp> items,
                            Adapter adapter,
                            LocalizedStrings localizedStrings,
                            AppColors colors,
                            MoreButtonCallback callback) {
        super(next, new EmptyLoader<IgnisApp>(), adapter);

        this.items = items;

        adapter.registerTypeViewBinder(new IgnisSectionHeaderTypeBinder());
        adapter.getMiniViewMultiBinder().registerSharedViewBinder(IgnisAppMiniViewBinder.withDefaultIcons());
        adapter.getLargeViewMultiBinder().registerSharedViewBinder(new IgnisAppLargeViewBinder(colors, localizedStrings));

        // For example, 3 apps give 4 items in this section, the header at 0 and the apps at 1 to
        // 3; an empty list gives none.
        if(items.size() > 0) // add header only if have ignis apps to show
        {
            IgnisSectionHeader header = new IgnisSectionHeader(localizedStrings.ignis_apps,
                    localizedStrings.more,
                    colors.btn_more_text,
                    colors.btn_more,
                    callback);

            // Added in the constructor, when this section's offset is still 0 and only the
            // sections after it get shifted.
            addItemInAdapter(header);
        }
    }

    @Override
    public void loadAds() {
        // One range insert shifts later sections by items.size() in a single notification instead
        // of one per app.
        addRangeInAdapter(items);
    }

    /**
     * Immutable value stored in the adapter as the header item: title, button label, text and
     * background color ints, and the click callback.
     */
    public static class IgnisSectionHeader {
        public final String localizedTitle;
        public final String localizedMoreButtonText;
        public final int moreButtonTextColor;
        public final int moreButtonBackgroundColor;
        public final MoreButtonCallback moreButtonCallback;

        public IgnisSectionHeader(String localizedTitle, String localizedMoreButtonText, int moreButtonTextColor, int moreButtonBackgroundColor, MoreButtonCallback moreButtonCallback) {
            this.localizedTitle = localizedTitle;
            this.localizedMoreButtonText = localizedMoreButtonText;
            this.moreButtonTextColor = moreButtonTextColor;
            this.moreButtonBackgroundColor = moreButtonBackgroundColor;
            this.moreButtonCallback = moreButtonCallback;
        }
    }

    /**
     * Passed unchanged from the constructor into the IgnisSectionHeader it adds.
     */
    public interface MoreButtonCallback
    {
        void onClick();
    }
}
