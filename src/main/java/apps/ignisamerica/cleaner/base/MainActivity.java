/*
 * Shows three fragment pages (memory, cache, settings) in a ViewPager, paired with a TabHost
 * inside a horizontal scroll strip, and keeps the two in step. onCreate builds the tabs before the
 * pager. A tab restored from the saved bundle therefore fires the tab listener while viewPager is
 * still null, and the listener skips it. After that, a tab change moves the pager to the same
 * index, and a page swipe selects the matching tab and scrolls the strip to center it. Positions
 * map one to one, so tabs and fragments must be added in the same order.
 */
package apps.ignisamerica.cleaner.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TabHost;
import android.widget.TabWidget;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.cache.CacheCleanFragment;
import apps.ignisamerica.cleaner.memory.MemoryCleanFragment;
import apps.ignisamerica.cleaner.settings.SettingsFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import jp.pridatra.ilibrary.base.GFragmentActivity;

public class MainActivity extends GFragmentActivity {

    private TabHost tabHost;

    private HashMap<String, TabInfo> mapTabInfo = new HashMap<String, MainActivity.TabInfo>();
    private HorizontalScrollView horizontalScrollView;
    private PagerAdapter adapter;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_3);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        initialiseTabHost(savedInstanceState);
        if (savedInstanceState != null) {
            tabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
        }
        initialiseViewPager();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Describes one tab. Its tag is a separate label from the TabSpec tag that onSaveInstanceState
     * saves.
     */
    private class TabInfo {
        private String tag;
        private Class<?> clazz;
        private Bundle args;
        private Fragment fragment;
        TabInfo(String tag, Class<?> clazz, Bundle args) {
            this.tag = tag;
            this.clazz = clazz;
            this.args = args;
        }
    }

    /**
     * TabHost needs content for every tab, but the pager shows the real page, so each tab gets an
     * empty zero-size View.
     */
    class TabFactory implements TabHost.TabContentFactory {
        private final Context context;
        public TabFactory(Context context) {
            this.context = context;
        }
        @Override
        public View createTabContent(String tag) {
            View v = new View(context);
            v.setMinimumHeight(0);
            v.setMinimumWidth(0);
            return v;
        }
    }


    // Scrolls the tab strip so the selected tab sits in the middle of the screen
    private void centerTabItem(int position) {
        tabHost.setCurrentTab(position);
        TabWidget tabwidget = tabHost.getTabWidget();
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        int leftX =  tabwidget.getChildAt(position).getLeft();
        // Example: a tab with left 500 and width 200 on a 720-wide screen gives 500 + 100 - 360 =
        // 240, which puts the tab's center at the screen center. Tabs near the left edge give
        // negative values, which are clamped to 0.
        int newX = leftX + tabwidget.getChildAt(position).getWidth()/2 - screenWidth/2;
        if (newX < 0) {
            newX = 0;
        }
        horizontalScrollView.smoothScrollTo(newX , 0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the TabSpec tag, which onCreate hands back to setCurrentTabByTag.
        outState.putString("tab", tabHost.getCurrentTabTag());
        super.onSaveInstanceState(outState);
        // Adds a placeholder entry when nothing else was saved, so the returned bundle is never
        // empty.
        if (outState.isEmpty()) {
            outState.putBoolean("WORKAROUND_FOR_BUG_KEY", false);
        }
    }

    private void initialiseViewPager() {
        List<Fragment> fragments = new Vector<Fragment>();
        // The order here must match the tab order, because both listeners translate a tab index
        // straight into a page index.
        fragments.add(Fragment.instantiate(this, MemoryCleanFragment.class.getName()));
        fragments.add(Fragment.instantiate(this, CacheCleanFragment.class.getName()));
        fragments.add(Fragment.instantiate(this, SettingsFragment.class.getName()));

        adapter = new PagerAdapter(super.getSupportFragmentManager(), fragments);
        viewPager = (ViewPager) super.findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
    }

    /**
     * Takes the saved-state bundle, which is null on first launch, and passes it to each TabInfo
     * as args.
     */
    private void initialiseTabHost(Bundle args) {

        getResources();
        tabHost = (TabHost) findViewById(android.R.id.tabhost);

        // setup() must run before addTab when the TabHost is found with findViewById rather than
        // through a TabActivity.
        tabHost.setup();

        TabHost.TabSpec tabSpec1 = tabHost.newTabSpec("inner_tab_spec_1_tag");
        tabSpec1.setIndicator("MEMORY");

        TabHost.TabSpec tabSpec2 = tabHost.newTabSpec("inner_tab_spec_2_tag");
        tabSpec2.setIndicator("CACHE");

        TabHost.TabSpec tabSpec3 = tabHost.newTabSpec("inner_tab_spec_3_tag");
        tabSpec3.setIndicator("SETTINGS");

        // Adding tabs in this order fixes their indices: MEMORY 0, CACHE 1, SETTINGS 2.
        addTab(this, this.tabHost, tabSpec1, (new TabInfo("Tab1", MemoryCleanFragment.class, args)));
        addTab(this, this.tabHost, tabSpec2, (new TabInfo("Tab2", CacheCleanFragment.class, args)));
        TabInfo tabInfo3 = new TabInfo("Tab3", SettingsFragment.class, args);
        addTab(this, this.tabHost, tabSpec3, tabInfo3);
        mapTabInfo.put(tabInfo3.tag, tabInfo3);
        // The listener is attached only after all tabs are added, so the automatic selection of
        // the first tab does not reach it.
        tabHost.setOnTabChangedListener(onTabChangeListener);

    }


    /**
     * Takes the activity as a parameter because TabFactory is an inner class and needs an
     * enclosing instance.
     */
    private static void addTab(MainActivity activity, TabHost tabHost, TabHost.TabSpec tabSpec, TabInfo tabInfo) {
        // Attach a Tab view factory to the spec
        tabSpec.setContent(activity.new TabFactory(activity));
        tabHost.addTab(tabSpec);
    }



    /**
     * A tab change moves the pager to the same index. A tab restored in onCreate comes before the
     * pager, which restores its own page.
     */
    private TabHost.OnTabChangeListener onTabChangeListener = new TabHost.OnTabChangeListener() {
        @Override
        public void onTabChanged(String tabId) {
            // Uses the index rather than tabId, because the pager works by position.
            int position = tabHost.getCurrentTab();
            if (viewPager != null) {
                viewPager.setCurrentItem(position);
            }

        }
    };




    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i2) {
        }
        @Override
        public void onPageSelected(int position) {
            TabWidget widget = tabHost.getTabWidget();
            int oldFocusability = widget.getDescendantFocusability();
            // Focus on the tab strip's children is blocked during the switch and then restored, so
            // selecting the tab does not pull focus into the strip.
            widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // This fires the tab listener, which sets the pager to the page it already shows.
            tabHost.setCurrentTab(position);
            widget.setDescendantFocusability(oldFocusability);
            centerTabItem(position);
        }
        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
