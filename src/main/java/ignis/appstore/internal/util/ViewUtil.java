/*
 * Helpers for views: measure-spec checks, and rounded-corner backgrounds that switch color when
 * pressed. It also walks a view tree depth first and defers a callback until a view has a nonzero
 * size. A rounded background is built once per view. Later calls find it again through
 * getBackground and only recolor its two shapes.
 */
package ignis.appstore.internal.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public final class ViewUtil {

    public static boolean isMeasureSpecExactly(int widthMeasureSpec, int heightMeasureSpec)
    {
        return isMeasureSpecExactly(widthMeasureSpec) && isMeasureSpecExactly(heightMeasureSpec);
    }

    public static boolean isMeasureSpecExactly(int measureSpecExactly)
    {
        // True only in EXACTLY mode; AT_MOST and UNSPECIFIED both give false.
        return View.MeasureSpec.getMode(measureSpecExactly) == View.MeasureSpec.EXACTLY;
    }

    public static RoundRectShape createRoundedRectangle(int cornerRadius) {
        float r = cornerRadius;
        // RoundRectShape takes eight values, an x and y radius for each of the four corners, so
        // every corner gets the same radius.
        final float[] RECTX2 = new float[] {r, r, r, r, r, r, r, r};
        // With null inset and inner radii the shape is filled solid, with no inner hole.
        return new RoundRectShape(RECTX2, null, null);
    }

    public static void applyRoundedCornerDrawableBackground(View v, int defaultColor, int pressedColor) {
        Drawable drawable = v.getBackground();
        // Reusing the existing drawable keeps repeated calls from allocating a new background each
        // time.
        if (drawable instanceof RoundedCornerColorStateDrawable) {
            ((RoundedCornerColorStateDrawable) drawable).updateColors(defaultColor, pressedColor);
        } else {
            RoundedCornerColorStateDrawable d = new RoundedCornerColorStateDrawable(defaultColor, pressedColor);
            setBackgroundDrawable(v, d);
        }
    }

    private static class RoundedCornerColorStateDrawable extends StateListDrawable {
        private final ShapeDrawable pressedState;
        private final ShapeDrawable defaultState;
        public RoundedCornerColorStateDrawable(int defaultColor, int pressedColor) {
            // The radius of 6 goes straight to the shape in pixels, with no density scaling.
            pressedState = new ShapeDrawable(createRoundedRectangle(6));
            defaultState = new ShapeDrawable(createRoundedRectangle(6));
            // States are matched in the order added, so the pressed entry must come first; the
            // empty state set that follows matches any state and acts as the default.
            addState(new int[]{android.R.attr.state_pressed}, pressedState);
            addState(new int[]{}, defaultState);
            updateColors(defaultColor, pressedColor);
        }

        public void updateColors(int defaultColor, int pressedColor) {
            pressedState.getPaint().setColor(pressedColor);
            defaultState.getPaint().setColor(defaultColor);
        }
    }

    public static View setBackgroundDrawable(View view, Drawable background) {
        // setBackground requires >=16. If running on 1.6-15, the method will not be resolved.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(background);
        } else {
            view.setBackgroundDrawable(background);
        }

        return view;
    }

    public static void trimTextViewContents(final TextView tv)
    {
        // Replaces the text with a plain trimmed String, so any spans in the original text are
        // lost.
        tv.setText(tv.getText().toString().trim());
    }

    public static void visitViewTree(View root, ViewVisitor visitor)
    {
        // Pre-order: the parent is visited before its children, and then each child subtree in
        // index order.
        visitor.visit(root);
        if(root instanceof ViewGroup)
        {
            ViewGroup containerNode = (ViewGroup)root;
            final int containerNodeChildCount = containerNode.getChildCount();
            for(int i = 0; i < containerNodeChildCount; i++)
            {
                visitViewTree(containerNode.getChildAt(i), visitor);
            }
        }
    }

    public static void waitForMeasure(final View view, final OnMeasuredCallback callback) {
        int width = view.getWidth();
        int height = view.getHeight();

        // Once the view has a nonzero size the callback runs at once, on the calling thread.
        if (width > 0 && height > 0) {
            callback.onMeasured(view, width, height);
        } else {
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The observer is fetched again here because the one captured at registration
                    // may no longer be alive.
                    final ViewTreeObserver observer = view.getViewTreeObserver();
                    if (observer.isAlive()) {
                        observer.removeOnPreDrawListener(this);
                    }
                    // Sizes are read at pre-draw time, after layout, and true lets the current
                    // draw go ahead.
                    callback.onMeasured(view, view.getWidth(), view.getHeight());
                    return true;
                }
            });
        }
    }

    public interface ViewVisitor
    {
        public void visit(View v);
    }

    public interface OnMeasuredCallback {
        void onMeasured(View view, int width, int height);
    }

    private ViewUtil() {}
}
