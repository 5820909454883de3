/*
 * Slides the appearing view in from the left, from X minus its width up to 0, while any
 * disappearing view moves from X 0 to plus its width.
 */
package ignis.appstore.internal.navigation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.annotation.Nullable;
import android.view.View;

public final class RightToLeftTransition extends Transition {
    @Override
    protected void createAnimations(AnimatorSet set, View appearing, @Nullable View disappearing) {
        AnimatorSet.Builder builder = set.play(ObjectAnimator.ofFloat(appearing, View.X, -appearing.getWidth(), 0));
        if(disappearing != null)
        {
            builder.with(ObjectAnimator.ofFloat(disappearing, View.X, 0, disappearing.getWidth()));
        }
    }
}
