package ignis.appstore.internal.view;

import android.content.res.TypedArray;
import android.support.annotation.IntDef;
import android.util.AttributeSet;
import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ignis.appstore.R;

/**
 * A helper for {@link View}s that want to have explicit aspect ratios. Once constructed, the view should
 * call {@link #onMeasure()} after calling {@link View#onMeasure(int, int)}, and if aspect ratio is enabled,
 * also check that both {@code widthMeasureSpec} and {@code heightMeasureSpec} aren't
 * {@link android.view.View.MeasureSpec#EXACTLY}.
 */
public final class AspectRatioViewHelper {

	@IntDef({MEASUREMENT_WIDTH, MEASUREMENT_HEIGHT})
	@Retention(RetentionPolicy.SOURCE)
	public @interface Measurement {}
	public static final int MEASUREMENT_WIDTH = 0;
	public static final int MEASUREMENT_HEIGHT = 1;

	private static final int[] ATTRS = {
			R.attr.ignisappstore_aspectRatio,
			R.attr.ignisappstore_aspectRatioEnabled,
			R.attr.ignisappstore_aspectRatioDominantSide
	};

	private static final float DEF_ASPECT_RATIO = 1f;
	private static final boolean DEF_ASPECT_RATIO_ENABLED = false;
	private static final int DEF_DOMINANT_MEASUREMENT = MEASUREMENT_WIDTH;

	private final View mView;
	private final AspectRatioView mAspectRatioView;

	private float mAspectRatio;
	private boolean mAspectRatioEnabled;
	private int mDominantMeasurement;

	public interface AspectRatioView {
		/**
		 * @see View#setMeasuredDimension(int, int)
		 */
		void setMeasuredAspectRatioDimension(int measureSpecWidth, int measureSpecHeight);
	}

	public <E extends View & AspectRatioView> AspectRatioViewHelper(E view) {
		mView = view;
		mAspectRatioView = (AspectRatioView) view;
	}

	public <E extends View & AspectRatioView> AspectRatioViewHelper(E view, AttributeSet attrs) {
		this(view);

		// Attributes are read by index, which must match the order in ATTRS.
		final TypedArray typedArray = mView.getContext().obtainStyledAttributes(attrs, ATTRS);
		try {
			mAspectRatio = typedArray.getFloat(0, DEF_ASPECT_RATIO);
			mAspectRatioEnabled = typedArray.getBoolean(1, DEF_ASPECT_RATIO_ENABLED);
			mDominantMeasurement = typedArray.getInt(2, DEF_DOMINANT_MEASUREMENT);
		} finally {
			typedArray.recycle();
		}
	}

	/**
	 * Should be called after the view calls {@link View#onMeasure(int, int)}.
	 */
	public void onMeasure() {
		if (mAspectRatioEnabled) {
			final int measuredWidth;
			final int measuredHeight;
			switch (mDominantMeasurement) {
				case MEASUREMENT_WIDTH: {
					measuredWidth = mView.getMeasuredWidth();
					// The ratio is height/width when width dominates, e.g. 200 * 0.5 gives a
					// height of 100. Results are truncated.
					measuredHeight = (int) (measuredWidth * mAspectRatio);
					break;
				}
				case MEASUREMENT_HEIGHT: {
					measuredHeight = mView.getMeasuredHeight();
					// When height dominates the same ratio is applied as width/height.
					measuredWidth = (int) (measuredHeight * mAspectRatio);
					break;
				}
				default:
					// Reachable only through an XML value other than 0 or 1, since the setter
					// rejects such values.
					throw new IllegalStateException("Unknown measurement " + mDominantMeasurement);
			}

			mAspectRatioView.setMeasuredAspectRatioDimension(measuredWidth, measuredHeight);
		}
	}

	/**
	 * @return The current aspect ratio.
	 */
	public float getAspectRatio() {
		return mAspectRatio;
	}

	/**
	 * @param aspectRatio A ratio expressing the new desired aspect aspectRatio, i.e. a 2:3 ratio
	 * would be passed in as {@code 2f/3}
	 */
	public void setAspectRatio(float aspectRatio) {
		if (mAspectRatio != aspectRatio) {
			mAspectRatio = aspectRatio;
			// This only needs to be invoked if the aspect aspectRatio is actually used.
			if (mAspectRatioEnabled) {
				mView.requestLayout();
			}
		}
	}

	/**
	 * @return true if the view will be measured by ratio, false if it ought to be measured normally.
	 */
	public boolean isAspectRatioEnabled() {
		return mAspectRatioEnabled;
	}

	/**
	 * @param aspectRatioEnabled {@code true} if the view should be measured by aspect ratio, false if it
	 *                           should not.
	 */
	public void setAspectRatioEnabled(boolean aspectRatioEnabled) {
		if (mAspectRatioEnabled != aspectRatioEnabled) {
			mAspectRatioEnabled = aspectRatioEnabled;
			// Needs to be invoked so measurements take effect after options has been set.
			mView.requestLayout();
		}
	}

	/**
	 * @return The {@link Measurement} that is dominant when the view is measured; i.e. if height is
	 * dominant, the assigned height of the view will be directly assigned and the width will be scaled
	 * based on the {@link #getAspectRatio() ratio}.
	 */
	@Measurement
	public int getDominantMeasurement() {
		return mDominantMeasurement;
	}

	/**
	 * @param dominantMeasurement The {@link Measurement} to use when measuring the view. The dominant
	 * measurement of the view will be the specified set dimension, while the measurement will be force
	 * computed on the other side.
	 */
	public void setDominantMeasurement(@Measurement int dominantMeasurement) {
		// Out-of-range values are rejected here so onMeasure never meets an unknown mode through
		// this path.
		if (dominantMeasurement != MEASUREMENT_HEIGHT && dominantMeasurement != MEASUREMENT_WIDTH) {
			throw new IllegalArgumentException("Invalid measurement type.");
		}

		if (mDominantMeasurement != dominantMeasurement) {
			mDominantMeasurement = dominantMeasurement;
			// Needs to be invoked so measurements take effect after options has been set.
			mView.requestLayout();
		}
	}
}
