/*
 * setValue stores a percentage and invalidates; onDraw turns it into a sweep angle and draws an
 * unfilled white arc that fits inside the view.
 */
package apps.ignisamerica.cleaner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Gauge ring: draws an arc clockwise from the top covering value percent of the circle.
 */
public class CircleCheckView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private int mValue;

    public CircleCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        // A 4 dp stroke, converted to pixels with the screen density.
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    /**
     * @param value 0..100
     */
    public void setValue(int value) {
        mValue = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centred on its path, so insetting by half its width keeps the ring from
        // being clipped at the view's edges.
        float inset = mPaint.getStrokeWidth() / 2;
        mBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // -90 degrees is twelve o'clock; value 25 sweeps 360 * 25 / 100 = 90 degrees, and because
        // 360f is a float, 33 sweeps 118.8 rather than a truncated angle.
        canvas.drawArc(mBounds, -90, 360f * mValue / 100, false, mPaint);
    }
}
