/*
 * An ImageView that can force one side of its size from the other through an aspect ratio. The
 * helper reads the ratio settings from XML attributes and keeps them. onMeasure lets ImageView
 * measure first, then has the helper resize the view. The helper reports the new size back through
 * setMeasuredAspectRatioDimension.
 */
package ignis.appstore.internal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import ignis.appstore.internal.util.ViewUtil;

/**
 * A {@link ImageView} that can measure itself so that a given aspect ratio is maintained. Measuring by
 * aspect ratio can be disabled by calling {@link #disableMeasureByAspectRatio()}.
 */
public final class AspectRatioImageView extends ImageView implements AspectRatioViewHelper.AspectRatioView {

    private final AspectRatioViewHelper mAspectRatioViewHelper;

    public AspectRatioImageView(Context context) {
        this(context, null);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mAspectRatioViewHelper = new AspectRatioViewHelper(this, attrs);
    }

    public void disableMeasureByAspectRatio() {
        mAspectRatioViewHelper.setAspectRatioEnabled(false);
    }

    public void setAspectRatio(float aspectRatio, @AspectRatioViewHelper.Measurement int dominantMeasurement) {
        mAspectRatioViewHelper.setAspectRatio(aspectRatio);
        mAspectRatioViewHelper.setDominantMeasurement(dominantMeasurement);
        // Enabling comes last. setAspectRatio only requests a layout when the ratio is already
        // enabled, and enabling requests one only if the flag actually changes.
        mAspectRatioViewHelper.setAspectRatioEnabled(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The helper derives the second side from the measured size, so the normal measure has to
        // run first.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (mAspectRatioViewHelper.isAspectRatioEnabled()
                && !ViewUtil.isMeasureSpecExactly(widthMeasureSpec, heightMeasureSpec)) {
            mAspectRatioViewHelper.onMeasure();
        }
    }

    @Override
    public void setMeasuredAspectRatioDimension(int measuredWidth, int measuredHeight) {
        // Exposes the protected setMeasuredDimension so the helper can set the final size.
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
