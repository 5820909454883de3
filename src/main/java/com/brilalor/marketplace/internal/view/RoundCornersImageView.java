/*
 * Clips everything an ImageView draws, background included, to a rounded rectangle. init reads the
 * corner radius and switches to software rendering. onSizeChanged rebuilds the clip path for the
 * new bounds, and draw applies it before the normal drawing.
 */
package com.brilalor.marketplace.internal.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.brilalor.marketplace.R;

public class RoundCornersImageView extends ImageView {

	private RectF mViewRect;
	private Path mClipPath;
	private int mCornerRadius;

	public RoundCornersImageView(Context context) {
		super(context);
		init();
	}

	public RoundCornersImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RoundCornersImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@TargetApi(11)
	private void init() {
		if (!isInEditMode()) {
        	// Path clipping is not supported on hardware-accelerated canvases on older Android
        	// releases, so the view renders in a software layer.
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        		this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } 
			// In edit mode this setup is skipped, so the path, rectangle and radius keep their
			// defaults.
			mClipPath = new Path();
			mViewRect = new RectF();
			mCornerRadius = getResources().getDimensionPixelSize(R.dimen.rect_corner_radius);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mViewRect.left = 0;
		mViewRect.top = 0;
		mViewRect.right = w;
		mViewRect.bottom = h;
		// The reset drops the previous size's outline so only one rounded rectangle matches the
		// current bounds.
		mClipPath.reset();
		mClipPath.addRoundRect(mViewRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
	}

	@Override
	public void draw(Canvas canvas) {
		// Clipping before super.draw means the background, the image and any foreground are all
		// cut to the rounded shape.
		canvas.clipPath(mClipPath, Region.Op.INTERSECT);
		super.draw(canvas);
	}
}
