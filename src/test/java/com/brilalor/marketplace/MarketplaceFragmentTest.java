/*
 * Host a MarketplaceFragment subclass in a Robolectric FragmentActivity and check its inflated
 * views: a grid of app entries and a paged header of featured apps. MoreAppsFragment builds the
 * Marketplace in loadMarketplace from its featured count and records grid download taps in
 * downloads, so the tests assert on grid children, the ViewPager adapter count and that list. show
 * attaches the fragment and drains the main looper before any view is looked up, so posted view
 * and adapter work has already run.
 */
package com.brilalor.marketplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilalor.marketplace.internal.view.AppView;
import com.brilalor.marketplace.internal.view.FeaturedAppView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MarketplaceFragmentTest {

    /** One app of the example: both a grid entry and a featured banner. */
    static class App implements MarketplaceApp, MarketplaceFeaturedApp {
        /**
         * The only per-instance state: every string the app reports is built from it, so
         * assertions tell apps apart by title alone.
         */
        final String title;

        App(String title) {
            this.title = title;
        }

        public String getAppIconUri() { return "http://icons.example/" + title + ".png"; }
        public String getAppTitle() { return title; }
        public String getAppDescription() { return "About " + title; }
        public float getAppRating() { return 4f; }
        /**
         * Every App reports hot-list membership and not new-list membership; with these values the
         * grid test expects the first entry's app_label to be visible.
         */
        public boolean isAppInHotList() { return true; }
        public boolean isAppInNewList() { return false; }
        public String getAppDownloadUri() { return "market://details?id=com.example." + title; }
    }

    /** The README's example: hands over a Marketplace of three apps, all of them featured. */
    public static class MoreAppsFragment extends MarketplaceFragment {
        final List<MarketplaceApp> downloads = new ArrayList<>();
        /**
         * Read by loadMarketplace, so a test must set it before show; the default of 3 gives the
         * two-page header checked in the first test.
         */
        int featured = 3;

        @Override
        protected void loadMarketplace() {
            // Grid apps are always "one", "two", "three" in that order, and featured titles run
            // "featured0", "featured1", …, so the two sets never share a title.
            Marketplace marketplace = new Marketplace();
            for (String title : new String[] {"one", "two", "three"}) {
                marketplace.addMarketplaceApp(new App(title));
            }
            for (int i = 0; i < featured; i++) {
                marketplace.addFeaturedApp(new App("featured" + i));
            }
            // The Marketplace is handed over only after both lists are filled.
            setMarketplace(marketplace);
        }

        /**
         * Empty, so featured icons stay blank; no test checks them.
         */
        @Override
        protected void displayFeaturedAppIcon(ImageView iv, MarketplaceFeaturedApp app) {
        }

        /**
         * Empty for the same reason: the grid test reads titles and labels, never icons.
         */
        @Override
        public void displayAppIcon(ImageView iv, MarketplaceApp app) {
        }

        @Override
        public void onAppDownloadClicked(MarketplaceApp app) {
            // Keeps every tap in order, so a test can count taps and compare the exact object
            // passed.
            downloads.add(app);
        }

        @Override
        public void onFeaturedAppDownloadClicked(MarketplaceFeaturedApp app) {
        }
    }

    /**
     * setup() brings the activity to resumed, commitNow attaches the fragment synchronously, and
     * idle runs anything the fragment posted to the main looper, so views can be searched as soon
     * as this returns.
     */
    private static FragmentActivity show(MoreAppsFragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void showsTheAppGridAndPagedFeaturedHeaderAndReportsDownloadTaps() {
        MoreAppsFragment fragment = new MoreAppsFragment();
        FragmentActivity activity = show(fragment);

        GridView grid = (GridView) fragment.getView().findViewById(R.id.lv_marketplace);
        AppView first = null;
        // Keeps the first child that is an AppView and skips any other child type; if none is
        // found, first stays null and the title check below throws.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i) instanceof AppView && first == null) {
                first = (AppView) grid.getChildAt(i);
            }
        }
        assertEquals("one", ((TextView) first.findViewById(R.id.app_title)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.app_label).getVisibility());

        // three featured apps, two a page on a phone: two pages, the second padded with an empty slot
        ViewPager pager = (ViewPager) activity.findViewById(R.id.mp__featured_header_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // Child 0 is a page the adapter created; with two slots per page it holds two children,
        // the first a FeaturedAppView.
        ViewGroup page = (ViewGroup) pager.getChildAt(0);
        assertEquals(2, page.getChildCount());
        assertTrue(page.getChildAt(0) instanceof FeaturedAppView);

        first.findViewById(R.id.app_download).performClick();
        assertEquals(1, fragment.downloads.size());
        // assertSame, not assertEquals: the fragment must receive the very object the row last
        // displayed.
        assertSame(first.getLastDisplayedApp(), fragment.downloads.get(0));
    }

    @Test
    public void featuredAppsFillWholePagesAndNoneHideTheHeader() {
        MoreAppsFragment five = new MoreAppsFragment();
        five.featured = 5;
        ViewPager pager = (ViewPager) show(five).findViewById(R.id.mp__featured_header_pager);
        // Five featured apps at two a page: pages are 5 / 2 rounded up, so 3, with the last page
        // padded.
        assertEquals(3, pager.getAdapter().getCount());

        MoreAppsFragment none = new MoreAppsFragment();
        none.featured = 0;
        // The header is taken as the pager's grandparent; with zero featured apps it must be GONE,
        // not merely empty.
        View header = (View) show(none).findViewById(R.id.mp__featured_header_pager).getParent().getParent();
        assertEquals(View.GONE, header.getVisibility());
    }
}
