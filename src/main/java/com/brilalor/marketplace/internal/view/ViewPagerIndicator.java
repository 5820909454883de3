/*
 * Draws a page indicator for a ViewPager as a background bar with a strip one page wide that
 * slides across it. The strip width is the view width divided by the adapter's page count. The
 * page-change callbacks update the current page and scroll fraction, and onDraw places the strip
 * from those two values. setPager must run before invalidateIndicator, which reads the pager's
 * adapter.
 */
package com.brilalor.marketplace.internal.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.brilalor.marketplace.R;

public class ViewPagerIndicator extends View implements ViewPager.OnPageChangeListener {

	/**
	 * Index of the page at the strip's left edge, as reported by the pager callbacks.
	 */
	private int mCurrentPage;
	/**
	 * Fraction from 0 to 1 of the scroll toward the next page.
	 */
	private float mCurrentOffset;
	private Paint mBackgroundPaint;
	private Paint mStripPaint;
	private float mPageWidth;
	private Rect mPageRect;
	private ViewPager mPager;
	/**
	 * Drawing is skipped while false, which also covers an adapter with no pages.
	 */
	private boolean mHasPagerItems = false;

	public ViewPagerIndicator(Context context) {
		this(context, null);
	}

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Resource colours serve as fallbacks when the layout sets no indicator attributes.
		int defaultBackgroundColor = getResources().getColor(R.color.default_indicator_page);
		int defaultStripColor = getResources().getColor(R.color.default_indicator_strip);
		if (attrs != null) {
			// get all used custom attributes values
			int[] styleableAttrs = R.styleable.ViewPagerIndicator;
			final TypedArray customAttrs = getContext().obtainStyledAttributes(attrs, styleableAttrs, 0, 0);
			// Indexes 0 and 1 follow the attribute order in the ViewPagerIndicator styleable:
			// background first, then strip.
			defaultBackgroundColor = customAttrs.getColor(0,
					defaultBackgroundColor);
			defaultStripColor = customAttrs.getColor(1, defaultStripColor);
			// recycle typed array
			customAttrs.recycle();
		}

		mBackgroundPaint = new Paint();
		mBackgroundPaint.setColor(defaultBackgroundColor);
		mBackgroundPaint.setStyle(Paint.Style.FILL);

		mStripPaint = new Paint();
		mStripPaint.setColor(defaultStripColor);
		mStripPaint.setStyle(Paint.Style.FILL);

		mPageRect = new Rect();
	}

	/**
	 * Set indicator's background paint to the provided color
	 * 
	 * @param backgroundColor
	 */
	public void setIndicatorBackgroundColor(int backgroundColor) {
		mBackgroundPaint.setColor(backgroundColor);
	}

	/**
	 * Set indicator's strip paint to the provided color
	 * 
	 * @param stripColor
	 */
	public void setIndicatorStripColor(int stripColor) {
		mStripPaint.setColor(stripColor);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		mPageRect.left = 0;
		mPageRect.top = 0;
		mPageRect.right = w;
		mPageRect.bottom = h;

		// Without a pager the width is computed later by setPager; calcPageWidth dereferences
		// mPager and its adapter.
		if (null != mPager) {
			calcPageWidth();
		}
	}

	private void calcPageWidth() {
		// Float division: a 300-pixel view with 3 pages gives a 100-pixel strip. Zero pages gives
		// infinity instead of throwing, and drawing is then skipped.
		mPageWidth = (float) getWidth() / (float) mPager.getAdapter().getCount();
	}

	/**
	 * Invalidates the current indicator and calculates the page width.
	 */
	public void invalidateIndicator() {
		// Call this after the adapter's page count changes; a pager must already be set.
		mHasPagerItems = (!(mPager.getAdapter().getCount() == 0));
		calcPageWidth();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mHasPagerItems) {
			// draw background
			canvas.drawRect(mPageRect, mBackgroundPaint);

			// draw strip
			float offset = mCurrentPage * mPageWidth + mCurrentOffset * mPageWidth;
			float left = offset;
			float right = left + mPageWidth;
			float top = 0;
			float bottom = getHeight();
			canvas.drawRect(left, top, right, bottom, mStripPaint);
		}
	}

	public void setPager(ViewPager pager) {
		if (null != mPager) {
			// Detaches this indicator from the previous pager so its callbacks stop moving the
			// strip.
			mPager.setOnPageChangeListener(null);
		}

		mPager = pager;
		if (null != mPager) {
			// This replaces any page change listener already set on that pager.
			mPager.setOnPageChangeListener(this);
			// Before layout getWidth is 0, so the width is computed again in onSizeChanged.
			calcPageWidth();

			if (mPager.getCurrentItem() != 0) {
				mCurrentPage = mPager.getCurrentItem();
			}
			mHasPagerItems = (!(mPager.getAdapter().getCount() == 0));
			this.invalidate();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Called repeatedly during a swipe, so the strip follows the finger between pages.
		mCurrentPage = position;
		mCurrentOffset = positionOffset;

		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		// Zeroing the fraction snaps the strip onto the selected page.
		mCurrentOffset = 0f;

		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// no action
	}
}
