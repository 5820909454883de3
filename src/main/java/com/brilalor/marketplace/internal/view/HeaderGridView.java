/*
 * Keeps a header container scrolling in step with a GridView, even though the container is a
 * sibling of the grid and not one of its rows. init builds the container and registers the grid as
 * its own scroll listener. onAttachedToWindow inserts the container into the grid's parent. Each
 * onScroll turns the first row's offset into a vertical position, and moveHeaderTo applies it by
 * scrolling the container's content. Outside scroll listeners are stored and forwarded, and height
 * changes go to the size listener. The header position and first visible row are saved and
 * restored with the view state.
 */
package com.brilalor.marketplace.internal.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brilalor.marketplace.R;

/**
 * Custom GridView class that handles persistent header views and performs a header scroll similar to
 * ListView.
 *
 * @see android.widget.GridView
 */
public class HeaderGridView extends GridView implements AbsListView.OnScrollListener {

    private static final boolean HANDLE_TOUCH_EVENTS = false;

    /**
     * Sibling holding every header view; it is created in init and added to the grid's parent once
     * attached.
     */
    private LinearLayout mHeaderContainer;
    /**
     * Last header height reported to the size listener; it is compared against the new height to
     * detect real changes.
     */
    private int mHeaderHeight;
    private int mHeaderMargin;
    /**
     * Current header offset; it is zero or negative while scrolling, and -N means the header has
     * moved N pixels up.
     */
    private int mHeaderPositionY;
    private int mFirstVisibleChildPosition;
    private int mNumColumns;

    /**
     * Listener set from outside; the grid itself takes the real scroll callbacks and forwards them
     * here.
     */
    private OnScrollListener mOnScrollListener;
    private OnHeaderSizeChangedListener mHeaderSizeChangeListener;

    /**
     * Delegate that receives notifications when the HeaderGridView changes visible header views
     */
    public static interface OnHeaderSizeChangedListener {

        void onHeaderViewsChanged(int headerViewsHeight);

    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public HeaderGridView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Goes through the override below, which recognises a HeaderGridView and hands it to
        // GridView, so the grid's own scroll callbacks reach onScroll.
        HeaderGridView.this.setOnScrollListener(this);
        mHeaderContainer = new LinearLayout(getContext()) {

            // Height changes of the container, from adding headers or from layout, are caught here
            // and passed on through notifyHeaderSizeChanged.
            @Override
            protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                super.onSizeChanged(w, h, oldw, oldh);
                notifyHeaderSizeChanged();
            }
        };

        // These are RelativeLayout params, so the top alignment only takes effect when the grid's
        // parent is a RelativeLayout.
        RelativeLayout.LayoutParams headerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mHeaderContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        headerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        mHeaderMargin = 0;
        headerLayoutParams.setMargins(0, 0, 0, 0);
        mHeaderContainer.setLayoutParams(headerLayoutParams);

        // The bottom padding is part of the container's height while it has headers;
        // getHeaderHeight still reports 0 when it is empty.
        mHeaderContainer.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.header_min_padding));

    }

    private void notifyHeaderSizeChanged() {
        int oldHeaderHeight = mHeaderHeight;
        mHeaderHeight = getHeaderHeight();
        // Fires only on an actual change, so a relayout at the same height does not notify the
        // listener again.
        if (oldHeaderHeight != mHeaderHeight && mHeaderSizeChangeListener != null) {
            mHeaderSizeChangeListener.onHeaderViewsChanged(mHeaderHeight);
        }
    }

    /**
     * @param headerSizeChangeListener See {@link OnHeaderSizeChangedListener}.
     */
    public void setOnHeaderSizeChangedListener(OnHeaderSizeChangedListener headerSizeChangeListener) {
        this.mHeaderSizeChangeListener = headerSizeChangeListener;
    }

    /**
     * Caches the requested value so getNumberColumns returns it as given; for example AUTO_FIT
     * comes back as AUTO_FIT, not as the column count the grid computed.
     */
    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        mNumColumns = numColumns;
    }

    /**
     * @return Number of columns set
     */
    public int getNumberColumns() {
        return mNumColumns;
    }

    private int getHeaderHeight() {
        // Reports 0 for an empty container even though padding gives it a nonzero measured height.
        return mHeaderContainer.getChildCount() == 0 ? 0 : mHeaderContainer.getHeight();
    }

    /**
     * Adds a header view to the header container shown above the grid. The header container
     * scrolls along with the grid content.
     *
     * @param headerView :The header view that it is to be added.
     * @param handleClicks :Currently ignored.
     */
    public void addHeaderView(View headerView, boolean handleClicks) {
        if (headerView != null) {
            // A view that already has a parent cannot be added to another ViewGroup, so it is
            // detached first.
            if (headerView.getParent() != null) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            ViewGroup.LayoutParams headerParams;
            if (headerView.getLayoutParams() == null) {
                headerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                headerParams = headerView.getLayoutParams();
            }
            // Only width and height are carried over; other settings on the caller's params, such
            // as margins or weight, are replaced.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(headerParams.width, headerParams.height);
            params.setMargins(mHeaderMargin, mHeaderMargin, mHeaderMargin, 0);
            headerView.setLayoutParams(params);
            mHeaderContainer.addView(headerView);
        }
    }

    /**
     * Removes all header views.
     */
    public void removeHeaderViews() {
        mHeaderContainer.removeAllViews();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Any HeaderGridView, which init passes as this, becomes the grid's real listener; every
        // other listener is only stored, so calling this does not stop header tracking.
        if (l instanceof HeaderGridView) {
            super.setOnScrollListener(l);
        } else {
            mOnScrollListener = l;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The parent check stops a second add after detach and reattach, which would otherwise
        // fail because the container already has a parent.
        if (mHeaderContainer != null && mHeaderContainer.getParent() == null) {
            ViewGroup parent = (ViewGroup) this.getParent();
            parent.addView(mHeaderContainer);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mFirstVisibleChildPosition = firstVisibleItem;
        View firstChild = view.getChildAt(0);
        if (firstChild != null) {
            // Past the first row the header is pushed fully out by its own height.
            if (firstVisibleItem != 0) {
                moveHeaderTo(-mHeaderHeight, false);
            } else {
                // The product is always zero here since firstVisibleItem is 0, so scrollY is just
                // how far the first row's top sits above the grid; for example, top -40 gives
                // scrollY 40 and a header position of -40.
                int scrollY = (-firstChild.getTop()) + (firstChild.getHeight() * firstVisibleItem);
                moveHeaderTo(-scrollY, false);
            }
        }
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean returnVal = super.onTouchEvent(ev);
        return returnVal;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Write and read order must match: the GridView's own state first, then the two header
        // fields.
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.headerPositionY = mHeaderPositionY;
        ss.firstVisibleChildPosition = mFirstVisibleChildPosition;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
        } else {
            SavedState ss = (SavedState) state;
            super.onRestoreInstanceState(ss.getSuperState());
            mHeaderPositionY = ss.headerPositionY;
            mFirstVisibleChildPosition = ss.firstVisibleChildPosition;
            // The grid's scroll position is put back first, then the header is forced to the saved
            // offset.
            setSelection(mFirstVisibleChildPosition);
            // Forcing skips the clamp, which matters before layout: with a header height of 0, any
            // saved offset would otherwise be clamped to 0.
            moveHeaderTo(mHeaderPositionY, true);
        }
    }

    private void moveHeaderTo(int positionY, boolean forceReposition) {
        if (mHeaderContainer != null) {
            int headerHeight = getHeaderHeight();
            // Example: with a 120-pixel header, -40 is kept and the header scrolls up 40 pixels,
            // while -150 is clamped to -120.
            int positionYAbs = Math.abs(positionY);
            // once scrolled past the header height, keep the header fully scrolled out
            boolean headerStillVisible = headerHeight > positionYAbs;
            if (!(forceReposition || headerStillVisible)) {
                positionY = -headerHeight;
            }
            // Skipping equal positions avoids a scrollTo on every onScroll call while the header
            // is already fully hidden.
            if (forceReposition || mHeaderPositionY != positionY) {
                mHeaderPositionY = positionY;
                // Negating turns the negative offset into a positive scroll, which moves the
                // header content up.
                mHeaderContainer.scrollTo(mHeaderContainer.getScrollX(), -positionY);
            }
        }
    }

    /**
     * Manages visibility of internal headerContainer.
     *
     * @param visible : The visible(or not) state for header container.
     */
    public void setHeadersVisible(boolean visible) {
        // Compares against VISIBLE only, so an INVISIBLE container counts as hidden and a request
        // to hide it changes nothing.
        if (visible != (mHeaderContainer.getVisibility() == View.VISIBLE)) {
            mHeaderContainer.setVisibility((visible ? View.VISIBLE : View.GONE));
            if (mHeaderSizeChangeListener != null) {
                // Reports the cached height on show and 0 on hide, so the listener can reserve or
                // release the header space.
                mHeaderSizeChangeListener.onHeaderViewsChanged(visible ? mHeaderHeight : 0);
            }
        }
    }

    /**
     * Parcelable state for the header offset and first visible row, layered on the GridView's own
     * saved state.
     */
    public static class SavedState extends BaseSavedState {

        int headerPositionY;
        int firstVisibleChildPosition;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads fields in the same order writeToParcel writes them.
         */
        private SavedState(Parcel in) {
            super(in);
            headerPositionY = in.readInt();
            firstVisibleChildPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(headerPositionY);
            out.writeInt(firstVisibleChildPosition);
        }

        @Override
        public String toString() {
            String text = "HeaderGridView.SavedState{ headerPositionY=" + headerPositionY + " firstVisibleChildPosition="
                    + firstVisibleChildPosition;
            return text + "}";
        }

        /**
         * Parcelable lookup used by the framework to rebuild SavedState from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Creator<HeaderGridView.SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

    }

}
