/*
 * Abstract dialog fragment that builds a marketplace screen: a grid of apps topped by a header
 * that holds an auto-paging strip of featured apps and a page indicator. onViewCreated wires the
 * views and adapters, then calls loadMarketplace. The subclass fetches the data and calls
 * setMarketplace, which posts showMarketplace to the UI thread to fill both the pager and the
 * grid. PageAdapter splits featured apps into pages, and each page is a FeaturedHeaderFragment
 * that calls back to this parent for icon loading and download clicks. Column and page sizes
 * depend on whether UIUtil reports a tablet.
 */
package com.brilalor.marketplace;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brilalor.marketplace.internal.MarketplaceAdapter;
import com.brilalor.marketplace.internal.view.AppView;
import com.brilalor.marketplace.internal.view.AutoPagerView;
import com.brilalor.marketplace.internal.view.FeaturedAppView;
import com.brilalor.marketplace.internal.view.HeaderGridView;
import com.brilalor.marketplace.internal.view.ViewPagerIndicator;
import com.brilalor.marketplace.util.UIUtil;

import java.util.ArrayList;

/**
 * Registers itself as the adapter's icon-display callback and as the download listener for both
 * the grid app views and the featured app views.
 */
public abstract class MarketplaceFragment extends DialogFragment implements MarketplaceAdapter.AppIconDisplayRequest,
    AppView.OnDownloadClickListener, FeaturedAppView.OnDownloadClickListener {

    private static final String TAG = MarketplaceFragment.class.getSimpleName();

    private HeaderGridView mHeaderGridView;
    private MarketplaceAdapter mAdapter;
    private AutoPagerView mAutoPagerView;
    private PageAdapter mAutoPagerAdapter;
    private ViewPagerIndicator mPagerIndicator;
    private Marketplace mMarketplace;

    public MarketplaceFragment() {
        // Set in the constructor so the frameless style with the default theme (0) applies before
        // the dialog is created.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mp__marketplace, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mHeaderGridView = (HeaderGridView) view.findViewById(R.id.lv_marketplace);
        // Inflated without a parent; it is attached to the grid later through addHeaderView.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.mp__market_header, null);

        mHeaderGridView.setNumColumns(getColNum());
        mHeaderGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only AppView rows react, and a tap anywhere on a row is handled the same as that
                // row's download button.
                if (view instanceof AppView) {
                    onAppDownloadClicked(((AppView) view).getLastDisplayedApp());
                }
            }
        });

        mAutoPagerView = (AutoPagerView) headerView.findViewById(R.id.mp__featured_header_pager);
        mAutoPagerView.setOffscreenPageLimit(2);
        // Uses the child fragment manager because the page fragments must be children of this
        // fragment; FeaturedHeaderFragment casts getParentFragment back to MarketplaceFragment.
        mAutoPagerAdapter = new PageAdapter(getChildFragmentManager());
        mAutoPagerView.setAdapter(mAutoPagerAdapter);

        mPagerIndicator = (ViewPagerIndicator) headerView.findViewById(R.id.mp__pager_indicator);
        mPagerIndicator.setPager(mAutoPagerView);

        mAdapter = new MarketplaceAdapter(getActivity(), this, this);
        mAdapter.setAppViewTypeface(getTypefaceForAppView());
        mHeaderGridView.setAdapter(mAdapter);
        mHeaderGridView.setEmptyView(view.findViewById(R.id.pb_list_empty));
        mHeaderGridView.addHeaderView(headerView, false);

        // Runs only after every view and adapter exists, because setMarketplace posts work that
        // uses mHeaderGridView, mAutoPagerAdapter, mAdapter and mPagerIndicator.
        loadMarketplace();

        // we must wait for header to inflate in order to know its dimensions and
        // properly set the corresponding header spacer in the adapter
        mHeaderGridView.setOnHeaderSizeChangedListener(new HeaderGridView.OnHeaderSizeChangedListener() {
            public void onHeaderViewsChanged(int headerHeight) {
                mAdapter.setHeaderInfo(headerHeight, getColNum());
            }
        });

        // we must wait for pager to inflate in order to know its dimensions and
        // properly set its height, according to a fixed width/height ratio per item
        mAutoPagerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onGlobalLayout() {
                // A height of 0 means the pager has not been laid out yet, so the listener stays
                // registered and tries again on the next layout pass.
                if (mAutoPagerView.getHeight() != 0) {
                    int width = mAutoPagerView.getWidth();
                    int cols = getFeaturedAppsPerPage();
                    // Example: a pager 1080 pixels wide with 2 apps per page gives 1080 / 2 / 1.76
                    // ≈ 306.8, which the int cast turns into a height of 306. Each item therefore
                    // keeps a 1.76 width-to-height ratio.
                    float itemHeight = (float) width / cols / 1.76F;
                    ViewGroup.LayoutParams lp = mAutoPagerView.getLayoutParams();
                    lp.height = (int) itemHeight;
                    mAutoPagerView.setLayoutParams(lp);

                    // Removing the listener after the first resize keeps the layout change it
                    // triggers from running it again. removeOnGlobalLayoutListener is used above
                    // API 16, and the deprecated name covers API 16 and below.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                        mAutoPagerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        mAutoPagerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            }
        });
    }

    private int getColNum() {
        return UIUtil.isTablet(getActivity()) ? 2 : 1;
    }

    /**
     * Featured apps per pager page: 4 on tablets and 2 otherwise. This value is also the divisor
     * in the pager height formula.
     */
    private int getFeaturedAppsPerPage() {
        return UIUtil.isTablet(getActivity()) ? 4 : 2;
    }

    /**
     * Hook for subclasses; by default null is passed to the adapter as the app view typeface.
     */
    protected Typeface getTypefaceForAppView() {
        return null;
    }

    /**
     * Applies a style on the UI thread. A null style is ignored, and a detached fragment only logs
     * an error. It must run after onViewCreated, because the runnable uses mAdapter and
     * mPagerIndicator. Indicator colors equal to COLOR_UNDEFINED are skipped, so the indicator
     * keeps its current colors.
     */
    protected final void setMarketplaceStyle(final MarketplaceStyle style) {
        if (style == null) {
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            Log.e(TAG, "Fragment not attached to an Activity");
        } else {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    mAdapter.setStyle(style);
                    int bkg = style.getIndicatorBackgroundColor();
                    if (MarketplaceStyle.COLOR_UNDEFINED != bkg) {
                        mPagerIndicator.setIndicatorBackgroundColor(bkg);
                    }
                    int stp = style.getIndicatorStripColor();
                    if (MarketplaceStyle.COLOR_UNDEFINED != stp) {
                        mPagerIndicator.setIndicatorStripColor(stp);
                    }
                }
            });
        }
    }

    /**
     * May be called from any thread, because display is posted to the UI thread. A null
     * marketplace throws, while a detached fragment just logs and drops the data.
     */
    protected final void setMarketplace(final Marketplace marketplace) {
        if (marketplace == null) {
            throw new IllegalArgumentException("Cannot set null Marketplace");
        }
        Activity activity = getActivity();
        if (activity == null) {
            Log.e(TAG, "Fragment not attached to an Activity");
        } else {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    showMarketplace(marketplace);
                }
            });
        }
    }

    /**
     * Hides the header when the featured list is null or empty. The pager, grid and indicator are
     * updated in that order, so the indicator is refreshed after the pager has its new pages.
     */
    private void showMarketplace(Marketplace marketplace) {
        mMarketplace = marketplace;
        ArrayList<MarketplaceFeaturedApp> featuredApps = marketplace.getFeaturedApps();
        mHeaderGridView.setHeadersVisible(featuredApps != null && featuredApps.size() > 0);
        mAutoPagerAdapter.setFeaturedApps(featuredApps, getFeaturedAppsPerPage());
        mAdapter.setAppsList(marketplace.getMarketplaceApps());
        mPagerIndicator.invalidateIndicator();
    }

    /**
     * Called when the marketplace contents should be loaded. Implementors should fetch
     * and build an instance of {@link Marketplace} and call {@link #setMarketplace(Marketplace)}.
     */
    protected abstract void loadMarketplace();

    /**
     * Loads a featured icon into iv. Each FeaturedHeaderFragment page calls this when it builds
     * the view for a non-null app.
     */
    protected abstract void displayFeaturedAppIcon(ImageView iv, MarketplaceFeaturedApp app);

    /**
     * Splits the featured list into pages of mAppsPerPage apps and builds a new
     * FeaturedHeaderFragment for each page.
     */
    class PageAdapter extends FragmentStatePagerAdapter {

        private ArrayList<MarketplaceFeaturedApp> mApps = new ArrayList<>(8);
        private int mAppsPerPage = 1;

        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Replaces the list. On null or empty input the list stays empty and mAppsPerPage keeps
         * its old value, so getCount returns 0. An appsPerPage below 1 is raised to 1, which keeps
         * getCount from dividing by zero.
         */
        public void setFeaturedApps(ArrayList<MarketplaceFeaturedApp> apps, int appsPerPage) {
            mApps.clear();
            if (apps != null && apps.size() > 0) {
                mAppsPerPage = Math.max(appsPerPage, 1);
                mApps.addAll(apps);
            }
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {

            // Example with 5 apps and 2 per page: page 2 has start 4, end min(4, 5) = 4 and limit
            // 5, so its list is [app 4, null]. The null pads the last page so that its slots keep
            // the same width as those on full pages.
            int start = position * mAppsPerPage;
            int end = Math.min(mApps.size() - 1, (start + mAppsPerPage) - 1);

            ArrayList<MarketplaceFeaturedApp> apps = new ArrayList<>(mAppsPerPage);

            int limit = (start + mAppsPerPage) - 1;
            for (int i = start; i <= limit; i++) {
                MarketplaceFeaturedApp app = null;
                if (i <= end) {
                    app = mApps.get(i);
                }
                apps.add(app);
            }

            Bundle args = new Bundle();
            // The list is stored as a Serializable, so every featured app entry must be
            // serializable; null padding entries travel along with it.
            args.putSerializable(FeaturedHeaderFragment.EXTRA_APPS, apps);
            FeaturedHeaderFragment fr = new FeaturedHeaderFragment();
            fr.setArguments(args);
            return fr;
        }

        @Override
        public int getCount() {
            // Ceiling division: 5 apps at 2 per page gives 5 / 2 = 2, plus 1 for the remainder, so
            // 3 pages.
            int pages = mApps.size() / mAppsPerPage;
            if (mApps.size() % mAppsPerPage != 0) {
                pages++;
            }
            return pages;
        }
    }

    /**
     * A page fragment hosting 1 or more FeaturedAppViews.
     */
    public static class FeaturedHeaderFragment extends Fragment implements FeaturedAppView.OnDownloadClickListener {

        /**
         * Argument key under which PageAdapter stores a page's app list, null slots included.
         */
        static final String EXTRA_APPS = "extra.featured_apps";

        private ArrayList<MarketplaceFeaturedApp> mItems;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Reads the apps from the arguments, which the framework keeps when it recreates the
            // fragment, so a restored page shows the same apps. A page created without arguments
            // fails here.
            mItems = (ArrayList<MarketplaceFeaturedApp>) getArguments().getSerializable(EXTRA_APPS);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            LinearLayout contentView = (LinearLayout) inflater.inflate(R.layout.mp__featured_fragment, container, false);

            // Each slot gets width 0 and weight 1, so the slots split the row equally; with 2
            // slots per page, each takes half the width, padding slots included.
            int width = 0;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            int weight = 1;
            for (MarketplaceFeaturedApp app : mItems) {
                FeaturedAppView appView = (FeaturedAppView) inflater.inflate(R.layout.mp__item_featured, contentView, false);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) appView.getLayoutParams();
                lp.width = width;
                lp.height = height;
                lp.weight = weight;
                contentView.addView(appView, lp);

                // app might be null, meaning this page should host an empty view for alignment
                if (app != null) {
                    appView.setOnDownloadClickListener(this);
                    appView.storeDisplayedApp(app);
                    requestImageLoad(appView, app);
                }
            }

            return contentView;
        }

        private void requestImageLoad(FeaturedAppView appView, MarketplaceFeaturedApp app) {
            // The cast means pages work only when they are children of a MarketplaceFragment,
            // which is how PageAdapter creates them.
            MarketplaceFragment fragment = ((MarketplaceFragment) getParentFragment());
            fragment.displayFeaturedAppIcon(appView, app);
        }

        @Override
        public void onFeaturedAppDownloadClicked(MarketplaceFeaturedApp app) {
            MarketplaceFragment fragment = ((MarketplaceFragment) getParentFragment());
            fragment.onFeaturedAppDownloadClicked(app);
        }
    }
}
