/*
 * setViewPager clears the strip, adds an InternalViewPagerListener to the pager and builds one tab
 * per adapter page, either inflated from the custom layout or a bare TextView. While the pager
 * scrolls, that listener moves the TabStrip indicator between the current and next tab, scrolls
 * the bar along with it and forwards every event to the listener given to setOnPageChangeListener.
 * The custom layout, the descriptions and even distribution are only read while tabs are built, so
 * they must be set before setViewPager.
 */
package apps.ignisamerica.cleaner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip for a ViewPager: one tab per page title, an indicator under the selected tab that
 * follows the scrolling, and a tap on a tab selects its page.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * The only child of this scroll view; every tab view lives inside it.
     */
    private final TabStrip mTabStrip;
    /**
     * Keyed by tab index and applied only when the tabs are built.
     */
    private final SparseArray<String> mContentDescriptions = new SparseArray<>();
    /**
     * 0 means no custom layout, so every tab is a bare TextView.
     */
    private int mTabViewLayoutId;
    private int mTabViewTextViewId;
    private boolean mDistributeEvenly;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill-viewport stretches the strip to at least the bar's width, which lets weighted tabs
        // share the full width.
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Each tab is inflated from layoutResId; the page title goes into its TextView textViewId.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
    }

    public void setContentDescription(int tab, String description) {
        mContentDescriptions.put(tab, description);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    /**
     * The indicator of tab i takes colors[i % colors.length].
     */
    public void setSelectedIndicatorColors(int... colors) {
        // The outer class writes the nested class's field directly; an empty array would make the
        // modulo in onDraw throw.
        mTabStrip.mIndicatorColors = colors;
        mTabStrip.invalidate();
    }

    /**
     * The listener hears the pager's page changes through this layout.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPagerPageChangeListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        // The old tabs are removed first, so a second call rebuilds the strip instead of appending
        // to it.
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        if (viewPager != null) {
            // addOnPageChangeListener keeps any listeners the pager already has.
            viewPager.addOnPageChangeListener(new InternalViewPagerListener());
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        final PagerAdapter adapter = mViewPager.getAdapter();
        // The page count is read only here, so the strip keeps its tabs until setViewPager runs
        // again.
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            TextView tabTitleView;
            if (mTabViewLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
                // textViewId must name a TextView in the layout; if it is not found, the title
                // view is null and setText below throws.
                tabTitleView = (TextView) tabView.findViewById(mTabViewTextViewId);
            } else {
                tabTitleView = new TextView(getContext());
                // The bare TextView is both the tab and its title.
                tabView = tabTitleView;
            }
            if (mDistributeEvenly) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                // A tab inflated with the strip as parent already has LinearLayout params; only
                // the bare TextView has none.
                if (lp == null) {
                    lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
                }
                // Width 0 with weight 1 splits the strip equally: three tabs on a 900 px strip get
                // 300 px each.
                lp.width = 0;
                lp.weight = 1;
                tabView.setLayoutParams(lp);
            }
            tabTitleView.setText(adapter.getPageTitle(i));
            // A final copy, so each click listener keeps its own page index.
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            String description = mContentDescriptions.get(i);
            if (description != null) {
                tabView.setContentDescription(description);
            }
            mTabStrip.addView(tabView);
            // Marks the pager's current page at build time; later changes come through
            // onPageSelected.
            if (i == mViewPager.getCurrentItem()) {
                tabView.setSelected(true);
            }
        }
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        View selectedChild = mTabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            // Puts the tab's left edge, plus the offset, at the bar's left; HorizontalScrollView
            // clamps the value to its scroll range.
            scrollTo(selectedChild.getLeft() + positionOffset, 0);
        }
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {

        /**
         * onPageSelected moves the indicator itself only while the pager is idle, because during a
         * drag or a settle onPageScrolled already moves it.
         */
        private int mScrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mTabStrip.onViewPagerPageChanged(position, positionOffset);
            View selectedTitle = mTabStrip.getChildAt(position);
            // The bar scrolls by the same fraction of the current tab's width: halfway (0.5) past
            // a 200 px tab scrolls 100 px beyond that tab's left edge.
            int offset = selectedTitle != null ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
            scrollToTab(position, offset);
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mScrollState = state;
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                mTabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            // Selects the new tab and clears every other one.
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                mTabStrip.getChildAt(i).setSelected(position == i);
            }
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageSelected(position);
            }
        }
    }

    /**
     * The row of tabs, drawing the indicator under the selected one.
     */
    private static class TabStrip extends LinearLayout {

        private final Paint mIndicatorPaint = new Paint();
        private final int mIndicatorThickness;
        /**
         * A single default color, so every tab uses it until setSelectedIndicatorColors is called.
         */
        private int[] mIndicatorColors = {0xFF33B5E5};
        private int mSelectedPosition;
        /**
         * Fraction from 0 to 1 of the way from the selected tab to the next one.
         */
        private float mSelectionOffset;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; clearing the flag lets it draw the indicator.
            setWillNotDraw(false);
            // 3 dp in pixels.
            mIndicatorThickness = (int) (3 * getResources().getDisplayMetrics().density);
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            mSelectedPosition = position;
            mSelectionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (getChildCount() == 0) {
                return;
            }
            View selected = getChildAt(mSelectedPosition);
            int left = selected.getLeft();
            int right = selected.getRight();
            // Blends only between pages and only when a next tab exists.
            if (mSelectionOffset > 0f && mSelectedPosition < getChildCount() - 1) {
                View next = getChildAt(mSelectedPosition + 1);
                // Both edges blend linearly: at offset 0.25 between a tab at 0 to 200 and one at
                // 200 to 500, left = 0.25 * 200 + 0.75 * 0 = 50 and right = 0.25 * 500 + 0.75 *
                // 200 = 275.
                left = (int) (mSelectionOffset * next.getLeft() + (1f - mSelectionOffset) * left);
                right = (int) (mSelectionOffset * next.getRight() + (1f - mSelectionOffset) * right);
            }
            // The color follows the selected index, not the blend, so it switches as soon as the
            // position changes; with two colors, tab 3 takes colors[1].
            mIndicatorPaint.setColor(mIndicatorColors[mSelectedPosition % mIndicatorColors.length]);
            // onDraw runs before the children are drawn, so the tab views paint over the bottom
            // strip where they overlap it.
            canvas.drawRect(left, getHeight() - mIndicatorThickness, right, getHeight(), mIndicatorPaint);
        }
    }
}
