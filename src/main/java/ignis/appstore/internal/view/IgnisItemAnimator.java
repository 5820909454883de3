/*
 * Gives a view group a layout animation that plays the item animation resource on its children in
 * normal order, each child starting a tenth of the animation's duration after the previous one.
 */
package ignis.appstore.internal.view;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import ignis.appstore.R;

/**
 * Attaches the item layout animation to a view group.
 */
final class IgnisItemAnimator {
    static final int ANIMATION_RES = R.anim.ignisappstore_item_animation;

    /**
     * Not instantiable; only the static attachTo is used.
     */
    private IgnisItemAnimator() {

    }
    static void attachTo(ViewGroup view) {
        Animation animation = AnimationUtils
                .loadAnimation(view.getContext(), ANIMATION_RES);
        LayoutAnimationController controller = new LayoutAnimationController(animation, 0.1f);
        controller.setOrder(0);
        view.setLayoutAnimation(controller);
    }
}
