/*
 * Base for one-shot screen transitions: start makes the views visible, resets their position and
 * alpha, waits until the appearing view is measured, then lets the subclass fill the shared
 * AnimatorSet, runs it for 350 ms and tells every listener when it ends. When both views are the
 * same object nothing is animated and listeners get a cancel instead. An instance can be started
 * once.
 */
package ignis.appstore.internal.navigation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.support.annotation.Nullable;
import android.view.View;

import ignis.appstore.internal.util.ViewUtil;

import java.util.ArrayList;

public abstract class Transition {
    /**
     * Milliseconds applied to the whole set.
     */
    public static final int ANIM_DURATION = 350;

    private final AnimatorSet set;
    private final ArrayList<TransitionListener> listeners;
    private View appearing;
    private View disappearing;

    protected Transition() {
        set = new AnimatorSet();
        listeners = new ArrayList<>(2);
    }

    public final void start(final View appearing, @Nullable final View disappearing)
    {
        // appearing is never cleared, so a second start on the same instance throws, even after
        // the first run has ended.
        if(this.appearing != null)
        {
            throw new IllegalStateException("Already started.");
        }

        this.appearing = appearing;
        this.disappearing = disappearing;

        appearing.setVisibility(View.VISIBLE);

        // A view transitioning to itself has nothing to animate; listeners are told it was
        // cancelled and onTransitionEnd is not called for this run.
        if(disappearing == appearing)
        {
            notifyCancel();
        }else
        {
            // Subclasses animate from known values, X 0, Y 0 and alpha 1, whatever an earlier
            // transition left on the view.
            reset(appearing);

            if(disappearing != null)
            {
                disappearing.setVisibility(View.VISIBLE);
                reset(disappearing);

            }

            // Added before the set starts so the end is not missed; AnimatorSet also calls
            // onAnimationEnd after a cancel, so a cancelled set still reaches onTransitionEnd.
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    notifyEnd();
                }
            });

            // Subclasses read getWidth or getHeight, which are 0 before layout, so the animators
            // are built only once the appearing view has a measured size.
            ViewUtil.waitForMeasure(appearing, new ViewUtil.OnMeasuredCallback() {
                @Override
                public void onMeasured(final View view, int width, int height) {
                    createAnimations(set, appearing, disappearing);
                    set.setDuration(ANIM_DURATION);
                    set.start();
                }
            });
        }
    }

    /**
     * Subclasses that animate from the current value, such as a single-value
     * ObjectAnimator.ofFloat, start from what this sets.
     */
    protected void reset(View view)
    {
        view.setX(0);
        view.setY(0);
        view.setAlpha(1);
    }

    private void notifyEnd()
    {
        // size() is read on each pass, so a listener added during a callback is also called in the
        // same loop.
        for(int i = 0 ;i< listeners.size();i++)
        {
            listeners.get(i).onTransitionEnd(appearing, disappearing);
        }
    }

    private void notifyCancel()
    {
        for(int i = 0 ;i< listeners.size();i++)
        {
            listeners.get(i).onTransitionCancel();
        }
    }

    /**
     * Returns this for chaining; a listener added after the end or the cancel is not called for
     * that run.
     */
    public final Transition addListener(TransitionListener listener)
    {
        listeners.add(listener);
        return this;
    }

    /**
     * Called once per start, after measuring, with the shared set; implementations only add
     * animators, and the base then sets the duration and starts it.
     */
    protected abstract void createAnimations(AnimatorSet set, View appearing, @Nullable View disappearing);

    /**
     * onTransitionEnd receives the same views given to start; onTransitionCancel fires only when
     * both views are the same.
     */
    public interface TransitionListener
    {
        void onTransitionEnd(View appearing, @Nullable View disappearing);
        void onTransitionCancel();
    }
}
