/*
 * Shorthand builders for property animations: the ofX methods wrap one View property in a
 * PropertyValuesHolder, of puts one or more holders on a single ObjectAnimator for the view, and
 * together plays several animators at once in an AnimatorSet. fadeIn and fadeOut are ready-made
 * alpha animators, createCircularReveal sizes a reveal to the view, and reset restores every
 * property these helpers animate. No builder starts its animator; callers set the duration and
 * call start.
 */
package apps.ignisamerica.cleaner.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

public final class AnimatorUtils {

    public static ObjectAnimator of(View view, PropertyValuesHolder... values) {
        // All holders run on one animator, so they share its duration, delay and interpolator.
        return ObjectAnimator.ofPropertyValuesHolder(view, values);
    }

    public static ObjectAnimator of(View view, TimeInterpolator interpolator, PropertyValuesHolder... values) {
        ObjectAnimator animator = of(view, values);
        animator.setInterpolator(interpolator);
        return animator;
    }

    public static PropertyValuesHolder ofAlpha(float... values) {
        // The values are keyframes: a single value animates from the property's current value to
        // it, and two or more run from the first to the last.
        return PropertyValuesHolder.ofFloat(View.ALPHA, values);
    }

    public static PropertyValuesHolder ofScaleX(float... values) {
        return PropertyValuesHolder.ofFloat(View.SCALE_X, values);
    }

    public static PropertyValuesHolder ofScaleY(float... values) {
        return PropertyValuesHolder.ofFloat(View.SCALE_Y, values);
    }

    public static PropertyValuesHolder ofTranslationX(float... values) {
        return PropertyValuesHolder.ofFloat(View.TRANSLATION_X, values);
    }

    public static PropertyValuesHolder ofTranslationY(float... values) {
        return PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, values);
    }

    public static PropertyValuesHolder ofRotation(float... values) {
        return PropertyValuesHolder.ofFloat(View.ROTATION, values);
    }

    public static ObjectAnimator fadeIn(View view) {
        // Always starts at 0, so a view that is already fully visible jumps to transparent before
        // fading in.
        return of(view, ofAlpha(0f, 1f));
    }

    public static ObjectAnimator fadeOut(View view) {
        return of(view, ofAlpha(1f, 0f));
    }

    public static ObjectAnimator fadeOut(View view, TimeInterpolator interpolator) {
        return of(view, interpolator, ofAlpha(1f, 0f));
    }

    /**
     * Sets the start delay and returns the same animator.
     */
    public static Animator getAnimatorWithDelay(Animator animator, long delay) {
        // Inside a playTogether set the delay offsets this animator from the others, which all
        // start together.
        animator.setStartDelay(delay);
        return animator;
    }

    public static AnimatorSet together(Animator... animators) {
        AnimatorSet set = new AnimatorSet();
        // Each child keeps its own duration, so the set ends when its longest child ends.
        set.playTogether(animators);
        return set;
    }

    public static AnimatorSet together(TimeInterpolator interpolator, Animator... animators) {
        AnimatorSet set = together(animators);
        // AnimatorSet passes this interpolator to every child, replacing the ones set on them.
        set.setInterpolator(interpolator);
        return set;
    }

    /**
     * Reveals the view in a circle growing from (cx, cy) until it covers the whole view.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Animator createCircularReveal(View view, int cx, int cy) {
        // The radius is the distance to the farthest corner: a 300 by 400 view revealed from (100,
        // 100) gets hypot(200, 300), about 360.6. Width and height are 0 before layout, so the
        // view must already be laid out.
        float radius = (float) Math.hypot(Math.max(cx, view.getWidth() - cx), Math.max(cy, view.getHeight() - cy));
        // TargetApi only silences the lint check, so callers must check that the device runs
        // Lollipop or later before calling.
        return ViewAnimationUtils.createCircularReveal(view, cx, cy, 0, radius);
    }

    /**
     * Clears what the animators above leave on a view.
     */
    public static void reset(View view) {
        view.setAlpha(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        view.setRotation(0f);
        view.setScaleX(1f);
        view.setScaleY(1f);
    }

    private AnimatorUtils() {
        // Utility class
    }
}
