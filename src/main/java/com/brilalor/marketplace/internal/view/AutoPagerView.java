package com.brilalor.marketplace.internal.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A helper subclass of {@link android.support.v4.view.ViewPager} with automatic sliding through its pages.<br/>
 * The managed runnable of this class is designed to:
 * <ol>
 * <li>
 * Be re-scheduled after the user touches the view, once the Touch Event's ACTION is equal to
 * {@link android.view.MotionEvent#ACTION_CANCEL} or {@link android.view.MotionEvent#ACTION_UP} or {@link android.view.MotionEvent#ACTION_OUTSIDE}.
 * </li>
 * <li>Once running, always reschedule itself to execute after program defined delay in milliseconds.</li>
 * <li>Be re-scheduled when the data set of the adapter set through {@link #setAdapter(android.support.v4.view.PagerAdapter)} changes.</li>
 * </ol>
 */
public class AutoPagerView extends ViewPager {

  /**
   * Default change frequency of the view's pages in Ms.
   */
  public static final int PAGE_CHANGE_DELAY = 6000;

  /**
   * Default constructor matching the super one.
   * @param context the Context.
   */
  public AutoPagerView(Context context) {
    super(context);
  }

  /**
   * Default constructor matching the super one.
   * @param context the Context.
   * @param attrs the attribute set.
   */
  public AutoPagerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void setAdapter(PagerAdapter adapter) {
    if (null != getAdapter()) {
      // The observer is moved to the new adapter so changes in the old one no longer restart the
      // timer.
      getAdapter().unregisterDataSetObserver(mDataSetObserver);
    }
    super.setAdapter(adapter);
    if (null != adapter) {
      adapter.registerDataSetObserver(mDataSetObserver);
    }
  }

  /**
   * This class handles the execution of scroll action to the next page.
   */
  private Runnable mScrollToPageRunnable = new Runnable() {
    @Override
    public void run() {
      final PagerAdapter pagerAdapter = getAdapter();

      if (null == pagerAdapter) {
        return;
      }

      final int count = pagerAdapter.getCount();

      /*
      * Adapter may have temporally no data. Check that and if so, post this runnable again without changing anything.
      * */
      if (0 == count) {
        // With no pages the timer keeps polling every PAGE_CHANGE_DELAY ms instead of stopping.
        postDelayed(this, PAGE_CHANGE_DELAY);
        return;
      }
      else {
        final int nextItem = getCurrentItem() + 1;
        // Wraps to the first page after the last, e.g. count 3 at item 2 goes to 0.
        setCurrentItem(nextItem > count - 1 ? 0 : nextItem, true);
        postDelayed(this, PAGE_CHANGE_DELAY);
      }
    }
  };

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // Any touch cancels the pending advance; it is rescheduled only when the gesture ends, so
    // sliding pauses while the user holds the pager.
    removeCallbacks(mScrollToPageRunnable);
    final int action = ev.getAction();
    if (MotionEvent.ACTION_CANCEL == action || MotionEvent.ACTION_UP == action || MotionEvent.ACTION_OUTSIDE == action) {
      postDelayed(mScrollToPageRunnable, PAGE_CHANGE_DELAY);
    }
    return super.onTouchEvent(ev);
  }

  /**
   * Observer that is responsible to re-drive the schedule of {@link AutoPagerView#mScrollToPageRunnable}.<br/>
   * The view observes the data set and is restarting scrolling period when the data set is changed.
   */
  private DataSetObserver mDataSetObserver = new DataSetObserver() {

    @Override
    public void onChanged() {
      super.onChanged();
      // Removing first keeps a single pending advance, so repeated changes do not stack multiple
      // timers.
      removeCallbacks(mScrollToPageRunnable);
      postDelayed(mScrollToPageRunnable, PAGE_CHANGE_DELAY);
    }

    @Override
    public void onInvalidated() {
      super.onInvalidated();
    }
  };
}
