/*
 * Draws a bitmap with rounded corners by painting it through a BitmapShader instead of letting
 * ImageView draw it. Bitmaps from setImageDrawable or setImageBitmap go to setupBitmapPaint, which
 * builds a clamped shader and a scaling matrix for the current size. onSizeChanged recomputes that
 * matrix and the fill and half-height rects. onDraw paints a rounded rect and, for TOP or BOTTOM,
 * also a plain rect over one half so that only the other pair of corners stays rounded. Other
 * drawables bypass the shader and are drawn by ImageView as usual.
 */
package ignis.appstore.internal.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import ignis.appstore.R;
import ignis.appstore.internal.util.BitmapUtil;

/**
 * Similar to ImageView, but intead of a square with rounded corners,
 * you can provide a 'normal' Bitmap and the pixels rendered on the corners will be transparent.
 */
public class RoundCornerImageView extends DynamicHeightImageView {

    /**
     * Values of the roundCorners attribute. FILL rounds all four corners, TOP only the top pair
     * and BOTTOM only the bottom pair.
     */
    public static final int FILL = 0;
    public static final int TOP = 1;
    public static final int BOTTOM = 2;

    private RectF mFillRect;
    private RectF mTopRoundCornerRect;
    private RectF mBottomRoundCornerRect;
    private final int mRectRadius;
    private final int mRectCorner;
    private final Paint mRoundRectPaint;
    private Bitmap mBitmap;
    private Shader mBitmapShader;
    private Paint mBitmapPaint;
    private Matrix mBitmapShaderMatrix;

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        int rectColor;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ignisappstore_RoundCornerImageView, 0, 0);
        try {
            // Defaults to a 20 px corner radius and a light grey colour when the attributes are
            // absent.
            mRectRadius = a.getDimensionPixelSize(R.styleable.ignisappstore_RoundCornerImageView_ignisappstore_rectRadius, 20);
            rectColor = a.getColor(R.styleable.ignisappstore_RoundCornerImageView_ignisappstore_rectDefaultColor, Color.LTGRAY);
            mRectCorner = a.getInt(R.styleable.ignisappstore_RoundCornerImageView_ignisappstore_roundCorners, FILL);
        } finally {
            a.recycle();
        }

        mRoundRectPaint = new Paint();
        mRoundRectPaint.setAntiAlias(true);
        mRoundRectPaint.setColor(rectColor);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            setupBitmapPaint(bitmap);

            // Clears ImageView's own drawable so super.onDraw paints nothing and only the shader
            // output shows. invalidate then triggers the custom draw.
            super.setImageDrawable(null);
            invalidate();
        } else {
            // Dropping the shader makes onDraw skip its painting, so ImageView alone draws the
            // non-bitmap drawable.
            clearBitmapPaint();
            super.setImageDrawable(drawable);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Clears the old shader first, so a null bitmap leaves onDraw with nothing to paint.
        clearBitmapPaint();
        if (bm != null) {
            setupBitmapPaint(bm);
        }
        invalidate();
    }

    /**
     * Clears 'private' state and frees up memory
     */
    private void clearBitmapPaint() {
        // onDraw checks mBitmapShader, so nulling it here is what turns off the custom painting.
        mBitmap = null;
        mBitmapShader = null;
        if (mBitmapPaint != null) {
            mBitmapPaint.setShader(null);
        }
    }

    /**
     * Initializes the new drawable by setting the bitmap, creating a bitmap shader
     * and setting the paint
     */
    private void setupBitmapPaint(Bitmap bitmap) {
        ensureBitmapPaintIsCreated();

        mBitmap = bitmap;
        mBitmapShader = mBitmapPaint.setShader(createBitmapShader(mBitmap));
        // Before the first layout getWidth and getHeight may be 0, so onSizeChanged sets this
        // matrix again once the real size is known.
        mBitmapShader.setLocalMatrix(getBitmapShaderMatrix(bitmap, getWidth(), getHeight()));
        mBitmapPaint.setShader(mBitmapShader);
    }

    private void ensureBitmapPaintIsCreated() {
        if (mBitmapPaint == null) {
            // Initialize the paint
            mBitmapPaint = new Paint();
            mBitmapPaint.setAntiAlias(true);
        }
    }

    private Shader createBitmapShader(Bitmap bitmap) {
        return new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    }

    private Matrix getBitmapShaderMatrix(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }

        // Passes the previous matrix in and keeps the one returned, so later size changes go
        // through the same field.
        mBitmapShaderMatrix = BitmapUtil.scaleToFit(
                bitmap,
                width - (getPaddingLeft() - getPaddingRight()),
                height - (getPaddingTop() - getPaddingBottom()),
                mBitmapShaderMatrix);

        return mBitmapShaderMatrix;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A bitmap set earlier is rescaled to the new view size.
        if (mBitmapShader != null) {
            mBitmapShader.setLocalMatrix(getBitmapShaderMatrix(mBitmap, getWidth(), getHeight()));
        }

        // The rects are rebuilt on every size change. onDraw uses them unchecked, so it relies on
        // a size change having happened before a shader exists.
        mFillRect = new RectF(0, 0, w, h);

        mBottomRoundCornerRect = new RectF(0, 0, w, h / 2);
        mTopRoundCornerRect = new RectF(0, h / 2, w, h);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmapShader != null) {
            Paint paint = mBitmapPaint;
            // For example, with w=200, h=100 and radius 20, BOTTOM also fills (0,0,200,50). That
            // squares off the top corners, and the bottom corners keep the radius of 20.
            canvas.drawRoundRect(mFillRect, mRectRadius, mRectRadius, paint);
            if (isBottom()) {
                canvas.drawRect(mBottomRoundCornerRect, paint);
            }
            if (isTop()) {
                canvas.drawRect(mTopRoundCornerRect, paint);
            }

        }
    }

    /**
     * mRectCorner holds a single value, so at most one of isTop and isBottom is true.
     */
    private boolean isTop() {
        return mRectCorner == TOP;
    }

    private boolean isBottom() {
        return mRectCorner == BOTTOM;
    }


}
