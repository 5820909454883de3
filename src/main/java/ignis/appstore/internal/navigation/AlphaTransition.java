/*
 * Cross-fades two views in one AnimatorSet: the appearing view goes from alpha 0 to 1 while any
 * disappearing view fades out.
 */
package ignis.appstore.internal.navigation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.annotation.Nullable;
import android.view.View;

public final class AlphaTransition extends Transition {
    @Override
    protected void createAnimations(AnimatorSet set, View appearing, @Nullable View disappearing) {
        AnimatorSet.Builder builder = set.play(ObjectAnimator.ofFloat(appearing, View.ALPHA, 0, 1));
        if(disappearing != null)
        {
            // A single target value animates from the current alpha, which Transition.reset has
            // just set to 1.
            builder.with(ObjectAnimator.ofFloat(disappearing, View.ALPHA, 0));
        }
    }
}
